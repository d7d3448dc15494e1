/*
 * Loads the plugin's YAML settings into public fields and keeps the file complete. initConfig runs
 * three steps in order. createConfig writes a new file filled with defaults when none exists.
 * initConfigVar reloads the file and copies each key into the field of the same name. checkConfig
 * uses reflection to find fields whose keys are absent, and fixConfig writes just those defaults
 * and reads everything again. Defaults come from one map of settings plus one map of names and
 * messages chosen by the server's default locale: French for fr_FR, English otherwise.
 */
package main.java.fr.catilinam.Telecraft;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Every public field whose name contains ATR_, MSG_ or NAME_ is also the exact YAML key it is read
 * from and checked against. Renaming such a field renames its key, so checkConfig would report it
 * missing in existing files. Each such name currently has a default in confDefault_ATR or in both
 * locale maps.
 */
public class ConfigUtils {

    /**
     * Owning plugin; supplies the data folder, the FileConfiguration, the load and save calls, and
     * the console used for log messages.
     */
    Telecraft plugin;
    //config var
    public boolean      ATR_CostToUse;
    /**
     * Read as written; the file header lists HUNGER, EXP and LIFE, but no value is checked against
     * that list here.
     */
    public String       ATR_CostToUseType;
    /**
     * Read with getDouble, so the integer default 3 arrives as 3.0.
     */
    public double       ATR_CostToUseAmount;
    public String       NAME_StrangeRune;
    public String       NAME_SpawnRune;
    public String       NAME_StrangeBloc;
    public String       NAME_DeathRune;
    public String       NAME_ChestRune;
    public String       MSG_Removedrunes;
    public boolean      ATR_EnableDeathRune;
    public int          ATR_TeleportDelay_PLAYER;
    public int          ATR_TeleportDelay_REDSTONE;
    public boolean      ATR_SafeTeleport;
    public int          ATR_SafeTeleport_MaxBlockCheck;
    public boolean      ATR_TeleportMobs;
    public int          ATR_Teleport_Radius;
    public int          ATR_Arrow_Radius;
    public int          ATR_SplashPotion_Radius;
    public int          ATR_StrangeBlocDropAmount;
    public boolean      ATR_Teleport_ProtectedArea;
    public boolean      ATR_SplashPotion_ProtectedArea;
    public boolean      ATR_Arrow_Damages;
    public boolean      ATR_StrangeBlocRedstone;
    public boolean      ATR_StrangeBlocRedstoneCost;
    public boolean      ATR_StrangeBlocRedstoneReverseThreshold;
    public boolean      ATR_EnableChestRune;
    /**
     * Taken as written; the header asks for a multiple of 9 up to 54, but no check or rounding
     * happens here.
     */
    public int          ATR_ChestRuneSize;
    public boolean      ATR_CheckUpdate;
    public boolean      ATR_EnableVoodooRune;
    public boolean      ATR_DisableStBlocksound;
    public boolean      ATR_DisableStStrikeFX;
    public String       MSG_CostToUse;
    public String       NAME_Runememorylord;
    public String       MSG_RuneSetMemory;
    public String       MSG_RunehasMemory;
    public String       MSG_CannotTeleport;
    public String       MSG_CancelTeleport;
    public String       MSG_EmptyRune;
    public String       MSG_NoPerms;
    public String       MSG_NoPermsTPRune;
    public String       MSG_ProtectedArea;
    public String       MSG_DeathLocationNotFound;
    public String       MSG_ChestRuneFull;
    public String       MSG_ChestRuneAmountStored;
    public String       MSG_ChestRuneAmountFilled;
    public String       NAME_SleepRune;
    public String       NAME_PieceOfRune;
    public String       NAME_PotionRune;
    public String       NAME_SplashPotionRune;
    public String       NAME_LingeringPotionRune;
    public String       NAME_StrangeArrow;
    public String       NAME_VoodooRune;
    public String       MSG_VoodooRuneLinked;
    public String       MSG_EntityNotFound;
    public boolean      ATR_StrangeRuneCustomRecipe;

