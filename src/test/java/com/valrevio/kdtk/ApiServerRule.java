package com.valrevio.kdtk;

import com.valrevio.kdtk.server.ApiServer;
import com.valrevio.kdtk.server.Store;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.LongPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;

/**
 * Test helper: the API server stand-in (stubs/server) on 127.0.0.1 at the port of the manifest's
 * {@code _base_host}. It runs while a test that holds the rule runs, from the seed data, and stops
 * after it, so that tests with their own endpoint on that port can follow.
 * <pre>
 *   &#64;Rule public final ApiServerRule server = new ApiServerRule();
 * </pre>
 * Robolectric loads test classes once per sandbox, so the running server is found through JDK
 * types kept in the system properties rather than through a static field.
 */
public class ApiServerRule extends ExternalResource {

    private static final String RESET = "kdtk.apiServer.reset";
    private static final String QUIET = "kdtk.apiServer.quiet";
    private static final String STOP = "kdtk.apiServer.stop";
    private static final String CODES = "kdtk.apiServer.codes";

    @Override
    protected void before() {
        start();
        reset();
    }

    @Override
    protected void after() {
        // what the test's screens left for the main thread runs now (ButterKnife re-enables clicks
        // with a post after each click: dropped, every later click in this JVM would be ignored)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        stop();
    }

    /** Stops the server stand-in if it runs, which frees its port. */
    public static synchronized void stop() {
        Properties p = System.getProperties();
        Object stop = p.remove(STOP);
        p.remove(RESET);
        p.remove(QUIET);
        p.remove(CODES);
        if (stop != null) ((Runnable) stop).run();
    }

    /** Starts the server stand-in unless it runs already in this JVM. */
    public static synchronized void start() {
        Properties p = System.getProperties();
        if (p.get(RESET) != null) return;
        try {
            ApiServer server = new ApiServer(port(), new Store()).start();
            p.put(RESET, (Runnable) () -> server.store().reset());
            p.put(QUIET, (LongPredicate) server::isQuiet);
            p.put(STOP, (Runnable) server::stop);
            p.put(CODES, (java.util.function.UnaryOperator<String>) server.store()::sentCode);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("API server stand-in could not listen on 127.0.0.1:" + port(), e);
        }
    }

    /** Drops what earlier tests changed: users, sessions, answers... are the seed's again. */
    public static void reset() {
        ((Runnable) System.getProperties().get(RESET)).run();
    }

    /** The SMS code the server last sent to this phone (a new random one each time). */
    @SuppressWarnings("unchecked")
    public static String codeSentTo(String mobile) {
        return ((java.util.function.UnaryOperator<String>) System.getProperties().get(CODES)).apply(mobile);
    }

    /** The server has answered everything asked and nothing came for quietMs. */
    public static boolean isQuiet(long quietMs) {
        Object q = System.getProperties().get(QUIET);
        return q == null || ((LongPredicate) q).test(quietMs);
    }

    /** The port of _base_host in src/main/AndroidManifest.xml (8090 when none is found). */
    static int port() {
        for (String path : new String[]{"src/main/AndroidManifest.xml", "../src/main/AndroidManifest.xml"}) {
            File f = new File(path);
            if (!f.isFile()) continue;
            try {
                String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"_base_host\"\\s+android:value=\"https?://[^:/\"]+:(\\d+)").matcher(xml);
                if (m.find()) return Integer.parseInt(m.group(1));
            } catch (java.io.IOException ignored) {
                // falls through to the default
            }
        }
        return 8090;
    }
}
