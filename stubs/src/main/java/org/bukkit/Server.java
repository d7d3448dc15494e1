// Stand-in for the Bukkit server API and for the game server itself: it loads the one plug-in on its
// classpath from plugin.yml, gives it its data folder and calls onEnable. No game is run.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** Starts the server in the working directory, which is the server folder. */
    public static void main(String[] args) throws Exception {
        new Server().loadPlugin(new File(System.getProperty("user.dir")));
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Reads plugin.yml, creates its main class with plugins/&lt;name&gt; as data folder and enables it. */
    public JavaPlugin loadPlugin(File serverFolder) throws Exception {
        Map<?, ?> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        File pluginsFolder = new File(serverFolder, "plugins");
        pluginsFolder.mkdir();
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).newInstance();
        plugin.init(this, new File(pluginsFolder, name), name);
        plugin.onEnable();
        return plugin;
    }
}
