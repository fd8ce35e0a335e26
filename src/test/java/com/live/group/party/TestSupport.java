package com.live.group.party;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Shared by the tests: waits on the main looper (the test thread) in a bounded loop. */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the API server stand-in once per JVM and points the networking stand-in at it. */
    public static backend.ApiServer server() {
        return backend.ApiServer.shared();
    }

    /**
     * Runs every task due now on the paused main looper; tasks posted with a delay stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each pass idles the looper, then sleeps 10 ms so work on other threads, such as network
        // calls, can post its answer back.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 30 s");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns with the condition possibly unmet; the
                // caller's next assertion then reports it.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs whatever the work that met the condition posted, before the caller asserts.
        idle();
    }

    // MainActivity's Live tab re-posts its reel scrolling with no delay, so a paused main looper
    // never becomes idle: tests that start MainActivity use @LooperMode(INSTRUMENTATION_TEST), where
    // the main looper runs on its own thread, and reach it through these.

    /** Runs the action on the main thread and returns its result. */
    public static <T> T onMain(Supplier<T> action) {
        AtomicReference<T> result = new AtomicReference<>();
        // runOnMainSync blocks until the action has run, so the result is set before it is read.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> result.set(action.get()));
        return result.get();
    }

    public static void onMain(Runnable action) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(action);
    }

    /** Checks the condition on the main thread until it holds; fails after thirty seconds. */
    public static void waitForOnMain(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        // No idle here: the main looper runs on its own thread, so this thread only polls.
        while (!onMain(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