    /**
     * Only stores the plugin; nothing is read until initConfig is called. Before that the fields
     * hold Java defaults (null, 0, false) and both recipe collections are empty.
     */
    public ConfigUtils(Telecraft instance) {

        plugin = instance;
    }

    /**
     * Replaced by the list from the file on each initConfigVar call; getStringList yields an empty
     * list when the key is absent.
     */
    public List<String> ATR_StrangeRuneRecipeShape         = new ArrayList<String>();
    /**
     * Maps the first character of each ingredient key to its upper-cased value, e.g. E to EMERALD.
     * Entries are added on each load and never removed here. When two keys share a first
     * character, such as EM and E, only the one iterated last is kept.
     */
    public Map <Character, String>  ATR_StrangeRuneRecipeIngredients = new HashMap<Character, String>();

    /**
     * Its name contains none of the three prefixes, so checkConfig ignores it, and no code here
     * sets it from the file.
     */
    public boolean StDebug = false;
    
    /**
     * Returns the JVM default locale in Locale.toString form, language and country joined by an
     * underscore such as fr_FR, and logs it. The En_US value is kept only if the default is null.
     */
    private String GetServerLocale(){
        String curLocale = "En_US";
        if (Locale.getDefault()!=null) 
        {
            curLocale = Locale.getDefault().toString();
        }
        plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Server Locale is : "+curLocale);       

        return curLocale;
        
    }
    
    /**
     * French names and messages. It has the same key set as confDefault_EN, so either locale fills
     * every NAME_ and MSG_ field. LinkedHashMap keeps insertion order, which is the order the keys
     * are added.
     */
    private Map<String,String> confDefault_FR(){
        
        Map<String,String> confDefaultString = new LinkedHashMap<String,String>();
                        
            confDefaultString.put("NAME_StrangeRune", "Etrange Rune");
            confDefaultString.put("NAME_Runememorylord", "Mémoire active");
            confDefaultString.put("NAME_SpawnRune", "Spawn Rune");
            confDefaultString.put("NAME_DeathRune", "Rune de Mort");
            confDefaultString.put("NAME_PieceOfRune", "Morceau de Rune");
            confDefaultString.put("NAME_StrangeBloc", "Etrange Bloc");
            confDefaultString.put("NAME_SleepRune", "Rune du sommeil");
            confDefaultString.put("NAME_PotionRune", "Potion de Rune");
            confDefaultString.put("NAME_SplashPotionRune", "Potion jetable de Rune");
            confDefaultString.put("NAME_LingeringPotionRune", "Potion persistante de Rune");
            confDefaultString.put("NAME_StrangeArrow", "Flèche Etrange");
            confDefaultString.put("NAME_ChestRune", "Rune Coffre");
            confDefaultString.put("NAME_VoodooRune", "Poupée Vaudou");
                        
            confDefaultString.put("MSG_CostToUse","c'est impossible dans cet état...");
            confDefaultString.put("MSG_RuneSetMemory", "Cette rune retiendra cet endroit dans son âme.");
            confDefaultString.put("MSG_RunehasMemory", "Cette rune à déjà retenu un endroit, si seulement je pouvait lui faire oublier...");
            confDefaultString.put("MSG_CannotTeleport", "Je ne supporterai pas une autre teleportation pour le moment...");
            confDefaultString.put("MSG_CancelTeleport","La rune s'est désactivée car il n'y avait personne d'assez proche...");
            confDefaultString.put("MSG_EmptyRune","Cette rune n'a rien en tête.");
            confDefaultString.put("MSG_ChestRuneFull"          ,"mémoire pleine !");
            confDefaultString.put("MSG_ChestRuneAmountStored"  ," stacks mis en mémoire");
            confDefaultString.put("MSG_ChestRuneAmountFilled"  ," stacks retiré de la mémoire");
            confDefaultString.put("MSG_DeathLocationNotFound", "impossible de retrouver le lieu de votre mort.");
            confDefaultString.put("MSG_NoPerms","Il ne se passe rien...");
            confDefaultString.put("MSG_NoPermsTPRune","Il ne se passe rien, peut être qu'en l'utilisant d'une autre manière...");
            confDefaultString.put("MSG_ProtectedArea","Il ne se passe rien, surement un endroit protégé...");
            confDefaultString.put("MSG_Removedrunes", "runes errantes supprimées");
            confDefaultString.put("MSG_EntityNotFound", "le lien avec cette âme n'est pas possible");  
            confDefaultString.put("MSG_VoodooRuneLinked","la poupée à créée un lien avec cette âme");
        
        return confDefaultString;
    }
    
