package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.job.RxJob;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.util.JobScheduler;

import java.lang.reflect.Field;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * What the presenters in these tests are built with: a scheduler that only collects the jobs they
 * start, a log that shows nothing, and a way to hand a job what the app's data graph injects.
 */
final class PresenterParts {

    static final MessageSink SILENT = new MessageSink() {
        @Override public void showMessage(String msg) { }
        @Override public void showTitledMessage(String title, String msg) { }
        @Override public void showConfirmation(String title, String msg) { }
    };

    private PresenterParts() { }

    static JobScheduler collecting(final List<RxJob<?>> jobs) {
        return new JobScheduler() {
            @Override public <R> void execute(RxJob<R> job, CompositeSubscription callback) { jobs.add(job); }
        };
    }

    static void set(Object job, String name, Object value) {
        try {
            Field field = StateJob.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(job, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
