/*
 * Turns a video into a cover image for the recommendation being edited. On subscription a frame is
 * read from the video path and saved to a file by the recommendation service. The saved location
 * then arrives in onNext, which attaches it as an IMAGE body to the current recommendation's cover
 * when the cover id matches sectionId. RecomStop is then posted for the display.
 */
package com.dorlarel.application.framework.task;

import android.graphics.Bitmap;

import com.dorlarel.application.framework.state.RecommendationState.RecomStop;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.framework.util.VideoThumbnails;

import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.entity.ContentEntity;
import dorlarel.data.api.entities.entity.RecommendationItemEntity;
import dorlarel.data.api.entities.enumerations.FileTypeEnum;
import dorlarel.data.api.entities.enumerations.PartOfSectionEnum;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SaveCoverTask extends StateJob<String> {
	
	protected final String videoPath;
	protected final String sectionId;
	protected final String partOfSection;
	
	public SaveCoverTask(int displayId, String videoPath, String sectionId, String partOfSection){
		super(displayId);
		// All three constructor arguments are required; a null fails at construction.
		this.videoPath = Preconditions.checkNotNull(videoPath, "videoPath cannot be null");
		this.sectionId = Preconditions.checkNotNull(sectionId, "sectionId cannot be null");
		this.partOfSection = Preconditions.checkNotNull(partOfSection, "partOfSection cannot be null");
	}
	
	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<String> source() {
		return loadBitmap(videoPath).flatMap(new Func1<Bitmap, Observable<String>>() {
			@Override
			public Observable<String> call(Bitmap s) {
				return saveBitmap(s);
			}
			
			public Observable<String> saveBitmap(Bitmap bmp) {
				return recommendation().saveBitmapToFile(bmp);
			}
		});
	}
	
	/**
	 * The frame is read only when the Observable is subscribed, not when loadBitmap is called;
	 * exactly one bitmap is emitted, then completion.
	 */
	private Observable<Bitmap> loadBitmap(final String path){
		return Observable.create(new Observable.OnSubscribe<Bitmap>(){

			@Override
			public void call(Subscriber<? super Bitmap> s) {
				s.onNext(VideoThumbnails.getVideoFrame(path));
				s.onCompleted();
			}
		});
	}

	@Override
	public void onNext(String s) {
		// The string s is the saved image location and becomes the url of an IMAGE body. Only the
		// COVER part changes state, but RecomStop is posted for every part value.
		RecommendationItemEntity curr = recommendationState().getRecommendation();
		ContentEntity cover = findCoverContent(sectionId, curr);
		ContentBodyEntity body = createContentBody(FileTypeEnum.IMAGE.toString(), s);
		
		PartOfSectionEnum partOfSectionEnum = PartOfSectionEnum.fromValue(partOfSection);
		switch (partOfSectionEnum){
		case COVER:
			cover.cover = body;
			break;
		}
		
		
		eventBus().post(new RecomStop(getDisplayId()));
	}
	
	ContentBodyEntity createContentBody(String fileType, String url){
		ContentBodyEntity cbe = new ContentBodyEntity();
		cbe.fileType = fileType;
		cbe.url = url;
		return cbe;
	}
	
	/**
	 * Returns the recommendation's cover only if its id equals sectionId: with sectionId "s1", a
	 * cover whose id is "s1" is returned, and one with id "s2" gives null, as does a null
	 * sectionId, recommendation or cover.
	 */
	ContentEntity findCoverContent(final String sectionId, final RecommendationItemEntity recommendation){
		ContentEntity rtn = null;
		if(sectionId != null && recommendation != null){
			rtn = recommendation.cover;
			if(!(rtn != null && rtn.id != null && rtn.id.equals(sectionId))){
				rtn = null;
			}
		}
		return rtn;
	}
	
	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}
}