    /**
     * English names and messages, also used for every locale other than fr_FR.
     */
    private Map<String,String> confDefault_EN(){
        
        Map<String,String> confDefaultString = new LinkedHashMap<String,String>();
                        
            confDefaultString.put("NAME_StrangeRune", "Strange Rune");
            confDefaultString.put("NAME_Runememorylord", "Memory ignited");
            confDefaultString.put("NAME_SpawnRune", "Spawn Rune");
            confDefaultString.put("NAME_PieceOfRune", "Piece of Rune");
            confDefaultString.put("NAME_StrangeBloc", "Strange Block");
            confDefaultString.put("NAME_SleepRune", "Sleep Rune");
            confDefaultString.put("NAME_DeathRune", "Death Rune");
            confDefaultString.put("NAME_PotionRune", "Rune Potion");
            confDefaultString.put("NAME_SplashPotionRune", "Splash Rune Potion");
            confDefaultString.put("NAME_LingeringPotionRune", "Lingering Rune Potion");
            confDefaultString.put("NAME_StrangeArrow", "Strange Arrow");
            confDefaultString.put("NAME_ChestRune", "Chest Rune");
            confDefaultString.put("NAME_VoodooRune", "Voodoo Doll");
                        
            confDefaultString.put("MSG_CostToUse","I can't teleport in this state...");
            confDefaultString.put("MSG_RuneSetMemory", "The soul of the rune becomes bound to this place.");
            confDefaultString.put("MSG_RunehasMemory", "This runes soul is already bound, if only I could make it forget...");
            confDefaultString.put("MSG_CannotTeleport", "I better wait before teleporting again...");
            confDefaultString.put("MSG_CancelTeleport", "The rune cannot feel a soul nearby and grows quiet");
            confDefaultString.put("MSG_EmptyRune", "This rune soul is unbound.");
            confDefaultString.put("MSG_ChestRuneFull"          ,"The rune cannot hold any more !");
            confDefaultString.put("MSG_ChestRuneAmountStored"  ," stacks are placed inside the rune.");
            confDefaultString.put("MSG_ChestRuneAmountFilled"  ," stacks are removed fom the rune.");
            confDefaultString.put("MSG_DeathLocationNotFound", "The rune appears confused, it doesn't seem to know where I died.");
            confDefaultString.put("MSG_NoPerms", "Nothing happens...");
            confDefaultString.put("MSG_NoPermsTPRune", "Nothing happens, maybe I need to use it another way...");
            confDefaultString.put("MSG_ProtectedArea", "Nothing happens, the area seems protected...");
            confDefaultString.put("MSG_Removedrunes", "Corrupted runes deleted.");
            confDefaultString.put("MSG_EntityNotFound", "A bond with this soul is not possible."); 
            confDefaultString.put("MSG_VoodooRuneLinked", "The doll becomes bound to the entity's soul");
            
        return confDefaultString;
    }
    
