package com.valrevio.kdtk;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command outside surefire: runs {@link AppLauncher} through JUnitCore.
 * Arguments: [PNG file] [steps file]. See README.md, "Start the app".
 */
public final class LaunchMain {

    private LaunchMain() { }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) System.setProperty("kdtk.screenshot", args[0]);
        if (args.length > 1) System.setProperty("kdtk.steps", args[1]);
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
