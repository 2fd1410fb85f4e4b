package com.ixtatia.partscan.android.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's entry point (not a test). The app runs on the JVM with Robolectric as its
 * host: {@link HostSession} launches the manifest's launcher activity in the manifest's
 * application, then carries out the commands given in the system property {@code host.commands}
 * (separated by ';'), see {@link HostSession}.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.commands", String.join(";", args));
        }
        Result result = new JUnitCore().run(Request.method(HostSession.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