    /**
     * Builds the locale-independent defaults: numbers, flags and the cost type. It also builds the
     * recipe as a list of shape rows plus a nested map from ingredient letters to material names,
     * which YAML saves as a list and a sub-section.
     */
    private Map<String,Object> confDefault_ATR(){
                
        double confVersion = 1.0;
        
        Map<String,Object> confDefaultATR = new LinkedHashMap<String,Object>();
                
        // Configuration_version has no matching field, so checkConfig never reports it missing and
        // fixConfig never restores it.
        confDefaultATR.put("Configuration_version", confVersion);
        // generic var
        confDefaultATR.put("ATR_TeleportDelay_PLAYER", 200);
        confDefaultATR.put("ATR_TeleportDelay_REDSTONE", 80);
        confDefaultATR.put("ATR_TeleportMobs", true);
        confDefaultATR.put("ATR_Teleport_Radius", 2);
        confDefaultATR.put("ATR_Teleport_ProtectedArea", true);
        confDefaultATR.put("ATR_SafeTeleport", true);
        confDefaultATR.put("ATR_SafeTeleport_MaxBlockCheck", 100);
        confDefaultATR.put("ATR_EnableDeathRune", false);
        confDefaultATR.put("ATR_EnableChestRune",false);
        // 54 is six rows of nine, the largest size the header allows.
        confDefaultATR.put("ATR_ChestRuneSize",54);
        confDefaultATR.put("ATR_EnableVoodooRune",false);
        confDefaultATR.put("ATR_SplashPotion_Radius", 1);
        confDefaultATR.put("ATR_Arrow_Radius", 0);
        confDefaultATR.put("ATR_Arrow_Damages", false);
        confDefaultATR.put("ATR_SplashPotion_ProtectedArea", true);
        //CostToUse
        confDefaultATR.put("ATR_CostToUse", true);
        confDefaultATR.put("ATR_CostToUseType", "HUNGER");
        confDefaultATR.put("ATR_CostToUseAmount", 3);
        //Special blocks
        confDefaultATR.put("ATR_StrangeBlocDropAmount", 8);
        confDefaultATR.put("ATR_StrangeBlocRedstone", false);
        confDefaultATR.put("ATR_StrangeBlocRedstoneCost", false);
        confDefaultATR.put("ATR_StrangeBlocRedstoneReverseThreshold", true);
        //custom recipe
        confDefaultATR.put("ATR_StrangeRuneCustomRecipe",false);
        confDefaultATR.put("ATR_DisableStBlocksound", false);
        confDefaultATR.put("ATR_DisableStStrikeFX", false);
        // Default shape is two one-letter rows, E above Y; each letter has a matching key in
        // ingredientList below.
        ArrayList<String> shapeList = new ArrayList<String>();
        shapeList.add("E");
        shapeList.add("Y");
        confDefaultATR.put("ATR_StrangeRuneRecipeShape",shapeList);
        Map<String,String> ingredientList = new LinkedHashMap<String,String>();
        ingredientList.put("E","EMERALD");
        ingredientList.put("Y","ENDER_EYE");
        confDefaultATR.put("ATR_StrangeRuneRecipeIngredients", ingredientList);
                        
        confDefaultATR.put("ATR_CheckUpdate", true);
       

        return confDefaultATR;
    }
    
    /**
     * Registers every default as a library default instead of setting values, then enables
     * copyDefaults so the next save writes them into the file; the caller does the save. Settings
     * are added first, then the locale's names and messages.
     */
    private void generateDefaultConf(String locale,FileConfiguration config){

        Map<String,String> confDefault;
        
        // Matches the exact string: fr_FR selects French, while fr, fr_CA or en_GB fall through to
        // English.
        switch (locale){
            case "fr_FR":
                confDefault = this.confDefault_FR();
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Set Configuration Locale to: fr_FR");
                break;
            default:
                confDefault = this.confDefault_EN();
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Set Configuration Locale to: en_US");
                break;
        }
        
        // The header documents the allowed cost types and the chest size rule for anyone editing
        // the file.
        config.options().header("ATR_CostToUseType value can be : HUNGER / EXP / LIFE \n"
        + "REDSTONE CAN USE LARGE CPU RESSOURCES\n"
        + "ATR_ChestRuneSize is multiple of 9 (max 54)");
        
        for(Map.Entry<String, Object> item: this.confDefault_ATR().entrySet()){
                config.addDefault(item.getKey(), item.getValue());
        }
        
        for(Map.Entry<String, String> item: confDefault.entrySet()){
                config.addDefault(item.getKey(), item.getValue());
        }
        
        config.options().copyDefaults(true);

    }
    
