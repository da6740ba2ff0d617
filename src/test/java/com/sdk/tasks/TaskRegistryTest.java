/*
 * Checks the job source built by TaskRegistry.Companion.create. A job runs its action off the main
 * looper after its delay, then reports the result or the error on the main looper. Jobs queued
 * after reset still run and report, and a cancelled job reports nothing. Each test queues work
 * through run, which records every callback into calls, and then polls with await, which idles the
 * Robolectric main looper so that posted callbacks get delivered.
 */
package com.sdk.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sdk.coroutines.Launcher;
import com.zalratec.jobs.BackgroundJob;
import com.zalratec.jobs.JobSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRegistryTest {
    private final JobSource jobs = TaskRegistry.Companion.create(new Launcher());
    /**
     * A CopyOnWriteArrayList because the action adds to it on a background thread while the test
     * thread reads its size and contents.
     */
    private final List<Object> calls = new CopyOnWriteArrayList<>();

    /**
     * Labels an entry by whether it ran on the main looper's thread, so the expected lists prove
     * where the action and the callbacks ran.
     */
    private static String thread() {
        return Looper.getMainLooper().isCurrentThread() ? "main" : "background";
    }

    private <R> void run(long delayMs, kotlin.jvm.functions.Function0<R> action) {
        // The success callback records the result with its thread. The error callback records the
        // Throwable itself, so a test can compare it by identity. Both return Unit.INSTANCE
        // because they are Kotlin function types called from Java.
        jobs.<R>getJob(delayMs).execute(action, result -> {
            calls.add("success " + result + " on " + thread());
            return Unit.INSTANCE;
        }, error -> {
            calls.add(error);
            return Unit.INSTANCE;
        });
    }

    // Runs the main looper until count calls have come, or for waitMs when count is 0.
    private void await(int count, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        // With count 0 the size is ignored and the loop simply runs for waitMs, so a test can
        // check that nothing more arrives. Otherwise it stops once calls reaches count or the time
        // runs out, and a timeout then shows up as a failed assertion rather than a hang.
        while (System.currentTimeMillis() < end && (count == 0 || calls.size() < count)) {
            // Without idling the shadow main looper, the reports posted to the main thread would
            // not run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void runsTheActionAfterTheDelayAndReportsOnTheMainLooper() throws InterruptedException {
        long start = System.nanoTime();
        run(100, () -> {
            calls.add("action on " + thread());
            return "one";
        });
        await(2, 5000);
        // 100 ms is 100_000_000 ns, so this shows the action did not start before its delay.
        assertTrue(System.nanoTime() - start >= 100_000_000L);
        assertEquals(Arrays.asList("action on background", "success one on main"), calls);

        // With a 60 s delay this job cannot fire inside the 5 s wait, so only the zero-delay job
        // adds the third entry.
        run(60_000, () -> "stale");
        jobs.reset();
        run(0, () -> "two");
        await(3, 5000);
        assertEquals(Arrays.asList("action on background", "success one on main", "success two on main"), calls);
    }

    @Test
    public void reportsAnActionsErrorOnceAndNoSuccess() throws InterruptedException {
        IllegalStateException failure = new IllegalStateException("action failed");
        run(0, () -> {
            throw failure;
        });
        await(1, 5000);
        // A fixed 200 ms wait after the first report gives any duplicate error or stray success
        // time to show up before the size is checked.
        await(0, 200);
        assertEquals(1, calls.size());
        assertSame(failure, calls.get(0));
    }

    @Test
    public void cancelledJobReportsNothing() throws InterruptedException {
        BackgroundJob<String> job = jobs.getJob(50);
        job.execute(() -> "never", result -> {
            calls.add(result);
            return Unit.INSTANCE;
        }, error -> {
            calls.add(error);
            return Unit.INSTANCE;
        });
        // Cancelled before its 50 ms delay passes; the 300 ms wait below outlasts that delay
        // several times over.
        job.cancel();
        await(0, 300);
        assertEquals(Collections.emptyList(), calls);
    }
}
