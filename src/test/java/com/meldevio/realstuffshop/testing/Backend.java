package com.meldevio.realstuffshop.testing;

import com.meldevio.realstuffshop.R;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;

import shopserver.ShopServer;

/**
 * Test helper: one shop server stand-in per JVM, on the port of R.string.http_url. Call
 * {@link #start()} at the top of each test; it starts the server once and resets its data to the
 * seed on every call.
 */
public final class Backend {

    private static final String KEEPER = "shopserver-backend";
    private static ShopServer server;
    private static Thread keeper;

    private Backend() {
    }

    /** Takes the server down, so the app's calls fail to connect; the next start() brings it up. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static synchronized ShopServer start() {
        // ButterKnife re-enables clicks by a message on the main looper, which Robolectric drops
        // when a test ends right after a click: every test starts with clicks enabled.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (server != null && keeper.isAlive()) {
            server.reset();
            return server;
        }
        // Each Robolectric sandbox loads this class again: a server started from another sandbox
        // is found by its keeper thread, which stops it when interrupted, so the port is free (and
        // a sandbox whose server was stopped so starts a new one).
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (KEEPER.equals(t.getName())) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        URI uri = URI.create(RuntimeEnvironment.getApplication().getString(R.string.http_url));
        ShopServer started = ShopServer.start(uri.getPort() < 0 ? 80 : uri.getPort());
        keeper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                started.stop();
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
        server = started;
        return server;
    }
}
