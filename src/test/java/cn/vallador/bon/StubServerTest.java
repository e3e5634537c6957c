package cn.vallador.bon;

import cn.vallador.bon.server.StandInServer;

import java.io.File;

import org.junit.BeforeClass;

/**
 * Starts the backend stand-in once per JVM on a free local port and points the app's one setting at it.
 * The setting is read once, when OkHttpUtil loads, so the port stays the same for the whole run.
 */
public abstract class StubServerTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        // Locking System.class and testing the property makes only the first test class start a
        // server. Port 0 lets it take a free port.
        synchronized (System.class) {
            if (System.getProperty("bon.server") == null) {
                int port = StandInServer.start(0, new File("stubs/server/data"));
                System.setProperty("bon.server", "http://127.0.0.1:" + port);
            }
        }
    }
}
