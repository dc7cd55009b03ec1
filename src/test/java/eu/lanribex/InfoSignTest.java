/*
 * Binds info signs by a command plus a click and checks what the timed refresh writes on them, the
 * JSON file they are stored in, and how stored signs behave across a restart.
 */
package eu.lanribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InfoSignTest extends PluginTest {
    @BeforeEach
    void startWithPlayers() throws Exception {
        start("join alice", "join bob", "give alice stone 64", "money bob 100", "sign world 10 64 10", "sign world 12 64 10");
    }

    File signPath() {
        return new File(folder, "Auktionshaus/infosigns.json");
    }

    String signFile() throws Exception {
        File file = signPath();
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    void registerBindsTheNextClickedSign() throws Exception {
        // A click with no pending registration leaves the sign blank; look prints its four lines
        // joined by " | ".
        assertEquals(" |  |  | \n", run.run("click alice world 10 64 10", "look world 10 64 10"));
        // The command prompts, the next click binds the sign, and the sign shows "Please wait..."
        // until the first refresh.
        assertEquals("[to alice] [Auktionshaus] Bitte Rechtsklick auf das Schild.\n[to alice] [Auktionshaus] Registiert\n |  | Please wait... | \n",
                run.run("alice /infosign register stone", "click alice world 10 64 10", "look world 10 64 10"));
        assertTrue(signFile().contains("\"material\":\"stone\""));
        assertEquals("[to alice] Coming soon...\n[to alice] /infosign register <item> | unregister\n", run.run("alice /infosign unregister"));
    }

    @Test
    void refreshShowsAveragesWithTrendAndLowestOfferAndDropsGoneSigns() throws Exception {
        run.run("alice /infosign register stone", "click alice world 10 64 10", "alice /infosign register dirt", "click alice world 12 64 10");
        run.run("alice /offer create stone 10 3", "bob /demand create stone 10 3", "alice /offer create stone 5 4");
        // First refresh: one trade of 10 at 3 gives average 3, and the lowest open ask, the 5 at
        // 4, is the price; dirt has no trades or offers. The second refresh sees an unchanged
        // average.
        assertEquals("Name: | STONE | AVG: 3.0000 ⇗⇗ | Preis: 4\nName: | DIRT | AVG: - ⇘⇘ | Preis: -\nName: | STONE | AVG: 3.0000 ⇒ | Preis: 4\n",
                run.run("tick 1200", "look world 10 64 10", "look world 12 64 10", "tick 1200", "look world 10 64 10"));
        run.run("alice /offer create stone 10 1", "bob /demand create stone 10 1");
        // Trades of 10 at 3 and 10 at 1 average 2, shown falling; the open ask at 4 is untouched.
        assertEquals("Name: | STONE | AVG: 2.0000 ⇘⇘ | Preis: 4\n", run.run("tick 1200", "look world 10 64 10"));
        // After a restart the stone sign's world is not loaded until a line names it, and the dirt sign is gone.
        Files.write(signPath().toPath(), signFile().replace("\"world\":\"world\",\"x\":10.0", "\"world\":\"nether\",\"x\":10.0").getBytes(StandardCharsets.UTF_8));
        // Restarts on the edited file: the dirt sign's block is no longer there, and the stone
        // sign now names a world that is not loaded yet.
        run.restart();
        run.run("tick 1200");
        assertFalse(signFile().contains("dirt"));
        // The stone sign survived the earlier refresh with its stored average of 2, so this
        // refresh shows it flat.
        assertEquals("Name: | STONE | AVG: 2.0000 ⇒ | Preis: 4\n", run.run("sign nether 10 64 10", "tick 1200", "look nether 10 64 10"));
    }
}