    /**
     * Makes sure the data folder and config.yml exist. An existing file is left alone even if
     * incomplete, because checkConfig fills gaps later.
     */
    private void createConfig(){
        
        File dataFolder = plugin.getDataFolder();
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        
        if (!dataFolder.exists()){
            plugin.getLogger().log(Level.INFO, ChatColor.GREEN +"Directory is missing creating it...");
            // mkdir creates a single level. A failure is only logged and execution continues, so
            // creating the file below would then throw an IOException, which is caught there.
            if (dataFolder.mkdir()) {
                plugin.getLogger().log(Level.INFO, ChatColor.GREEN +"Directory succesfully created");
            } else {
                plugin.getLogger().log(Level.SEVERE, ChatColor.RED +"Failed to create directory!");
            }
        }
        // if not existing create configuration file and populate with default values
        if (!configFile.exists())
        {
            try {
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Creating configuration file...");
                // Creates an empty file; its result is ignored, and saveConfig below overwrites
                // the file with the defaults.
                configFile.createNewFile();
               
                FileConfiguration config = plugin.getConfig();
                // Defaults go into the in-memory config before saving. Without copyDefaults, set
                // inside generateDefaultConf, the saved file would stay empty.
                this.generateDefaultConf(this.GetServerLocale(),config);
                
                plugin.saveConfig();
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Creating configuration file success");
            } catch (IOException e) {
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[ERROR][TeleCraft] Configuration file write error");
            }
        }
    }

