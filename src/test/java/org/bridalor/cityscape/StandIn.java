package org.bridalor.cityscape;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a fresh backend stand-in on a free loopback port, which the app's "cityscape.api"
 * setting points at, and a wait that runs the main looper until the app has what a test asks for.
 */
public final class StandIn {

    private StandIn() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = StandInServer.start(0);
        System.setProperty("cityscape.api", StandInServer.url(server));
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
