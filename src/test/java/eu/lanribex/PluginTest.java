package eu.lanribex;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** A test that starts the plug-in in the stand-in server and stops it afterwards. */
abstract class PluginTest {
    @TempDir
    File folder;
    PluginRun run;

    void start(String... lines) throws Exception {
        run = new PluginRun(folder);
        run.run(lines);
    }

    @AfterEach
    void stop() {
        run.close();
    }
}
