package app.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper in step with real time (for the app's worker threads) until a condition holds. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lets the live screen's own list load (its worker "live-load" and the apply it posts) finish, so
     * that lists a test applies afterwards are not replaced by it.
     */
    public static void settleLoad() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("live-load")) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
