package com.dorlarel.application.framework.util;

import com.dorlarel.application.framework.job.RxJob;

import rx.subscriptions.CompositeSubscription;

/**
 * JobQueueScheduler accepts null subscriptions and still subscribes the job.
 */
public interface JobScheduler {

    /**
     * Run a job and add its subscription to the subscriptions passed in.
     */
    @SuppressWarnings("unchecked")
    <R> void execute(RxJob<R> job, CompositeSubscription subscriptions);
}
