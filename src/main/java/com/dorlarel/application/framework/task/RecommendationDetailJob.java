/*
 * recommendationId is required at construction and passed to recommendation().detailRecommendation
 * in source(). In onNext the mapped Recommendation is flagged with markStatsFetched and posted
 * inside a RecomItemHolder together with the display id; nothing is stored in
 * recommendationState().
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

import dorlarel.data.api.entities.response.RecommendationDetailResponse;
import rx.Observable;

/**
 * Fetches one recommendation and posts it after mapping through recomItemMapper.
 */
public class RecommendationDetailJob extends StateJob<RecommendationDetailResponse> {
    protected final String recommendationId;

    public RecommendationDetailJob(int displayId, String recommendationId) {
        super(displayId);
        // source() sends this id to the API, so a null id is rejected at construction.
        this.recommendationId = Preconditions.checkNotNull(recommendationId, "recommendationId cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<RecommendationDetailResponse> source() {
        return recommendation().detailRecommendation(recommendationId);
    }

    @Override
    public void onNext(RecommendationDetailResponse response) {
        Recommendation item = recomItemMapper().map(response);
        // Each mapped item is flagged before posting, so listeners always receive it with the
        // stats flag set.
        item.markStatsFetched();
        eventBus().post(new RecommendationState.RecomItemHolder(getDisplayId(), item));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
