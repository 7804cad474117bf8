/*
 * Launches the server class in a second JVM at most once per test JVM and blocks until its port
 * accepts connections. Because start() is synchronized and process is a static field, later calls
 * return at once. If the port already answers, nothing is spawned. If the child exits, or the port
 * gives no answer within 20 seconds, start() throws IllegalStateException.
 */
package com.evrovan.teaxianzi;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the backend stand-in (stubs/teaserver, teaserver.TeaServer) for the tests: a separate
 * JVM on this JVM's class path, unless something already answers on 127.0.0.1:80. It is
 * stopped when this JVM exits. Its output goes to teaserver.log in java.io.tmpdir.
 */
public class StandInServer {
    /**
     * Set only after the child answers, so a call that threw leaves it null and the next call
     * tries again.
     */
    private static Process process;

    public static synchronized void start() throws IOException, InterruptedException {
        if (process != null || accepting()) {
            return;
        }
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // Only these three properties are passed on, and only when they are set in this JVM.
        for (String name : new String[] {"teaserver.keystore", "teaserver.storepass", "teaserver.seed"}) {
            if (System.getProperty(name) != null) {
                command.add("-D" + name + "=" + System.getProperty(name));
            }
        }
        command.add("teaserver.TeaServer");
        final Process started = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(
                        new File(System.getProperty("java.io.tmpdir"), "teaserver.log")))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                started.destroy();
            }
        });
        long deadline = System.currentTimeMillis() + 20 * 1000;
        while (!accepting()) {
            // The isAlive check makes a crashed child fail at once, instead of after the full 20
            // seconds.
            if (!started.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the stand-in server did not start on 127.0.0.1:80");
            }
            Thread.sleep(100);
        }
        process = started;
    }

    private static boolean accepting() {
        try (Socket socket = new Socket()) {
            // Each probe waits at most 500 ms, and try-with-resources closes the socket whether or
            // not it connects.
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
