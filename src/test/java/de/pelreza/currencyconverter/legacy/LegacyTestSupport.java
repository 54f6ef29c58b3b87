/*
 * Starts the legacy MainActivity for tests and waits for its background work. startMain starts the
 * rates server, empties MainActivity's static lists of tasks and task parameters, builds a visible
 * activity and runs the main looper once. waitFor checks a condition, then idles the looper and
 * sleeps until the condition holds or ten seconds pass. Both rely on idle, which runs the main
 * looper's pending work so that results posted back by background threads reach the activity.
 */
package de.pelreza.currencyconverter.legacy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import de.pelreza.currencyconverter.main.MainActivity;
import ratesserver.RatesServer;

/** Starts the legacy app as a user would and waits for its background work. */
final class LegacyTestSupport {
    private LegacyTestSupport() {
    }

    static MainActivity startMain() {
        RatesServer.start();
        // the pending downloads of an earlier test's activity
        MainActivity.getTasks().clear();
        MainActivity.getTasksParams().clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, while the AsyncTasks work on their threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is ten seconds ahead, measured with the monotonic nanoTime clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                // The sleep gives the AsyncTask threads real time to finish before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
