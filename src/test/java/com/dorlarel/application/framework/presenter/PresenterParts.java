/*
 * Holds the helpers shared by the presenter tests in this package. run is the only place a
 * collected job is executed, and set writes into fields declared on StateJob. The field names the
 * tests pass to set must therefore match StateJob's own declarations.
 */
package com.dorlarel.application.framework.presenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.job.RxJob;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.util.JobScheduler;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.subscriptions.CompositeSubscription;

/**
 * What the presenters in these tests are built with: a scheduler that only collects the jobs they
 * start, a log that shows nothing, a way to hand a job what the app's data graph injects, and
 * one to run a job until its result shows.
 */
public final class PresenterParts {

    public static final MessageSink SILENT = new MessageSink() {
        @Override public void showMessage(String msg) { }
        @Override public void showTitledMessage(String title, String msg) { }
        @Override public void showConfirmation(String title, String msg) { }
    };

    private PresenterParts() { }

    static JobScheduler collecting(final List<RxJob<?>> jobs) {
        return new JobScheduler() {
            // The CompositeSubscription is dropped, so a queued job is tied to nothing here and
            // runs only when a test calls run.
            @Override public <R> void execute(RxJob<R> job, CompositeSubscription callback) { jobs.add(job); }
        };
    }

    /** Runs the job as the scheduler would and turns the main looper (20 ms a turn) until it is done. */
    static void run(RxJob<?> job, int turns, BooleanSupplier done) throws InterruptedException {
        job.subscribe();
        // done is checked before every turn, so a finished job ends the loop at once; for example,
        // 250 turns allow about five seconds.
        for (int i = 0; i < turns && !done.getAsBoolean(); i++) {
            // Idling delivers whatever has been posted to the main looper, and the sleep gives
            // other threads time to answer before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with the job's class name if no result shows within the given turns.
        assertTrue("no result from " + job.getClass().getSimpleName(), done.getAsBoolean());
    }

    static void set(Object job, String name, Object value) {
        try {
            // The field is looked up on StateJob itself, not on the job's own class, so only
            // fields StateJob declares can be set; any other name ends in an AssertionError.
            Field field = StateJob.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(job, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
