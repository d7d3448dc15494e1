/*
 * Checks that enabling the plug-in writes config.yml with the default texts of the JVM locale when
 * the file is absent, reads a user's edited values, restores only the keys that are missing, and
 * keeps loading when the recipe ingredients section is malformed. Each test loads the plug-in on a
 * fresh temporary folder through start, which sets the default locale and captures standard output
 * into console. editDefaultFile runs one start to produce the file and then rewrites it, so the
 * next start sees the edited file. The locale and System.out are process-wide, so restore puts
 * both back after every test.
 */
package main.java.fr.catilinam.Telecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts the plug-in as the stand-in server does, on a temporary server folder. */
public class TelecraftTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();

    /**
     * JUnit builds a new instance per test, so this holds whatever locale was in force before the
     * test changed it.
     */
    private final Locale savedLocale = Locale.getDefault();
    private final PrintStream savedOut = System.out;
    private File configFile;
    /**
     * Output of the most recent start only; each start overwrites it.
     */
    private String console;

    @Before
    public void setUp() {
        // loadPlugin uses plugins/<name> as the data folder, so this path holds only while
        // plugin.yml names the plug-in Telecraft.
        configFile = new File(serverFolder.getRoot(), "plugins/Telecraft/config.yml");
    }

    @After
    public void restore() {
        // Runs even after a failed assertion, so a French locale cannot leak into later tests.
        Locale.setDefault(savedLocale);
        System.setOut(savedOut);
    }

    private ConfigUtils start(Locale locale) throws Exception {
        Locale.setDefault(locale);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the decoding below, so accented French text survives the
        // capture.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // The cast holds only while plugin.yml's main entry names this class.
            return ((Telecraft) new Server().loadPlugin(serverFolder.getRoot())).config;
        } finally {
            // In finally, so console still gets whatever was printed before a load that throws.
            System.setOut(savedOut);
            console = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private String file() throws Exception {
        return new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
    }

    /** Starts once in English, then replaces each even-indexed text of the file by the next one. */
    private void editDefaultFile(String... replacements) throws Exception {
        start(Locale.US);
        String text = file();
        // Replacements must come in pairs, or i + 1 runs past the array; they apply in order to
        // the already edited text.
        for (int i = 0; i < replacements.length; i += 2) {
            // A target missing from the file fails here, naming the target, instead of leaving the
            // file silently unedited.
            assertTrue(replacements[i], text.contains(replacements[i]));
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(configFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<Character, String> ingredients(String... pairs) {
        Map<Character, String> map = new HashMap<Character, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            // Only the first character of each key is used, because each ingredient is keyed by
            // one recipe letter.
            map.put(pairs[i].charAt(0), pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void firstStartInEnglishWritesAndReadsTheDefaults() throws Exception {
        ConfigUtils config = start(Locale.US);

        String text = file();
        // The expected header line keeps its trailing space before the newline.
        assertTrue(text.startsWith("# ATR_CostToUseType value can be : HUNGER / EXP / LIFE \n"));
        assertTrue(text.indexOf("Configuration_version: 1.0") < text.indexOf("ATR_CheckUpdate: true"));
        assertTrue(text.indexOf("ATR_CheckUpdate: true") < text.indexOf("NAME_StrangeRune: Strange Rune"));
        assertTrue(text.contains("ATR_StrangeRuneRecipeShape:\n- E\n- Y\n"));
        assertTrue(text.contains("ATR_StrangeRuneRecipeIngredients:\n  E: EMERALD\n  Y: ENDER_EYE\n"));
        assertTrue(console.contains("Set Configuration Locale to: en_US"));
        assertTrue(console.contains("Creating configuration file success"));
        // No "missing" in the output means the first start reported no key as absent.
        assertFalse(console.contains("missing"));

        assertEquals(200, config.ATR_TeleportDelay_PLAYER);
        assertEquals(3.0, config.ATR_CostToUseAmount, 0);
        assertEquals("HUNGER", config.ATR_CostToUseType);
        assertTrue(config.ATR_SafeTeleport);
        assertEquals(Arrays.asList("E", "Y"), config.ATR_StrangeRuneRecipeShape);
        assertEquals(ingredients("E", "EMERALD", "Y", "ENDER_EYE"), config.ATR_StrangeRuneRecipeIngredients);
        assertEquals("Strange Rune", config.NAME_StrangeRune);
        assertEquals(" stacks are placed inside the rune.", config.MSG_ChestRuneAmountStored);
    }

    @Test
    public void firstStartInFrenchWritesTheFrenchTexts() throws Exception {
        ConfigUtils config = start(Locale.FRANCE);

        assertTrue(file().contains("NAME_VoodooRune: Poupée Vaudou\n"));
        assertTrue(console.contains("Set Configuration Locale to: fr_FR"));
        assertEquals("Etrange Rune", config.NAME_StrangeRune);
        assertEquals("la poupée à créée un lien avec cette âme", config.MSG_VoodooRuneLinked);
        assertEquals(200, config.ATR_TeleportDelay_PLAYER);
    }

    @Test
    public void startOnAnEditedFileReadsTheUsersValues() throws Exception {
        // The ingredients are given in lower case, and the expected map below is upper case, so
        // the loader must upper-case material names.
        editDefaultFile("ATR_TeleportDelay_PLAYER: 200", "ATR_TeleportDelay_PLAYER: 40",
                "ATR_CostToUseAmount: 3", "ATR_CostToUseAmount: 1.5",
                "NAME_StrangeRune: Strange Rune", "NAME_StrangeRune: Odd Rune",
                "- E\n- Y\n", "- DS\n- S\n",
                "  E: EMERALD\n  Y: ENDER_EYE\n", "  D: diamond\n  S: stick\n");
        String edited = file();

        ConfigUtils config = start(Locale.US);

        assertFalse(console.contains("missing"));
        // Equal text shows that a complete file comes out of start unchanged.
        assertEquals(edited, file());
        assertEquals(40, config.ATR_TeleportDelay_PLAYER);
        assertEquals(1.5, config.ATR_CostToUseAmount, 0);
        assertEquals("Odd Rune", config.NAME_StrangeRune);
        assertEquals(Arrays.asList("DS", "S"), config.ATR_StrangeRuneRecipeShape);
        assertEquals(ingredients("D", "DIAMOND", "S", "STICK"), config.ATR_StrangeRuneRecipeIngredients);
    }

    @Test
    public void startOnAFileWithKeysMissingRestoresOnlyThose() throws Exception {
        // Three keys are removed and one value is edited; the next start runs in French.
        editDefaultFile("ATR_TeleportMobs: true\n", "",
                "ATR_StrangeRuneRecipeIngredients:\n  E: EMERALD\n  Y: ENDER_EYE\n", "",
                "NAME_VoodooRune: Voodoo Doll\n", "",
                "ATR_TeleportDelay_PLAYER: 200", "ATR_TeleportDelay_PLAYER: 40");

        ConfigUtils config = start(Locale.FRANCE);

        // Splitting with limit -1 turns n markers into n + 1 pieces, so this demands exactly three
        // reports.
        assertEquals(3, console.split("config option missing :", -1).length - 1);
        assertTrue(console.contains("config option missing :ATR_TeleportMobs"));
        assertTrue(console.contains("config option missing :ATR_StrangeRuneRecipeIngredients"));
        assertTrue(console.contains("config option missing :NAME_VoodooRune"));
        String text = file();
        assertTrue(text.startsWith("# ATR_CostToUseType"));
        assertTrue(text.contains("ATR_TeleportMobs: true\n"));
        assertTrue(text.contains("ATR_StrangeRuneRecipeIngredients:\n  E: EMERALD\n  Y: ENDER_EYE\n"));
        assertTrue(text.contains("NAME_VoodooRune: Poupée Vaudou\n"));
        // NAME_StrangeRune was present, so it keeps its English text; only absent keys take the
        // French defaults.
        assertTrue(text.contains("NAME_StrangeRune: Strange Rune\n"));
        assertTrue(config.ATR_TeleportMobs);
        assertEquals(40, config.ATR_TeleportDelay_PLAYER);
        assertEquals("Poupée Vaudou", config.NAME_VoodooRune);
        assertEquals("Strange Rune", config.NAME_StrangeRune);
        assertEquals(ingredients("E", "EMERALD", "Y", "ENDER_EYE"), config.ATR_StrangeRuneRecipeIngredients);

        // A second start must report nothing and leave the repaired file as it was.
        start(Locale.FRANCE);

        assertFalse(console.contains("missing"));
        assertEquals(text, file());
    }

    @Test
    public void aBrokenIngredientsSectionIsLoggedAndTheRestLoads() throws Exception {
        // Two malformed entries are tried: an empty key, and a nested map in place of a material
        // name.
        for (String broken : new String[] {"  '': STONE\n", "  N:\n    x: STONE\n"}) {
            // Deleting the file makes editDefaultFile's first start write fresh defaults instead
            // of reusing the previous round's broken file.
            configFile.delete();
            editDefaultFile("  E: EMERALD\n", "  E: EMERALD\n" + broken);

            ConfigUtils config = start(Locale.US);

            // Two pieces mean exactly one error line for the broken entry.
            assertEquals(broken, 2, console.split("error will adding recipe config", -1).length);
            // The valid E entry still loads, and so do the values after the section, such as the
            // message below.
            assertEquals(ingredients("E", "EMERALD"), config.ATR_StrangeRuneRecipeIngredients);
            assertEquals("The doll becomes bound to the entity's soul", config.MSG_VoodooRuneLinked);
            assertFalse(console.contains("missing"));
        }
    }
}
