/*
 * Likes or unlikes one recommendation, as chosen by the isLike flag, with a request carrying only
 * its id. Success and failure both end with a RecomKey event for that id.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.RecommendationState.RecomKey;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.util.Preconditions;

import dorlarel.data.api.entities.request.LikeRecomRequest;

import okhttp3.ResponseBody;
import rx.Observable;

public class LikeRecommendationTask extends StateJob<ResponseBody> {
	
	private final String recommendationId;
	private final boolean isLike;
	
	public LikeRecommendationTask(int displayId, String recommendationId, boolean isLike) {
		super(displayId);
		// A null id fails here, at construction, rather than later inside the request.
		this.recommendationId = Preconditions.checkNotNull(recommendationId, "recommendationId cannot be null");
		this.isLike = isLike;
	}

	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<ResponseBody> source() {
		
		return isLike ? commentAndLike().likeRecommendation(buildLikeRequest(recommendationId)) : 
			commentAndLike().cancelLikeOnRecom(buildLikeRequest(recommendationId));
	}

	@Override
	public void onNext(ResponseBody response) {		
		eventBus().post(new RecomKey(getDisplayId(), recommendationId));
	}

	@Override
	public void onError(Throwable throwable) {
		// Base error handling runs first; the RecomKey that follows is the same event a success
		// posts, so listeners get one signal for both outcomes.
		super.onError(throwable);
		
		eventBus().post(new RecomKey(getDisplayId(), recommendationId));
	}
	
	private LikeRecomRequest buildLikeRequest(final String recmdId){
		LikeRecomRequest rtn = new LikeRecomRequest();
		rtn.recmdId = recmdId;
		return rtn;
	}
	

}
