/*
 * Starts the plug-in with no console lines, then checks that it wrote its language file, created
 * four tables in the test schema and answers a joined player's /offer list and bare /offer.
 */
package eu.lanribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {
    @Test
    void startWritesLangCreatesTablesAndAnswersCommands() throws Exception {
        start();
        assertTrue(new File(folder, "Auktionshaus/lang.yml").exists());
        // ORDER BY 1 sorts by table name, so the expected list stays alphabetical.
        assertEquals(Arrays.asList("auktionshaus_delivery", "auktionshaus_demand", "auktionshaus_offer", "auktionshaus_transaction"),
                PluginRun.rows("SELECT table_name FROM information_schema.tables WHERE table_schema = 'auktionshaus_test' ORDER BY 1"));
        assertEquals("[to alice] [Auktionshaus] Deine Angebote:\n[to alice] --------------------------------------------\n"
                + "[to alice] /offer create <item> <amount> <price> | delete <id> | list\n",
                run.run("join alice", "alice /offer list", "alice /offer"));
    }
}
