package main.java.fr.catilinam.Telecraft;

import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class Telecraft extends JavaPlugin {

    /** The loaded config.yml values, read by the plug-in's other parts. */
    public ConfigUtils config;

    @Override
    public void onEnable() {
        config = new ConfigUtils(this);
        try {
            config.initConfig();
        } catch (IllegalAccessException e) {
            getLogger().log(Level.SEVERE, "Configuration check failed", e);
        }
    }
}
