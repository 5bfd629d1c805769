/*
 * Uploads files and reports progress, leaving the server call that confirms each finished upload
 * to subclasses through notifyFileUploaded. For each path the chain asks for an upload token,
 * records the token's file key at progress 0.0 and starts the upload. Every progress recorder then
 * passes in order through handleRecorder, which either stores the new progress or, at 1.0 with a
 * hash, confirms the upload and marks the key done. onNext turns the shared progress map into an
 * averaged UploadStateEvent or an UploadDoneEvent.
 */
package com.dorlarel.application.framework.task;

import android.util.Log;

import com.dorlarel.application.framework.state.AppState.DualFlagEvent;
import com.dorlarel.application.framework.state.AppState.UploadDoneEvent;
import com.dorlarel.application.framework.state.AppState.UploadStateEvent;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.entity.UploadFile;
import dorlarel.data.api.entities.request.NotifyFileUploadedRequest;
import dorlarel.data.api.entities.response.UploadTokenResponse;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 上传相关文件
 */
public abstract class UploadFilesBaseTask extends StateJob<FileUploadStateRecorder> {

	// 已提交上传的文件数目
	private int uploadedCount = 0;
	
	// 需要上传的文件列表
	private final List<String> filePaths = new ArrayList<>();
	
	/**
	 * Holds progress per file key from the upload token, not per path: 0.0 to 1.0 while uploading
	 * and 2.0 once confirmed. A key appears only after its token arrives, so a path still waiting
	 * for one counts neither in the average nor in the done check.
	 */
	private Map<String, Double> fileProgress;
	
	public UploadFilesBaseTask(int displayId, String filePath) {
		super(displayId);

		// Only one path is held; a null path fails at construction.
		filePaths.add(Preconditions.checkNotNull(filePath, "filePaths cannot be null"));
		fileProgress = new HashMap<>();
	}

	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<FileUploadStateRecorder> source() {
		return uploadFiles(filePaths);
	}

	/**
	 * 累计已提交上传的文件数
	 */
	private void incrementUploadedCount(){
		uploadedCount ++;
	}
	
	/**
	 * 记录文件开始上传
	 * @param filePath
	 */
	private void markFileStarted(final String filePath){
		fileProgress.put(filePath, 0.0);
	}

	private void setFileProgress(final String filePath, final Double progress){
		fileProgress.put(filePath, progress);
	}

	private void markFileUploaded(final String filePath){
		// 2.0 is kept apart from 1.0, so a recorder that reaches 100% without a hash, or before
		// confirmation, is not treated as done.
		fileProgress.put(filePath, 2.0);
	}
	
	/**
	 * 返回文件上传平均进度
	 */
	private double averageProgress(){
		// Confirmed files count as 1 in the sum: with keys at 2.0 and 0.5 the result is (1 + 0.5)
		// / 2 = 0.75. The map is non-empty whenever onNext calls this, since a key is added before
		// its upload can emit.
		double sumProgress = 0;
		for (double progress : fileProgress.values()){
			if(progress == 2.0)
				progress = 1;
			sumProgress += progress;
		}
		
		return sumProgress / (double) fileProgress.size();
	}
	
	/**
	 * 是否全部文件上传完毕
	 */
	private boolean allFilesUploaded(){
		for (double progress : fileProgress.values())
			if(progress != 2.0)
				return false;
		return true;
	}
	
