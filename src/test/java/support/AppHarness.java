package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import org.dalvaria.IF.IF;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.SdkServer;

/** Launches the app as a device does, with the SDK's server stand-in running. */
public final class AppHarness {

    private AppHarness() {
    }

    /** Starts the server stand-in, then IF through create, start and resume, and waits for its guest login. */
    public static ActivityController<IF> launchController() throws Exception {
        // Started before the activity, because the guest login that IF's start makes must get an
        // answer.
        SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, because the start already goes to the network.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<IF> controller = Robolectric.buildActivity(IF.class).setup();
        // A non-null id marks the guest login as finished; setup alone returns before the answer
        // arrives.
        waitFor("the start's guest login", () -> controller.get().getMenaId() != null);
        return controller;
    }

    public static IF launch() throws Exception {
        return launchController().get();
    }

    /** Lists the app's process at the given importance, which tells foreground from background. */
    public static void setAppImportance(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        // The shadow ActivityManager reports only this process, so the app reads exactly this
        // importance.
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Work posted to the main looper, such as answers from worker threads, runs before
            // each check. A check also runs after the deadline passes, before the failure.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep gives worker threads time between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before failing, so the runner still sees it.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
