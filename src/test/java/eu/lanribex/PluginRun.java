/*
 * Gives each test one plug-in run: the constructor empties the database and writes config.yml,
 * restart starts a new server on the same plugins folder, run plays console lines and returns what
 * was printed, and rows and execute reach the database directly over JDBC. The output of every
 * server instance goes into one buffer that run drains.
 */
package eu.lanribex;

import eu.lanribex.auction.AuctionManager;
import eu.lanribex.database.AsyncExecutorService;
import eu.lanribex.pojo.Auktionshaus_Offer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

import standin.StandInServer;

/**
 * The plug-in started from plugin.yml in the stand-in server, on the test database
 * auktionshaus_test of the MariaDB on localhost:3306.
 */
final class PluginRun implements AutoCloseable {
    /**
     * No database name, so the drop works even when the test database is absent.
     */
    private static final String DATABASE_URL = "jdbc:mysql://localhost:3306/";
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final File pluginsFolder;
    private StandInServer server;

    /** A start on an empty test database with a new data folder. */
    PluginRun(File pluginsFolder) throws Exception {
        this.pluginsFolder = pluginsFolder;
        try (Connection connection = DriverManager.getConnection(DATABASE_URL, "root", "")) {
            // onEnable recreates it through createDatabaseIfNotExist and its table creation.
            connection.createStatement().execute("DROP DATABASE IF EXISTS auktionshaus_test");
        }
        File dataFolder = new File(pluginsFolder, "Auktionshaus");
        dataFolder.mkdirs();
        Files.write(new File(dataFolder, "config.yml").toPath(),
                "host: localhost\nport: 3306\ndatabase: auktionshaus_test\nuser: root\npassword: \"\"\n".getBytes(StandardCharsets.UTF_8));
        restart();
    }

    void restart() throws Exception {
        // The old server is stopped before a new one enables the plug-in again.
        if (server != null) server.stop();
        server = new StandInServer(pluginsFolder, new PrintStream(output, true, "UTF-8"));
    }

    /** Plays console lines, waits for the matching runs and database work they started, and returns what was printed. */
    String run(String... lines) throws Exception {
        for (String line : lines) server.handle(line);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 5 ms, for up to 10 s, until no Material's lowercase name, the form
        // ItemHandler uses, is locked by a queued or running matching run.
        while (Arrays.stream(Material.values()).anyMatch(m -> AuctionManager.getInstance().isItemLocked(m.name().toLowerCase()))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("matching run did not end");
            Thread.sleep(5);
        }
        // A waiting select queues behind all database work already handed to the single database
        // thread, so when it returns that work is done.
        AsyncExecutorService.selectObjektSQL("SELECT 1", Auktionshaus_Offer.class);
        String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
        // Reset so the next run returns only its own output.
        output.reset();
        return printed;
    }

    /** Rows of a query on the test database, each as its columns joined by commas. */
    static List<String> rows(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = connect();
             ResultSet result = connection.createStatement().executeQuery(sql)) {
            while (result.next()) {
                List<String> columns = new ArrayList<>();
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) columns.add(result.getString(i));
                // String.join writes a null column as "null", which is why tests wrap nullable
                // columns in IFNULL.
                rows.add(String.join(",", columns));
            }
        }
        return rows;
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection(DATABASE_URL + "auktionshaus_test", "root", "");
    }

    static void execute(String sql) throws SQLException {
        try (Connection connection = connect()) {
            connection.createStatement().execute(sql);
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
