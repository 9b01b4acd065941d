/*
 * Launches the server as a separate java process that runs stubs/server/ServerStandIn.java with
 * the port and drivers.json, unless something already accepts connections on PORT. It also fetches
 * back over HTTP what the server received. A plain TCP connect is the only readiness check, so any
 * program on that port counts as started.
 */
package com.zenvirio.trucktax.eld;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the server stand-in (stubs/server) on the port of the app's server (system property
 * eld.server, default 127.0.0.1:8089) unless one already listens there, and reads back what it
 * received.
 */
public final class ServerStandInProcess {
    /**
     * The port comes from the eld.server URI; URI.getPort returns -1 when that URI names no port.
     */
    private static final int PORT = URI.create(System.getProperty("eld.server", "http://127.0.0.1:8089/")).getPort();
    private static Process process;

    private ServerStandInProcess() {
    }

    /**
     * synchronized so two callers cannot launch two processes. The relative paths resolve against
     * the working directory.
     */
    public static synchronized void ensureStarted() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/ServerStandIn.java", String.valueOf(PORT), "stubs/server/drivers.json")
                .redirectErrorStream(true).redirectOutput(new File("target/server-stand-in.log")).start();
        // Destroys the child when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        // Polls every 200 ms for up to 60 s, failing early if the process has exited.
        long end = System.currentTimeMillis() + 60_000;
        while (!listening()) {
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new IllegalStateException("server stand-in did not start; see target/server-stand-in.log");
            }
            Thread.sleep(200);
        }
    }

    /** The JSON array of the bodies the stand-in received on path. */
    public static String received(String path) throws Exception {
        // path goes into the query string unencoded.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/stand-in/received?path=" + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
