package com.dorlarel.application.framework.util;

import com.dorlarel.application.framework.job.RxJob;

import rx.subscriptions.CompositeSubscription;

/**
 * JobQueueScheduler accepts a null callback and still subscribes the job.
 */
public interface JobScheduler {

    /**
     * Run a job and callback a subscriber passed in.
     */
    @SuppressWarnings("unchecked")
    <R> void execute(RxJob<R> job, CompositeSubscription callback);
}