    /**
     * Reloads from disk, then copies each key into the field of the same name. A key absent from
     * both the file and any registered defaults yields null for strings, 0 for numbers and false
     * for flags. checkConfig then detects the missing key.
     */
    private void initConfigVar()
    {/** Place the result of the yml configuration **/
        // Reloading first discards unsaved in-memory changes, so callers must save before calling
        // this, as createConfig and fixConfig do.
        plugin.reloadConfig();
        this.NAME_StrangeRune =             plugin.getConfig().getString("NAME_StrangeRune");
        this.NAME_StrangeBloc =             plugin.getConfig().getString("NAME_StrangeBloc");
        this.NAME_SpawnRune =               plugin.getConfig().getString("NAME_SpawnRune");
        this.NAME_SleepRune =               plugin.getConfig().getString("NAME_SleepRune");
        this.NAME_PieceOfRune =             plugin.getConfig().getString("NAME_PieceOfRune");
        this.NAME_Runememorylord =          plugin.getConfig().getString("NAME_Runememorylord");
        this.NAME_PotionRune =              plugin.getConfig().getString("NAME_PotionRune");
        this.NAME_SplashPotionRune =        plugin.getConfig().getString("NAME_SplashPotionRune");
        this.NAME_LingeringPotionRune =     plugin.getConfig().getString("NAME_LingeringPotionRune");
        this.NAME_StrangeArrow =            plugin.getConfig().getString("NAME_StrangeArrow");
        this.NAME_DeathRune =               plugin.getConfig().getString("NAME_DeathRune");
        this.NAME_ChestRune =               plugin.getConfig().getString("NAME_ChestRune");
        this.NAME_VoodooRune =              plugin.getConfig().getString("NAME_VoodooRune");
        this.ATR_Teleport_ProtectedArea     = plugin.getConfig().getBoolean("ATR_Teleport_ProtectedArea");
        this.ATR_TeleportDelay_PLAYER = plugin.getConfig().getInt("ATR_TeleportDelay_PLAYER");
        this.ATR_TeleportDelay_REDSTONE = plugin.getConfig().getInt("ATR_TeleportDelay_REDSTONE");
        this.ATR_TeleportMobs =             plugin.getConfig().getBoolean("ATR_TeleportMobs");
        this.ATR_Teleport_Radius =          plugin.getConfig().getInt("ATR_Teleport_Radius");
        this.ATR_SplashPotion_Radius =      plugin.getConfig().getInt("ATR_SplashPotion_Radius");
        this.ATR_SplashPotion_ProtectedArea = plugin.getConfig().getBoolean("ATR_SplashPotion_ProtectedArea");
        this.ATR_CostToUse              =   plugin.getConfig().getBoolean("ATR_CostToUse");
        this.ATR_CostToUseType          =   plugin.getConfig().getString("ATR_CostToUseType");
        this.ATR_CostToUseAmount        =   plugin.getConfig().getDouble("ATR_CostToUseAmount");
        this.ATR_Arrow_Radius           =   plugin.getConfig().getInt("ATR_Arrow_Radius");
        this.ATR_Arrow_Damages          =   plugin.getConfig().getBoolean("ATR_Arrow_Damages");
        this.ATR_StrangeBlocDropAmount  =   plugin.getConfig().getInt("ATR_StrangeBlocDropAmount");
        this.ATR_StrangeBlocRedstone    =   plugin.getConfig().getBoolean("ATR_StrangeBlocRedstone");
        this.ATR_StrangeBlocRedstoneCost =  plugin.getConfig().getBoolean("ATR_StrangeBlocRedstoneCost");
        this.ATR_StrangeBlocRedstoneReverseThreshold =  plugin.getConfig().getBoolean("ATR_StrangeBlocRedstoneReverseThreshold");
        this.ATR_SafeTeleport               = plugin.getConfig().getBoolean("ATR_SafeTeleport");
        this.ATR_SafeTeleport_MaxBlockCheck = plugin.getConfig().getInt("ATR_SafeTeleport_MaxBlockCheck");
        this.ATR_EnableDeathRune            = plugin.getConfig().getBoolean("ATR_EnableDeathRune");
        this.ATR_EnableChestRune            = plugin.getConfig().getBoolean("ATR_EnableChestRune");
        this.ATR_ChestRuneSize              = plugin.getConfig().getInt("ATR_ChestRuneSize");
        this.ATR_CheckUpdate                = plugin.getConfig().getBoolean("ATR_CheckUpdate");
        this.ATR_EnableVoodooRune           = plugin.getConfig().getBoolean("ATR_EnableVoodooRune");
        this.ATR_StrangeRuneCustomRecipe    = plugin.getConfig().getBoolean("ATR_StrangeRuneCustomRecipe");
        this.ATR_StrangeRuneRecipeShape     = plugin.getConfig().getStringList("ATR_StrangeRuneRecipeShape");
        this.ATR_DisableStBlocksound        = plugin.getConfig().getBoolean("ATR_DisableStBlocksound");
        this.ATR_DisableStStrikeFX        = plugin.getConfig().getBoolean("ATR_DisableStStrikeFX");

        //recipe ingredient
        ConfigurationSection ingredientSection = plugin.getConfig().getConfigurationSection("ATR_StrangeRuneRecipeIngredients");
        // Any failure ends the loop and logs one error, keeping the entries added so far. This
        // covers an absent section (ingredientSection null), an empty key (charAt throws), and a
        // nested sub-section (getString gives null and toUpperCase throws).
        try{
            // With the default map this yields E and Y, giving E to EMERALD and Y to ENDER_EYE.
            for(String keyName: ingredientSection.getKeys(true)){
                // Only the first character counts, so a key such as EM is stored under E.
                Character charKey = keyName.charAt(0);
                ATR_StrangeRuneRecipeIngredients.put(charKey,plugin.getConfig().getConfigurationSection("ATR_StrangeRuneRecipeIngredients").getString(keyName).toUpperCase());
            }
        }catch(Exception e){
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[ERROR][TeleCraft] error will adding recipe config");
        }

        this.MSG_CostToUse                  = plugin.getConfig().getString("MSG_CostToUse");
        this.MSG_RuneSetMemory              = plugin.getConfig().getString("MSG_RuneSetMemory");
        this.MSG_RunehasMemory              = plugin.getConfig().getString("MSG_RunehasMemory");
        this.MSG_CannotTeleport             = plugin.getConfig().getString("MSG_CannotTeleport");
        this.MSG_CancelTeleport             = plugin.getConfig().getString("MSG_CancelTeleport");
        this.MSG_EmptyRune                  = plugin.getConfig().getString("MSG_EmptyRune");
        this.MSG_NoPerms                    = plugin.getConfig().getString("MSG_NoPerms");
        this.MSG_NoPermsTPRune              = plugin.getConfig().getString("MSG_NoPermsTPRune");
        this.MSG_ProtectedArea              = plugin.getConfig().getString("MSG_ProtectedArea");
        this.MSG_Removedrunes               = plugin.getConfig().getString("MSG_Removedrunes");
        this.MSG_DeathLocationNotFound      = plugin.getConfig().getString("MSG_DeathLocationNotFound");
        this.MSG_ChestRuneFull              = plugin.getConfig().getString("MSG_ChestRuneFull");
        this.MSG_ChestRuneAmountStored      = plugin.getConfig().getString("MSG_ChestRuneAmountStored");
        this.MSG_ChestRuneAmountFilled      = plugin.getConfig().getString("MSG_ChestRuneAmountFilled");
        this.MSG_EntityNotFound             = plugin.getConfig().getString("MSG_EntityNotFound");
        this.MSG_VoodooRuneLinked           = plugin.getConfig().getString("MSG_VoodooRuneLinked");
    }

