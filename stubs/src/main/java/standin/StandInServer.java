// The stand-in game server: loads the plug-in that plugin.yml names, registers the stand-in economy and
// plays the console lines of shared/JOBS.md against it, one a line, from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike a Bukkit server, everything runs on the thread that reads the console: there is no tick
 * loop, so scheduled tasks run only on a tick line, and events go straight to the listeners.
 */
public class StandInServer {
    private final Server server;
    private final MemoryEconomy economy = new MemoryEconomy();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final JavaPlugin plugin;
    private final PrintStream out;

    /** Loads the plug-in with its data folder under pluginsFolder and enables it. */
    @SuppressWarnings("unchecked")
    public StandInServer(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        // As on a game server, library logs go to java.util.logging (INFO and above, on stderr).
        System.setProperty("com.j256.simplelogger.backend", "JAVA_UTIL");
        server = new Server(out);
        Bukkit.setServer(server);
        server.getServicesManager().register(Economy.class, economy);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
                commands.put(name, new PluginCommand(name, String.valueOf(command.get("usage")))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
    }

    public void handle(String line) throws Exception {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join":
            case "quit":
                server.getPlayer(words[1]).setOnline(words[0].equals("join"));
                break;
            case "give":
                Inventory inventory = server.getPlayer(words[1]).getInventory();
                // The amount goes out in stacks of at most 64 into empty slots, so give alice
                // diamond 130 fills three slots with 64, 64 and 2; unlike Bukkit's addItem, an
                // existing stack is never topped up.
                for (int left = Integer.parseInt(words[3]); left > 0; left -= 64) {
                    inventory.setItem(inventory.firstEmpty(), new ItemStack(Material.valueOf(words[2].toUpperCase()), Math.min(64, left)));
                }
                break;
            case "money":
                economy.depositPlayer(server.getPlayer(words[1]), Double.parseDouble(words[2]));
                break;
            case "inv":
                Player player = server.getPlayer(words[1]);
                ItemStack[] contents = player.getInventory().getContents();
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null) out.println("slot " + i + ": " + contents[i]);
                }
                out.println("balance: " + economy.getBalance(player));
                break;
            case "npc":
                server.getPluginManager().callEvent(new NPCRightClickEvent(() -> words[2], server.getPlayer(words[1])));
                break;
            case "sign":
                block(words, 1).setType(Material.WALL_SIGN);
                break;
            case "click":
                server.getPluginManager().callEvent(new PlayerInteractEvent(server.getPlayer(words[1]), Action.RIGHT_CLICK_BLOCK, block(words, 2)));
                break;
            case "look":
                BlockState state = block(words, 1).getState();
                out.println(state instanceof Sign ? String.join(" | ", ((Sign) state).getLines()) : "no sign");
                break;
            case "tick":
                server.getScheduler().tick(Integer.parseInt(words[1]));
                break;
            case "sleep":
                Thread.sleep(Long.parseLong(words[1]));
                break;
            default:
                // Only the command names from plugin.yml are looked up; unlike Bukkit, their
                // aliases are not registered.
                PluginCommand command = words.length > 1 && words[1].startsWith("/") ? commands.get(words[1].substring(1)) : null;
                if (command == null) {
                    out.println("Unknown line: " + line);
                } else {
                    command.execute(server.getPlayer(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                }
        }
    }

    private Block block(String[] words, int at) {
        return server.loadWorld(words[at]).getBlockAt(Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]), Integer.parseInt(words[at + 3]));
    }

    public void stop() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File("plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.trim().isEmpty()) continue;
            try {
                standIn.handle(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        standIn.stop();
        System.exit(0);
    }
}
