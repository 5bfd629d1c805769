/*
 * Child graph of ApplicationComponent for the background work layer. Each inject overload fills
 * the fields of one task or job type, using bindings from a caller-supplied DoModule and
 * MapperModule plus the parent's bindings. An instance comes from
 * ApplicationComponent.createDataSubcomponent, and each task or job is injected by passing it to
 * its matching overload.
 */
package com.dorlarel.application.presentation.component;

import com.dorlarel.application.framework.task.AccessTokenJob;
import com.dorlarel.application.framework.task.CaptchaStartTimeTask;
import com.dorlarel.application.framework.task.CaptchaTask;
import com.dorlarel.application.framework.task.CancelFollowTask;
import com.dorlarel.application.framework.task.ChangeAvatarTask;
import com.dorlarel.application.framework.task.ChangeCoverPhotoTask;
import com.dorlarel.application.framework.task.ChangePersonInfoTask;
import com.dorlarel.application.framework.task.CheckUserExistenceTask;
import com.dorlarel.application.framework.task.ClearCacheTask;
import com.dorlarel.application.framework.task.CommentsListJob;
import com.dorlarel.application.framework.task.CompressVideoJob;
import com.dorlarel.application.framework.task.DailyActivePersonsJob;
import com.dorlarel.application.framework.task.FollowJob;
import com.dorlarel.application.framework.task.InterestedRecommendationsJob;
import com.dorlarel.application.framework.task.LastCaptchaTimeLoadTask;
import com.dorlarel.application.framework.task.LikeRecommendationTask;
import com.dorlarel.application.framework.task.LikesListJob;
import com.dorlarel.application.framework.task.ListCategoriesJob;
import com.dorlarel.application.framework.task.LogoutTask;
import com.dorlarel.application.framework.task.LoginTask;
import com.dorlarel.application.framework.task.PersonDetailJob;
import com.dorlarel.application.framework.task.PostCommentTask;
import com.dorlarel.application.framework.task.PostRecommendationTask;
import com.dorlarel.application.framework.task.PostSpitSlotTask;
import com.dorlarel.application.framework.task.RecommendationDetailJob;
import com.dorlarel.application.framework.task.RecommendationsByCategoryJob;
import com.dorlarel.application.framework.task.RecommendationsByReferrerJob;
import com.dorlarel.application.framework.task.RecordTokenTask;
import com.dorlarel.application.framework.task.RemoveCommentTask;
import com.dorlarel.application.framework.task.ResetPasswordTask;
import com.dorlarel.application.framework.task.SaveCoverTask;
import com.dorlarel.application.framework.task.SearchPersonJob;
import com.dorlarel.application.framework.task.SelectRecommendationsJob;
import com.dorlarel.application.framework.task.SignUpTask;
import com.dorlarel.application.framework.task.UserExistenceCaptchaTask;
import com.dorlarel.application.framework.mappers.di.MapperModule;

import dagger.Subcomponent;

import dorlarel.data.dataorg.di.DoModule;

@Subcomponent(modules = {DoModule.class, MapperModule.class})
public interface DataSubcomponent {
  // Java picks the overload from the argument's static type, and only members of that type and its
  // supertypes are injected, so a subclass passed as its parent type gets none of its own fields.
  void inject(CaptchaTask captchaTask);

  void inject(UserExistenceCaptchaTask captchaTask);

  void inject(LastCaptchaTimeLoadTask captchaTask);

  void inject(LoginTask loginTask);

  void inject(LogoutTask logoutTask);

  void inject(PostCommentTask postCommentTask);

  void inject(PostRecommendationTask postRecommendationTask);

  void inject(RecordTokenTask recordTokenTask);

  void inject(CaptchaStartTimeTask captchaTimeTask);

  void inject(RemoveCommentTask removeCommentTask);

  void inject(ResetPasswordTask resetPasswordTask);

  void inject(SaveCoverTask saveCoverTask);

  void inject(SignUpTask signUpTask);

  void inject(PostSpitSlotTask postSpitSlotTask);

  void inject(LikeRecommendationTask likeRecommendationTask);

  void inject(ChangeAvatarTask changeAvatarTask);

  void inject(ChangeCoverPhotoTask changeCoverPhotoTask);

  void inject(CancelFollowTask cancelFollowTask);

  void inject(ChangePersonInfoTask changePersonInfoTask);

  void inject(CheckUserExistenceTask checkUserExistenceTask);

  void inject(ClearCacheTask clearCacheTask);

  void inject(CompressVideoJob compressVideoJob);

  void inject(FollowJob followJob);

  void inject(CommentsListJob commentsListJob);

  void inject(DailyActivePersonsJob dailyActivePersonsJob);

  void inject(ListCategoriesJob listCategoriesJob);

  void inject(InterestedRecommendationsJob interestedRecommendationsJob);

  void inject(PersonDetailJob personDetailJob);

  void inject(LikesListJob likesListJob);

  void inject(RecommendationDetailJob recommendationDetailJob);

  void inject(RecommendationsByCategoryJob recommendationsByCategoryJob);

  void inject(RecommendationsByReferrerJob recommendationsByReferrerJob);

  void inject(SearchPersonJob searchPersonJob);

  void inject(SelectRecommendationsJob selectRecommendationsJob);

  // A new task or job type needs its own overload here; passing it to an overload for a supertype
  // still compiles but leaves its own fields unset.
  void inject(AccessTokenJob accessTokenJob);
}
