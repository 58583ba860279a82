// Plain stand-in for the phone: the run command. Starts the game-server stand-in, then the app under Robolectric.
package com.selrinia.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** mvn -q test-compile exec:exec@run-app, then type lines (see README.md). */
public final class DeviceMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(DeviceSession.class));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
