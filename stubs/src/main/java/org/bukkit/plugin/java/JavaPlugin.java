// Stand-in for the Bukkit server API: the base class of a plug-in, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server server, File dataFolder, String name) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Loads config.yml from the data folder on the first call. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Rereads config.yml, dropping defaults and unsaved values. */
    public void reloadConfig() {
        try {
            config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not load config.yml", e);
            config = new FileConfiguration();
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }
}
