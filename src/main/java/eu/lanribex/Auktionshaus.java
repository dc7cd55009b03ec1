/*
 * Starts the auction plug-in and holds its shared static state: the plug-in instance, the loaded
 * lang.yml, the registered info signs and each player's pending sign registration. onEnable fixes
 * the start order: instance and configs first, then the tables on one short-lived connection
 * source, then commands and listeners, then the sign list read back from its JSON file, and last
 * the refresh timer. Every later call to getConnectionSource depends on plugin having been set
 * there, because it builds the URL from that instance's config.
 */
package eu.lanribex;

import com.google.gson.Gson;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import eu.lanribex.auction.listener.GiveItemListener;
import eu.lanribex.commands.AdminDemandCommand;
import eu.lanribex.commands.CreateInfoSign;
import eu.lanribex.commands.DemandCommands;
import eu.lanribex.commands.OfferCommands;
import eu.lanribex.commands.SearchCommand;
import eu.lanribex.infosign.InfoSignList;
import eu.lanribex.infosign.InfoSignRunnable;
import eu.lanribex.infosign.RegisterInfoSign;
import eu.lanribex.infosign.SignLocation;
import eu.lanribex.io.JsonWriter;
import eu.lanribex.pojo.Auktionshaus_Delivery;
import eu.lanribex.pojo.Auktionshaus_Demand;
import eu.lanribex.pojo.Auktionshaus_Offer;
import eu.lanribex.pojo.Auktionshaus_Transaction;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: loads config.yml and lang.yml, creates the tables, registers commands and
 * listeners, reads the stored info signs back and schedules their refresh.
 */
public class Auktionshaus extends JavaPlugin {

    private static Auktionshaus plugin;
    private static FileConfiguration langConfig;
    private static List<SignLocation> signLocation = new ArrayList<>();
    private static HashMap<UUID, String> creatingSign = new HashMap<>();

    @Override
    public void onEnable() {
        // Set first, because getConnectionSource a few lines down reads the config through this
        // field.
        plugin = this;
        // lang.yml must be loaded before TextManager and GiveItemListener are, both read it in
        // static fields.
        saveDefaultConfig();
        File langFile = new File(getDataFolder(), "lang.yml");
        // Copies the bundled lang.yml only when it is absent, so a server's edited copy is kept.
        if (!langFile.exists()) {
            saveResource("lang.yml", false);
        }
        langConfig = YamlConfiguration.loadConfiguration(langFile);

        // ConnectionSource.close can throw IOException, hence the second catch type. A failure to
        // connect inside getConnectionSource arrives as IllegalStateException and is not caught
        // here.
        try (ConnectionSource connectionSource = getConnectionSource()) {
            // With explicit_defaults_for_timestamp off, the TIMESTAMP DEFAULT CURRENT_TIMESTAMP
            // columns are created NOT NULL and take the insert time for a null timestamp.
            DaoManager.createDao(connectionSource, Auktionshaus_Offer.class).executeRawNoArgs("SET SESSION explicit_defaults_for_timestamp = 0");
            // Runs after the session setting above, on the same source, so the tables are created
            // under it; a table that already exists keeps its rows and is not altered.
            TableUtils.createTableIfNotExists(connectionSource, Auktionshaus_Offer.class);
            TableUtils.createTableIfNotExists(connectionSource, Auktionshaus_Demand.class);
            TableUtils.createTableIfNotExists(connectionSource, Auktionshaus_Transaction.class);
            TableUtils.createTableIfNotExists(connectionSource, Auktionshaus_Delivery.class);
        } catch (SQLException | IOException e) {
            e.printStackTrace();
        }

        // Each name must be declared in plugin.yml, where getCommand looks it up.
        getCommand("offer").setExecutor(new OfferCommands());
        getCommand("demand").setExecutor(new DemandCommands());
        getCommand("admindemand").setExecutor(new AdminDemandCommand());
        getCommand("search").setExecutor(new SearchCommand());
        getCommand("infosign").setExecutor(new CreateInfoSign());
        getServer().getPluginManager().registerEvents(new GiveItemListener(), this);
        getServer().getPluginManager().registerEvents(new RegisterInfoSign(), this);

        // Cleared on each enable so signs from before a restart in the same JVM don't linger, and
        // the list stays empty when no sign file exists yet.
        signLocation = new ArrayList<>();
        // The same file name JsonWriter writes to, so saved signs are read back here.
        File signFile = new File(getDataFolder(), JsonWriter.FILE_NAME);
        if (signFile.exists()) {
            try (Reader reader = new FileReader(signFile)) {
                signLocation = new Gson().fromJson(reader, InfoSignList.class).getSignLocations();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every minute.
        getServer().getScheduler().runTaskTimer(this, new InfoSignRunnable(), 1200, 1200);
    }

    public static Auktionshaus getPlugin() {
        return plugin;
    }

    public static FileConfiguration getLangConfig() {
        return langConfig;
    }

    /**
     * A new connection source on the database named in config.yml; the caller closes it.
     */
    public static ConnectionSource getConnectionSource() {
        FileConfiguration config = plugin.getConfig();
        String url = "jdbc:mysql://" + config.getString("host") + ":" + config.getString("port") + "/"
                + config.getString("database") + "?createDatabaseIfNotExist=true";
        try {
            return new JdbcConnectionSource(url, config.getString("user"), config.getString("password"));
        } catch (SQLException e) {
            // Wrapped unchecked so callers need no SQLException handling.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The live list, not a copy: additions made through it or through addSignLocation are seen by
     * every holder until setSignLocation swaps in another list.
     */
    public static List<SignLocation> getSignLocation() {
        return signLocation;
    }

    public static void setSignLocation(List<SignLocation> signLocations) {
        signLocation = signLocations;
    }

    public static void addSignLocation(SignLocation location) {
        signLocation.add(location);
    }

    public static HashMap<UUID, String> getCreatingSign() {
        return creatingSign;
    }

    /**
     * Keyed by player, so a second pending registration by the same player replaces the item of
     * the first.
     */
    public static void addCreatingSign(UUID uuid, String item) {
        creatingSign.put(uuid, item);
    }
}