    /**
     * Reflection over the public fields turns the field list into the checklist. Any field
     * containing ATR_, MSG_ or NAME_ anywhere in its name must exist as a top-level key. fixConfig
     * runs only when at least one key is missing, and it receives the whole list at once.
     */
    private void checkConfig() throws IllegalAccessException
    {
        FileConfiguration config = plugin.getConfig();
        /** look for config options missing from the file **/
        List <String> missingOptions = new ArrayList<String>();

        boolean needAfix = false;
            
        for(Field field : this.getClass().getFields()){
                // indexOfAny finds the prefixes anywhere in the name, not only at the start;
                // StDebug matches none of them and is skipped.
                if( StringUtils.indexOfAny(field.getName(), new String[]{"ATR_","MSG_","NAME_"} )!= -1 ){
                        // config.get returns null when the key is absent. The loaded config
                        // decides this, not the field value, so a key whose value is an empty
                        // string still counts as present.
                        if( config.get(field.getName()) == null ){
                            missingOptions.add(field.getName());
                            plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[ERROR][TeleCraft] config option missing :"+ field.getName());
                            needAfix = true;
                        }
                }
        }
            
        if( needAfix ){
                this.fixConfig(this.GetServerLocale(), config, missingOptions);
        }
    }

    /**
     * Writes only the keys named in missingOptions, using config.set, so values already in the
     * file are untouched. Defaults for missing messages follow the current server locale, so a
     * file written in English can gain French text after a locale change.
     */
    private void fixConfig(String locale,FileConfiguration config,List <String> missingOptions)
    {
        plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] apply correction to config file");
        Map<String,String> confDefault;
        
        switch (locale){
            case "fr_FR":
                confDefault = this.confDefault_FR();
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Set Configuration Locale to: fr_FR");
                break;
            default:
                confDefault = this.confDefault_EN();
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Set Configuration Locale to: en_US");
                break;
        }
        

        // A missing recipe key brings back the whole default list or map. A recipe section that is
        // present but partial is not detected, because only top-level keys are checked.
        for(Map.Entry<String, Object> item: this.confDefault_ATR().entrySet()){
                if(missingOptions.contains(item.getKey())){
                        config.set(item.getKey(), item.getValue());
                }
        }
        for(Map.Entry<String, String> item: confDefault.entrySet()){
                if(missingOptions.contains(item.getKey())){
                        config.set(item.getKey(), item.getValue());
                }
        }

        config.options().copyDefaults(true);
        // Saves before initConfigVar, because its reloadConfig reads the file back from disk and
        // would drop unsaved set calls.
        plugin.saveConfig();
        // Refreshes every field so the restored keys take effect in this same start.
        this.initConfigVar();
        plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] missing options added");
    }

    /**
     * Entry point; the order matters. The file must exist before it is reloaded, and checkConfig
     * inspects the config that initConfigVar just reloaded. When a repair happens, checkConfig
     * reads the fields again. Calling this again re-runs all three steps, and the ingredient map
     * keeps its earlier entries.
     */
    public void initConfig() throws IllegalAccessException{
        this.createConfig();
        this.initConfigVar();
        this.checkConfig();
    }
}