	/**
	 * 根据文件路径执行上传操作
	 */
	public Observable<FileUploadStateRecorder> uploadFiles(final List<String> paths) {
		if (paths == null || paths.size() == 0) {
			return null;
		}

		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> s) {
				for (String path : paths) {
					incrementUploadedCount();
					
					s.onNext(path);
				}

				s.onCompleted();
			}
		}).flatMap(new Func1<String, Observable<FileUploadStateRecorder>>() {
			@Override
			public Observable<FileUploadStateRecorder> call(String s) {
				return uploadPath(s);
			}

			public Observable<FileUploadStateRecorder> uploadPath(final String filePath) {
				// Each path gets its own upload token; flatMap lets uploads for several paths run
				// and emit interleaved.
				return person().applyForUploadTokenForProfilePhoto().flatMap(new Func1<UploadTokenResponse, Observable<FileUploadStateRecorder>>() {
					@Override
					public Observable<FileUploadStateRecorder> call(UploadTokenResponse s) {
						return uploadWith(s);
					}

					public Observable<FileUploadStateRecorder> uploadWith(final UploadTokenResponse uploadToken){
						markFileStarted(uploadToken.fileKey);
						UploadFile uploadFile = UploadFile.create(uploadToken.fileId, uploadToken.fileKey, uploadToken.uploadToken, filePath);
						return recommendation().uploadFile(uploadFile);
					}
				});
			}
		}).concatMap(new Func1<FileUploadStateRecorder, Observable<FileUploadStateRecorder>>(){
			@Override
			public Observable<FileUploadStateRecorder> call(FileUploadStateRecorder s) {
				return handleRecorder(s);
			}
			
			// concatMap handles recorders one at a time in arrival order, so a confirmation call
			// finishes before the next recorder's progress is applied.
			public Observable<FileUploadStateRecorder> handleRecorder(final FileUploadStateRecorder recorder){
				Log.v("postrecom", "progress: " + recorder.fileKey + ": " + recorder.progressPercent);
				
				// Only a recorder at exactly 1.0 that carries a file hash triggers the subclass
				// confirmation. The key is marked 2.0 once that call responds, and a new recorder
				// with progress 1 is emitted in place of the incoming one.
				if(recorder.progressPercent == 1.0 && recorder.fileHash != null){
					return notifyFileUploaded(NotifyFileUploadedRequest.create(recorder.fileKey, recorder.fileHash)).flatMap(new Func1<ResponseBody, Observable<FileUploadStateRecorder>>(){

						@Override
						public Observable<FileUploadStateRecorder> call(ResponseBody s) {
							return notifyDone(s);
						}

						public Observable<FileUploadStateRecorder> notifyDone(final ResponseBody r) {
							return Observable.create(new Observable.OnSubscribe<FileUploadStateRecorder>(){
								@Override
								public void call(Subscriber<? super FileUploadStateRecorder> s) {
									markFileUploaded(recorder.fileKey);
									
									FileUploadStateRecorder recorder2 = new FileUploadStateRecorder();
									recorder2.progressPercent = 1;
									recorder2.fileHash = recorder.fileHash;
									recorder2.fileKey = recorder.fileKey;
									s.onNext(recorder2);
									s.onCompleted();
								}
							});
						}
					});
				} else {
					return Observable.create(new Observable.OnSubscribe<FileUploadStateRecorder>(){
						@Override
						public void call(Subscriber<? super FileUploadStateRecorder> s) {
							// Any other recorder just updates its key's progress and is passed on
							// unchanged.
							setFileProgress(recorder.fileKey, recorder.progressPercent);
							s.onNext(recorder);
							s.onCompleted();
						}
					});
				}
			}
		});
	}

	protected abstract Observable<ResponseBody> notifyFileUploaded(NotifyFileUploadedRequest notifyFileUploadedRequest);

	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}

	@Override
	public void onNext(FileUploadStateRecorder s) {
		// Once every tracked file is at 2.0, UploadDoneEvent is posted instead of progress.
		// Otherwise a fresh recorder carrying only the averaged progress is posted.
		if(allFilesUploaded()){
			eventBus().post(new UploadDoneEvent(getDisplayId()));
		} else {
			FileUploadStateRecorder recorder = new FileUploadStateRecorder();
			recorder.progressPercent = averageProgress();
			
			eventBus().post(new UploadStateEvent(getDisplayId(), recorder));
		}
	}
	
	@Override
	protected Object loadingState(boolean isLoading) {
		// Every loading change is reported as a DualFlagEvent for the display.
		return new DualFlagEvent(getDisplayId(), isLoading);
	}
	
}
