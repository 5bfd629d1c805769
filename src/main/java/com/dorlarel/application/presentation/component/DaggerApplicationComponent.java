/*
 * Assembles the application's object graph from a set of modules. A caller gets a Builder, sets
 * the context, injector and FFmpeg modules, and calls build(). build() fills in the other modules
 * and runs the private constructor, which wires the outer providers in dependency order. The
 * application is then filled through inject(BaseApplication), while background jobs and tasks, use
 * cases and image views are filled through three subcomponents created on demand. Those
 * subcomponents read the outer provider fields directly, so the executor, logger, event bus,
 * application state, Yujian client and FFmpeg instance are shared by everything built from one
 * component. A subcomponent can only be created through a method on the finished instance, so the
 * outer wiring is always complete before any subcomponent starts its own.
 */
package com.dorlarel.application.presentation.component;

import android.content.Context;

import okhttp3.ResponseBody;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.task.CaptchaTask;
import com.dorlarel.application.framework.task.UserExistenceCaptchaTask;
import com.dorlarel.application.framework.task.LastCaptchaTimeLoadTask;
import com.dorlarel.application.framework.task.LogoutTask;
import com.dorlarel.application.framework.task.PostCommentTask;
import com.dorlarel.application.framework.task.PostRecommendationTask;
import com.dorlarel.application.framework.task.RecordTokenTask;
import com.dorlarel.application.framework.task.CaptchaStartTimeTask;
import com.dorlarel.application.framework.task.RemoveCommentTask;
import com.dorlarel.application.framework.task.ResetPasswordTask;
import com.dorlarel.application.framework.task.SaveCoverTask;
import com.dorlarel.application.framework.task.SignUpTask;
import com.dorlarel.application.framework.task.PostSpitSlotTask;
import com.dorlarel.application.framework.task.PagedListInjectors;
import com.dorlarel.application.framework.task.LikeRecommendationTask;
import com.dorlarel.application.framework.task.ChangeAvatarTask;
import com.dorlarel.application.framework.task.ChangeCoverPhotoTask;
import com.dorlarel.application.framework.task.CompressVideoJob;
import com.dorlarel.application.framework.task.FollowJob;
import com.dorlarel.application.framework.task.CommentsListJob;
import com.dorlarel.application.framework.task.DailyActivePersonsJob;
import com.dorlarel.application.framework.task.ListCategoriesJob;
import com.dorlarel.application.framework.task.InterestedRecommendationsJob;
import com.dorlarel.application.framework.task.PersonDetailJob;
import com.dorlarel.application.framework.task.LikesListJob;
import com.dorlarel.application.framework.task.RecommendationDetailJob;
import com.dorlarel.application.framework.task.RecommendationsByCategoryJob;
import com.dorlarel.application.framework.task.RecommendationsByReferrerJob;
import com.dorlarel.application.framework.task.SearchPersonJob;
import com.dorlarel.application.framework.task.SelectRecommendationsJob;
import com.dorlarel.application.framework.task.AccessTokenJob;
import com.dorlarel.application.framework.task.LoginTask;
import com.dorlarel.application.framework.task.PersonDetailTask;
import com.dorlarel.application.framework.task.CancelFollowTask;
import com.dorlarel.application.framework.task.CheckUserExistenceTask;
import com.dorlarel.application.framework.task.ClearCacheTask;
import com.dorlarel.application.framework.task.UploadFilesBaseTask;
import com.dorlarel.application.framework.task.ChangePersonInfoTask;
import com.dorlarel.application.framework.presenter.HomePresenterFactory;
import com.dorlarel.application.framework.presenter.SearchPresenterFactory;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenterFactory;
import com.dorlarel.application.framework.presenter.StatePresenterFactory;
import com.dorlarel.application.framework.presenter.DevicePresenterFactory;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;
import com.dorlarel.application.framework.presenter.UserCenterPresenter;
import com.dorlarel.application.framework.presenter.SearchPresenter;
import com.dorlarel.application.framework.presenter.NavigationController;
import com.dorlarel.application.framework.usecase.CaptchaUseCase;
import com.dorlarel.application.framework.usecase.PasswordUseCase;
import com.dorlarel.application.framework.usecase.UsernameUseCase;
import com.dorlarel.application.framework.usecase.CountdownUseCase;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.framework.util.EntityTextAccessors;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.job.StateJobMembersInjector;
import com.dorlarel.application.framework.mappers.ActorMapper;
import com.dorlarel.application.framework.mappers.CategoryMapper;
import com.dorlarel.application.framework.mappers.CommentOnRecomMapper;
import com.dorlarel.application.framework.mappers.LikeOnRecomMapper;
import com.dorlarel.application.framework.mappers.PersonMapper;
import com.dorlarel.application.framework.mappers.PersonSummaryMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemDetailMapper;
import com.dorlarel.application.framework.mappers.RecommendationItemMapper;
import com.dorlarel.application.framework.mappers.di.MapperModule;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelCommentEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelHavingCategoriesEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelPersonDetailEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelPersonDoneLikeEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelPersonProfileEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelRecomDetailEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelRecomEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelReferrerEntityMapperFactory;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.state.di.StateModule;
import com.dorlarel.application.framework.state.di.StateModule_ProvideApplicationStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvideBaseStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvidePersonStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvideRecomStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvideUserStateFactory;
import com.dorlarel.application.presentation.base.BaseApplication;
import com.dorlarel.application.presentation.base.BaseApplicationMembersInjector;
import com.dorlarel.application.presentation.di.ApplicationContextModule;
import com.dorlarel.application.presentation.component.di.ApplicationContextModule_ProvideApplicationContextFactory;
import com.dorlarel.application.presentation.di.DeviceEntityFactory;
import com.dorlarel.application.presentation.di.DeviceModule;
import com.dorlarel.application.presentation.network.di.NetworkModule;
import com.dorlarel.application.presentation.network.di.NetworkModule_ProvideYujianFactory;
import com.dorlarel.application.presentation.util.Injector;
import com.dorlarel.application.presentation.util.di.FFmpegModule;
import com.dorlarel.application.presentation.util.di.FFmpegModule_ProvideFFmpegFactory;
import com.dorlarel.application.presentation.util.di.InjectorModule;
import com.dorlarel.application.presentation.util.di.InjectorModule_ProvideMainInjectorFactory;
import com.dorlarel.application.presentation.util.di.ResourceModule;
import com.dorlarel.application.presentation.util.di.ResourceModule_ProvideResourceHelperFactory;
import com.dorlarel.application.presentation.util.di.UtilModule;
import com.dorlarel.application.presentation.util.di.UtilModule_ProvideEventBusFactory;
import com.dorlarel.application.presentation.util.di.UtilModule_ProvideLoggerFactory;
import com.dorlarel.application.presentation.util.di.UtilModule_ProvideMultiThreadExecutorFactory;
import com.dorlarel.application.presentation.view.DorlarelImageView;
import com.dorlarel.application.presentation.view.DorlarelImageViewMembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import dorlarel.data.api.di.ApiModule;
import dorlarel.data.api.di.ApiModule_ProvideAccountServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideCategoryServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideCommentAndLikeServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideFollowServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvidePersonServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideRecommendationServiceFactory;
import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.response.AccessTokenResponse;
import dorlarel.data.api.entities.response.CheckUserExistenceResponse;
import dorlarel.data.api.entities.response.CommentsListOnRecomResponse;
import dorlarel.data.api.entities.response.LikesListOnRecomResponse;
import dorlarel.data.api.entities.response.ListCategoryResponse;
import dorlarel.data.api.entities.response.PersonDetailResponse;
import dorlarel.data.api.entities.response.PersonsResponse;
import dorlarel.data.api.entities.response.RecommendationDetailResponse;
import dorlarel.data.api.entities.response.RecommendationsResponse;
import dorlarel.data.api.service.AccountService;
import dorlarel.data.api.service.CategoryService;
import dorlarel.data.api.service.CommentAndLikeService;
import dorlarel.data.api.service.FollowService;
import dorlarel.data.api.service.PersonService;
import dorlarel.data.api.service.RecommendationApi;
import dorlarel.data.api.service.Yujian;
import dorlarel.data.dataorg.di.DoModule;
import dorlarel.data.dataorg.di.DoModule_ProvideAccountDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideCategoryDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideCommentAndLikeDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideFollowDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideMemoryDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvidePersonDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideRecommendationDoFactory;
import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.dataorg.doInterface.CategoryDo;
import dorlarel.data.dataorg.doInterface.CommentAndLikeDo;
import dorlarel.data.dataorg.doInterface.FollowDo;
import dorlarel.data.dataorg.doInterface.MemoryDo;
import dorlarel.data.dataorg.doInterface.PersonDo;
import dorlarel.data.dataorg.doInterface.RecommendationDo;
import dorlarel.data.persistent.account.AccountStore;
import dorlarel.data.persistent.di.PersistentModule;
import dorlarel.data.persistent.di.PersistentModule_ProvideAccountSharedFactory;
import dorlarel.data.persistent.di.PersistentModule_ProvideGlideCacheFactory;
import dorlarel.data.persistent.di.PersistentModule_ProvideLocalFileFactory;
import dorlarel.data.persistent.di.PersistentModule_ProvideQiniuRemoteFactory;
import dorlarel.data.persistent.glidecache.GlideCache;
import dorlarel.data.persistent.localfile.LocalFileStore;
import dorlarel.data.persistent.qiniu.QiniuUploader;

import org.greenrobot.eventbus.EventBus;

/**
 * Root component. Its constructor builds the application-wide providers once and hands out three
 * subcomponents that read those providers directly through the enclosing instance. Providers
 * wrapped in ScopedProvider yield one cached instance for the life of this component. Every other
 * provider calls its factory again on each get().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Not scoped, so each get() asks the ApplicationContextModule again. The device entity provider
   * reads it, and so do the account store, local file store and Glide cache providers inside each
   * DataComponent.
   */
  private Provider<Context> contextProvider;

  /**
   * Set once in initialize and used only by inject(BaseApplication). It fills the application with
   * a value taken from navigationControllerProvider.
   */
  private MembersInjector<BaseApplication> applicationInjector;

  /**
   * Scoped and built from the network module together with the logger. Every presenter provider
   * and every API service provider in each DataComponent receives this same provider, so all of
   * them see one Yujian per component.
   */
  private Provider<Yujian> yujianProvider;

  /**
   * Scoped MessageSink. It goes to the Yujian provider and to all five presenter providers, so
   * network and presenter code log through the same instance.
   */
  private Provider<MessageSink> loggerProvider;

  /**
   * The JobScheduler that every presenter provider receives. It comes from the multi-thread
   * executor factory, and because it is scoped the whole component shares one scheduler.
   */
  private Provider<JobScheduler> executorProvider;

  /**
   * Typed as the concrete AppStateImpl. HomePresenterFactory takes it directly. The user,
   * recommendation and person state providers, and each DataComponent's AppState provider, each
   * derive their value from it through a StateModule.
   */
  private Provider<AppStateImpl> applicationStateProvider;

  /**
   * Unscoped view over the shared AppStateImpl. The sign-up presenter and every StateJob injector
   * in each DataComponent read it.
   */
  private Provider<UserState> userStateProvider;

  /**
   * Read by the list registry and search presenters, by five of the eight mappers in each
   * DataComponent and by every StateJob injector.
   */
  private Provider<RecommendationState> recomStateProvider;

  /**
   * Read by the user center and search presenters and by every StateJob injector in each
   * DataComponent.
   */
  private Provider<PersonState> personStateProvider;

  /**
   * Consumed only by the sign-up and user center presenter providers.
   */
  private Provider<DeviceEntity> deviceEntityProvider;

  /**
   * Produced by StatePresenterFactory. It is one of the four presenter providers passed into the
   * navigation controller provider.
   */
  private Provider<ListPresenterRegistry> listPresenterRegistryProvider;

  /**
   * Produced by SearchPresenterFactory. The navigation controller provider receives it as its
   * fourth presenter.
   */
  private Provider<SearchPresenter> searchPresenterProvider;

  /**
   * Scoped EventBus. AppStateImpl is built with it and every StateJob injector receives it, so
   * state changes and job results travel over the same bus.
   */
  private Provider<EventBus> eventBusProvider;

  /**
   * Produced by SignUpFlowPresenterFactory. It is passed to the navigation controller provider as
   * the first presenter argument.
   */
  private Provider<SignUpFlowPresenter> signUpFlowPresenterProvider;

  /**
   * Produced by DevicePresenterFactory from the person state and device entity providers.
   */
  private Provider<UserCenterPresenter> userCenterPresenterProvider;

  /**
   * Not scoped. Every presenter provider and the navigation controller provider hold it, so each
   * presenter construction asks InjectorModule for an Injector again.
   */
  private Provider<Injector> mainInjectorProvider;

  /**
   * Produced by HomePresenterFactory. It is read by the outer applicationInjector and by the
   * BaseApplication injectors that each subcomponent builds.
   */
  private Provider<NavigationController> navigationControllerProvider;

  /**
   * Scoped FFmpeg. Only the StateJob injectors inside DataComponent receive it, so all jobs and
   * tasks of one component share a single FFmpeg instance.
   */
  private Provider<FFmpeg> ffmpegProvider;

  /**
   * Reached only through Builder.build(), after that method has supplied the defaults and checked
   * the three required modules.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Checked only when assertions are enabled. The constructor is private and build() always
    // passes itself, so the builder is never null here.
    assert builder != null;
    // Runs to completion before the component is returned. Every outer provider field is therefore
    // non-null by the time any subcomponent factory or inject call can read it.
    initialize(builder);
  }

  /**
   * Returns an empty builder on each call. No modules or state are shared between two builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters throughout this method. Each factory captures the Provider field it is given at
   * create time, so a provider must be assigned before any line that passes it on. Moving a line
   * above its dependency would hand the factory a null that fails when first used.
   */
  private void initialize(final Builder builder) {

    // Scoped, like the logger, event bus, application state, Yujian and FFmpeg providers below.
    // There is one instance per component, shared by every presenter and every DataComponent.
    this.executorProvider = ScopedProvider.create(
        UtilModule_ProvideMultiThreadExecutorFactory.create(builder.utilModule));

    // Must come before yujianProvider and every presenter provider, all of which capture it.
    this.loggerProvider = ScopedProvider.create(
        UtilModule_ProvideLoggerFactory.create(builder.utilModule));

    // Must come before applicationStateProvider, which captures it.
    this.eventBusProvider = ScopedProvider.create(
        UtilModule_ProvideEventBusFactory.create(builder.utilModule));

    // Needs eventBusProvider assigned first. This single AppStateImpl is the root that the user,
    // recommendation and person state providers read from.
    this.applicationStateProvider = ScopedProvider.create(
        StateModule_ProvideApplicationStateFactory.create(
            builder.stateModule, eventBusProvider));

    // Not scoped: each get() goes back to the StateModule with the same cached AppStateImpl. The
    // recommendation and person state providers below follow the same rule.
    this.userStateProvider =
        StateModule_ProvideUserStateFactory.create(
            builder.stateModule, applicationStateProvider);

    // Needs loggerProvider, which is set above. The scoped wrapper builds the Yujian on the first
    // get() and returns that same instance afterwards.
    this.yujianProvider = ScopedProvider.create(
        NetworkModule_ProvideYujianFactory.create(builder.networkModule, loggerProvider));

    // Must come before deviceEntityProvider, which captures it. Each DataComponent also captures
    // this field when it is built.
    this.contextProvider = ApplicationContextModule_ProvideApplicationContextFactory.create(
        builder.applicationContextModule);

    // Not scoped, so each presenter that asks for a DeviceEntity triggers a fresh call into the
    // module helper.
    this.deviceEntityProvider =
        DeviceEntityFactory.create(builder.deviceModule, contextProvider);

    // Depends on no other provider, but it must be set before the first presenter provider, which
    // captures it.
    this.mainInjectorProvider = InjectorModule_ProvideMainInjectorFactory.create(
        builder.injectorModule);

    // The noOp members injector means the presenter gets only what its factory passes at
    // construction. No fields are set afterwards.
    this.signUpFlowPresenterProvider =
        SignUpFlowPresenterFactory.create(
            MembersInjectors.<SignUpFlowPresenter>noOp(),
            executorProvider,
            loggerProvider,
            userStateProvider,
            yujianProvider,
            deviceEntityProvider,
            mainInjectorProvider);

    // Assigned here, just before its first consumer, listPresenterRegistryProvider.
    this.recomStateProvider = StateModule_ProvideRecomStateFactory.create(
        builder.stateModule, applicationStateProvider);

    // StatePresenterFactory produces the ListPresenterRegistry provider. It is not scoped, so each
    // get() returns whatever the factory builds on that call.
    this.listPresenterRegistryProvider =
        StatePresenterFactory.create(
            MembersInjectors.<ListPresenterRegistry>noOp(),
            executorProvider,
            mainInjectorProvider,
            loggerProvider,
            yujianProvider,
            recomStateProvider);

    // Assigned before the user center and search presenter providers, which both capture it.
    this.personStateProvider =  StateModule_ProvidePersonStateFactory.create(
        builder.stateModule, applicationStateProvider);

    // Built with the person state, not the user state that the sign-up presenter gets, plus the
    // device entity and the shared executor, logger and Yujian.
    this.userCenterPresenterProvider =
        DevicePresenterFactory.create(
            MembersInjectors.<UserCenterPresenter>noOp(),
            executorProvider,
            loggerProvider,
            personStateProvider,
            yujianProvider,
            deviceEntityProvider,
            mainInjectorProvider);

    // The only presenter provider that takes both the person and the recommendation state
    // providers.
    this.searchPresenterProvider =
        SearchPresenterFactory.create(
            MembersInjectors.<SearchPresenter>noOp(),
            executorProvider,
            loggerProvider,
            personStateProvider,
            recomStateProvider,
            yujianProvider,
            mainInjectorProvider);

    // Must come after the four presenter providers it takes. It is not scoped, so every get(),
    // including each inject(BaseApplication), asks HomePresenterFactory again.
    this.navigationControllerProvider =
        HomePresenterFactory.create(
            MembersInjectors.<NavigationController>noOp(),
            signUpFlowPresenterProvider,
            listPresenterRegistryProvider,
            userCenterPresenterProvider,
            searchPresenterProvider,
            executorProvider,
            mainInjectorProvider,
            loggerProvider,
            yujianProvider,
            applicationStateProvider);

    // Reads navigationControllerProvider, so it has to stay below it.
    this.applicationInjector =
        BaseApplicationMembersInjector.create(
            MembersInjectors.<BaseApplication>noOp(),
            navigationControllerProvider);

    // Assigned last in the outer setup. Only DataComponent reads it, and a DataComponent can exist
    // only after this constructor finishes.
    this.ffmpegProvider =
        ScopedProvider.create(FFmpegModule_ProvideFFmpegFactory.create(builder.fFmpegModule));
  }

  /**
   * Fills the application's members through applicationInjector. Calling it twice asks
   * navigationControllerProvider twice.
   */
  @Override
  public void inject(BaseApplication application) {
    // The noOp passed to BaseApplicationMembersInjector.create adds nothing more, so the
    // application receives only what that injector takes from navigationControllerProvider.
    applicationInjector.injectMembers(application);
  }

  /**
   * Builds a new DataComponent on every call and reruns all its wiring. Nothing is cached between
   * calls, so callers that want shared injectors must keep the returned instance. Both modules
   * must be non-null.
   */
  @Override
  public DataSubcomponent createDataSubcomponent(DoModule doModule, MapperModule mapperModule) {
    // Each DataComponent wires its own services, data objects, mappers and injectors, and reads
    // the outer provider fields as it does so. A null module makes the DataComponent constructor
    // throw NullPointerException before any wiring happens.
    return new DataComponent(doModule, mapperModule);
  }

  /**
   * Returns a new FrameworkComponent on every call.
   */
  @Override
  public UtilSubcomponent createUtilSubcomponent() {
    // Takes no module argument, so unlike the other two subcomponent factory methods it cannot
    // fail on null input.
    return new FrameworkComponent();
  }

  /**
   * Returns a new ResourceComponent on every call, each with its own cached EntityTextAccessors.
   */
  @Override
  public ResourceSubcomponent createResourceSubcomponent(ResourceModule resourceModule) {
    // A null resourceModule makes the ResourceComponent constructor throw NullPointerException.
    // The module passed here supplies the EntityTextAccessors. The builder's own resourceModule
    // does not.
    return new ResourceComponent(resourceModule);
  }

  /**
   * Wires the data layer for jobs and tasks. As an inner class it reads yujianProvider,
   * contextProvider, the state providers, eventBusProvider and ffmpegProvider straight from the
   * enclosing component. All its data objects therefore share those scoped outer instances. None
   * of its own providers are scoped.
   */
  private final class DataComponent implements DataSubcomponent {
    /**
     * Created fresh by the constructor. It supplies the account store, the QiniuUploader, the
     * local file store and the Glide cache.
     */
    private final PersistentModule persistentModule;

    /**
     * Created fresh by the constructor. Each of its six service providers is built on the outer
     * yujianProvider.
     */
    private final ApiModule apiModule;

    /**
     * Supplied by the caller. It combines services and stores into the seven data object
     * providers.
     */
    private final DoModule doModule;

    /**
     * The service and data object providers below are not scoped. Each StateJob injection
     * therefore asks the factories again for every data object it fills, for example seven data
     * object lookups per job.
     */
    private Provider<AccountService> accountServiceProvider;

    private Provider<AccountStore> accountStoreProvider;

    private Provider<AccountDo> accountDoProvider;

    private Provider<RecommendationApi> recommendationApiProvider;

    private Provider<QiniuUploader> qiniuUploaderProvider;

    private Provider<LocalFileStore> localFileStoreProvider;

    /**
     * Built from three inputs: the recommendation API, the uploader and the local file store.
     */
    private Provider<RecommendationDo> recommendationDoProvider;

    private Provider<CommentAndLikeService> commentAndLikeServiceProvider;

    private Provider<CommentAndLikeDo> commentAndLikeDoProvider;

    private Provider<CategoryService> categoryServiceProvider;

    private Provider<CategoryDo> categoryDoProvider;

    private Provider<PersonService> personServiceProvider;

    private Provider<PersonDo> personDoProvider;

    private Provider<FollowService> followServiceProvider;

    private Provider<FollowDo> followDoProvider;

    private Provider<GlideCache> glideCacheProvider;

    /**
     * Backed by the Glide cache rather than by a remote service.
     */
    private Provider<MemoryDo> memoryDoProvider;

    /**
     * A fresh instance per DataComponent. Only appStateProvider reads it.
     */
    private final StateModule stateModule;

    private final UtilModule utilModule;

    /**
     * Typed as the AppState interface. It is what the person, actor and person-summary mappers
     * receive.
     */
    private Provider<AppState> appStateProvider;

    /**
     * Supplied by the caller. All eight mapper providers are built from it.
     */
    private final MapperModule mapperModule;

    /**
     * The mappers fall into two groups by the state they read. The first three take
     * appStateProvider, and the five after them take the outer recomStateProvider.
     */
    private Provider<PersonMapper> personMapperProvider;

    private Provider<ActorMapper> actorMapperProvider;

    private Provider<PersonSummaryMapper> personSummaryMapperProvider;

    private Provider<RecommendationItemDetailMapper> recommendationItemDetailMapperProvider;

    private Provider<CommentOnRecomMapper> commentOnRecomMapperProvider;

    private Provider<RecommendationItemMapper> recommendationItemMapperProvider;

    private Provider<LikeOnRecomMapper> likeOnRecomMapperProvider;

    private Provider<CategoryMapper> categoryMapperProvider;

    /**
     * The StateJob injector for RecommendationsResponse. Four job types reach it through the list
     * chain: SelectRecommendationsJob, InterestedRecommendationsJob, RecommendationsByCategoryJob
     * and RecommendationsByReferrerJob.
     */
    private MembersInjector<StateJob<RecommendationsResponse>> recommendationsStateInjector;

    // Injectors shared by the list jobs that load the same response type.
    private final PagedListInjectors listInjectors = new PagedListInjectors();

    /**
     * Sits three delegating links away from recommendationsStateInjector.
     */
    private MembersInjector<SelectRecommendationsJob> selectRecommendationsInjector;

    /**
     * The StateJob injector for ResponseBody. It is set in initializeProviders and read again in
     * initializeInjectors by four more tasks.
     */
    private MembersInjector<StateJob<ResponseBody>> voidStateInjector;

    private MembersInjector<ResetPasswordTask> resetPasswordInjector;

    private MembersInjector<UserExistenceCaptchaTask> userExistenceCaptchaInjector;

    private MembersInjector<CaptchaTask> captchaInjector;

    private MembersInjector<LoginTask> loginInjector;

    /**
     * LoginTask and SignUpTask both end at this injector.
     */
    private MembersInjector<StateJob<AccessTokenResponse>> accessTokenResponseInjector;

    private MembersInjector<RecordTokenTask> recordTokenInjector;

    /**
     * RecordTokenTask and AccessTokenJob both end at this injector.
     */
    private MembersInjector<StateJob<AccessTokenEntity>> accessTokenEntityInjector;

    private MembersInjector<AccessTokenJob> accessTokenJobInjector;

    private MembersInjector<SignUpTask> signUpInjector;

    private MembersInjector<LastCaptchaTimeLoadTask> lastCaptchaTimeInjector;

    /**
     * Result type Long. Both captcha time tasks end here.
     */
    private MembersInjector<StateJob<Long>> longStateInjector;

    private MembersInjector<CaptchaStartTimeTask> captchaStartTimeInjector;

    private MembersInjector<CheckUserExistenceTask> checkUserExistenceInjector;

    private MembersInjector<StateJob<CheckUserExistenceResponse>> checkUserExistenceResponseInjector;

    private MembersInjector<RecommendationDetailJob> recommendationDetailInjector;

    private MembersInjector<StateJob<RecommendationDetailResponse>> recommendationDetailResponseInjector;

    private MembersInjector<LikesListJob> likesListJobInjector;

    private MembersInjector<StateJob<LikesListOnRecomResponse>> likesListResponseInjector;

    private MembersInjector<LikeRecommendationTask> likeRecommendationInjector;

    private MembersInjector<ListCategoriesJob> listCategoriesInjector;

    private MembersInjector<StateJob<ListCategoryResponse>> listCategoryResponseInjector;

    private MembersInjector<PostRecommendationTask> postRecommendationInjector;

    /**
     * The chains for PostRecommendationTask, UploadFilesBaseTask, ChangeAvatarTask and
     * ChangeCoverPhotoTask all end at this injector.
     */
    private MembersInjector<StateJob<FileUploadStateRecorder>> fileUploadStateInjector;

    private MembersInjector<PersonDetailJob> personDetailInjector;

    /**
     * PersonDetailJob, PersonDetailTask, FollowJob and CancelFollowTask all end at this injector.
     */
    private MembersInjector<StateJob<PersonDetailResponse>> personDetailResponseInjector;

    private MembersInjector<PersonDetailTask> personDetailTaskInjector;

    private MembersInjector<FollowJob> followJobInjector;

    private MembersInjector<CancelFollowTask> cancelFollowInjector;

    private MembersInjector<InterestedRecommendationsJob> interestedRecommendationsInjector;

    private MembersInjector<RecommendationsByCategoryJob> recommendationsByCategoryInjector;

    private MembersInjector<SaveCoverTask> saveCoverInjector;

    /**
     * Set in initializeProviders. CompressVideoJob reads it later, in initializeInjectors.
     */
    private MembersInjector<StateJob<String>> stringStateInjector;

    private MembersInjector<StateJob<PersonsResponse>> personsResponseInjector;

    private MembersInjector<SearchPersonJob> searchPersonInjector;

    private MembersInjector<DailyActivePersonsJob> dailyActivePersonsInjector;

    private MembersInjector<RecommendationsByReferrerJob> recommendationsByReferrerInjector;

    private MembersInjector<LogoutTask> logoutInjector;

    private MembersInjector<ClearCacheTask> clearCacheInjector;

    /**
     * ClearCacheTask is the only type whose chain ends here.
     */
    private MembersInjector<StateJob<Object>> objectStateInjector;

    private MembersInjector<CommentsListJob> commentsListJobInjector;

    private MembersInjector<StateJob<CommentsListOnRecomResponse>> commentsListResponseInjector;

    private MembersInjector<ChangeAvatarTask> changeAvatarInjector;

    private MembersInjector<ChangeCoverPhotoTask> changeCoverPhotoInjector;

    private MembersInjector<UploadFilesBaseTask> uploadFilesInjector;

    private MembersInjector<ChangePersonInfoTask> changePersonInfoInjector;

    private MembersInjector<PostSpitSlotTask> postSpitSlotInjector;

    private MembersInjector<CompressVideoJob> compressVideoInjector;

    private MembersInjector<PostCommentTask> postCommentInjector;

    private MembersInjector<RemoveCommentTask> removeCommentInjector;

    private MembersInjector<BaseApplication> baseApplicationInjector;

    /**
     * Runs only through createDataSubcomponent. By then the outer constructor has set every outer
     * field this class reads.
     */
    private DataComponent(DoModule doModule, MapperModule mapperModule) {
      // Rejects null with a bare NullPointerException before anything is wired.
      if (doModule == null) {
        // Thrown before any field is assigned, so a bad call never yields a partly wired
        // component.
        throw new NullPointerException();
      }
      this.doModule = doModule;

      if (mapperModule == null) {
        // doModule is already stored at this point, but the exception still stops the instance
        // from ever being returned.
        throw new NullPointerException();
      }
      this.mapperModule = mapperModule;

      // These four modules are created fresh per DataComponent rather than taken from the builder.
      // The StateModule here feeds only appStateProvider. User, recommendation and person state
      // still come from the outer builder's StateModule.
      this.apiModule = new ApiModule();

      // The caller cannot replace this module. Every DataComponent gets a default
      // PersistentModule.
      this.persistentModule = new PersistentModule();

      this.stateModule = new StateModule();

      this.utilModule = new UtilModule();

      // initializeInjectors reads voidStateInjector and stringStateInjector, which are set in
      // initializeProviders, so these two calls cannot swap places.
      initializeProviders();
      // Builds the last five task injectors, plus a BaseApplication injector taken from
      // navigationControllerProvider.
      initializeInjectors();
    }

    /**
     * Sets services, data objects and mappers first, then the per-type StateJob injectors and the
     * chains that delegate to them. Every chain link must be assigned after its target.
     */
    private void initializeProviders() {

      // Every service provider below captures the outer yujianProvider, so all services of every
      // DataComponent come from the same scoped Yujian. The service providers themselves are not
      // scoped.
      this.accountServiceProvider = ApiModule_ProvideAccountServiceFactory.create(
          apiModule,
          yujianProvider);

      // Reads the outer contextProvider. That provider is not scoped, so each get() obtains the
      // context afresh.
      this.accountStoreProvider = PersistentModule_ProvideAccountSharedFactory.create(
          persistentModule,
          contextProvider);

      // Must come after accountServiceProvider and accountStoreProvider, which it captures.
      this.accountDoProvider = DoModule_ProvideAccountDoFactory.create(
          doModule,
          accountServiceProvider,
          accountStoreProvider);

      // Yields RecommendationApi, the service type that recommendationDoProvider takes.
      this.recommendationApiProvider = ApiModule_ProvideRecommendationServiceFactory.create(
          apiModule,
          yujianProvider);

      // Takes only the module. No other provider feeds it.
      this.qiniuUploaderProvider = PersistentModule_ProvideQiniuRemoteFactory.create(
          persistentModule);

      // Reads the outer contextProvider, as the account store does.
      this.localFileStoreProvider = PersistentModule_ProvideLocalFileFactory.create(
          persistentModule,
          contextProvider);

      // Must come after all three inputs it captures. Moving it above qiniuUploaderProvider or
      // localFileStoreProvider would capture a null.
      this.recommendationDoProvider = DoModule_ProvideRecommendationDoFactory.create(
          doModule,
          recommendationApiProvider,
          qiniuUploaderProvider,
          localFileStoreProvider);

      // The comment-and-like, category, person and follow pairs below all follow one pattern: the
      // service from Yujian comes first, then its data object.
      this.commentAndLikeServiceProvider = ApiModule_ProvideCommentAndLikeServiceFactory.create(
          apiModule,
          yujianProvider);

      // Captures only the service provider just above.
      this.commentAndLikeDoProvider = DoModule_ProvideCommentAndLikeDoFactory.create(
          doModule,
          commentAndLikeServiceProvider);

      this.categoryServiceProvider = ApiModule_ProvideCategoryServiceFactory.create(
          apiModule,
          yujianProvider);

      this.categoryDoProvider = DoModule_ProvideCategoryDoFactory.create(
          doModule,
          categoryServiceProvider);

      this.personServiceProvider = ApiModule_ProvidePersonServiceFactory.create(
          apiModule,
          yujianProvider);

      this.personDoProvider = DoModule_ProvidePersonDoFactory.create(
          doModule,
          personServiceProvider);

      this.followServiceProvider = ApiModule_ProvideFollowServiceFactory.create(
          apiModule,
          yujianProvider);

      this.followDoProvider = DoModule_ProvideFollowDoFactory.create(
          doModule,
          followServiceProvider);

      // The third reader of contextProvider in this class.
      this.glideCacheProvider = PersistentModule_ProvideGlideCacheFactory.create(
          persistentModule,
          contextProvider);

      // Must come after glideCacheProvider. It is the seventh and last data object provider that
      // every StateJob injector receives.
      this.memoryDoProvider = DoModule_ProvideMemoryDoFactory.create(
          doModule,
          glideCacheProvider);

      // Wraps the outer scoped AppStateImpl. The person, actor and person-summary mappers below
      // take this provider. The recommendation, comment, like and category mappers take the outer
      // recomStateProvider instead.
      this.appStateProvider = StateModule_ProvideBaseStateFactory.create(
          stateModule,
          applicationStateProvider);

      // PersonMapper comes from the person-detail entity factory. For this and the seven mapper
      // providers below, the field type, not the factory name, tells which mapper is produced.
      this.personMapperProvider = MapperModule_ProvideDorlarelPersonDetailEntityMapperFactory.create(
          mapperModule,
          appStateProvider);

      // ActorMapper comes from the referrer entity factory.
      this.actorMapperProvider = MapperModule_ProvideDorlarelReferrerEntityMapperFactory.create(
          mapperModule,
          appStateProvider);

      // PersonSummaryMapper comes from the person-profile entity factory. It is the last of the
      // mappers that read appStateProvider.
      this.personSummaryMapperProvider =
          MapperModule_ProvideDorlarelPersonProfileEntityMapperFactory.create(
              mapperModule,
              appStateProvider);

      // RecommendationItemDetailMapper comes from the recom entity factory. It is the first of
      // five mappers that read the outer recomStateProvider.
      this.recommendationItemDetailMapperProvider =
          MapperModule_ProvideDorlarelRecomEntityMapperFactory.create(
              mapperModule,
              recomStateProvider);

      this.commentOnRecomMapperProvider =
          MapperModule_ProvideDorlarelCommentEntityMapperFactory.create(
              mapperModule,
              recomStateProvider);

      // RecommendationItemMapper comes from the recom detail entity factory.
      this.recommendationItemMapperProvider =
          MapperModule_ProvideDorlarelRecomDetailEntityMapperFactory.create(
              mapperModule,
              recomStateProvider);

      // LikeOnRecomMapper comes from the person-done-like entity factory.
      this.likeOnRecomMapperProvider =
          MapperModule_ProvideDorlarelPersonDoneLikeEntityMapperFactory.create(
              mapperModule,
              recomStateProvider);

      // CategoryMapper comes from the having-categories entity factory. It is the last mapper, so
      // every StateJob injector below can capture all eight.
      this.categoryMapperProvider =
          MapperModule_ProvideDorlarelHavingCategoriesEntityMapperFactory.create(
              mapperModule,
              recomStateProvider);

      // There is one StateJobMembersInjector per StateJob result type. Each receives the same
      // twenty providers in the same positional order, which has to match
      // StateJobMembersInjector.create's parameters. A new provider added to StateJob means
      // editing every one of these calls.
      this.recommendationsStateInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<RecommendationsResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // delegatingTo returns its argument retyped, so the whole chain up to
      // SelectRecommendationsJob ends in this one injector. Only members declared on StateJob and
      // its supertypes are filled. Fields declared on the list or job classes themselves receive
      // nothing.
      this.listInjectors.recommendationsListInjector =
          MembersInjectors.delegatingTo(recommendationsStateInjector);

      // Depends on recommendationsListInjector above, which must already be set.
      this.listInjectors.recommendationsListBaseInjector =
          MembersInjectors.delegatingTo(
              listInjectors.recommendationsListInjector);

      // InterestedRecommendationsJob, RecommendationsByCategoryJob and
      // RecommendationsByReferrerJob share this same base injector further down.
      this.selectRecommendationsInjector =
          MembersInjectors.<SelectRecommendationsJob>delegatingTo(
              listInjectors.recommendationsListBaseInjector);

      // Shared injector for the tasks typed on ResponseBody. These are the reset password,
      // captcha, like, logout, change person info, spit slot and the two comment tasks.
      this.voidStateInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<ResponseBody>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // ResetPasswordTask gets exactly the StateJob<ResponseBody> members, in one hop.
      this.resetPasswordInjector =
          MembersInjectors.<ResetPasswordTask>delegatingTo(voidStateInjector);

      // Assigned before userExistenceCaptchaInjector, which delegates to it.
      this.captchaInjector =
          MembersInjectors.<CaptchaTask>delegatingTo(voidStateInjector);

      // Chains through captchaInjector, so it must stay below that assignment.
      this.userExistenceCaptchaInjector =
          MembersInjectors.<UserExistenceCaptchaTask>delegatingTo(captchaInjector);

      // The AccessTokenResponse injector. LoginTask and SignUpTask below end at it.
      this.accessTokenResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<AccessTokenResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // LoginTask and SignUpTask share this AccessTokenResponse injector.
      this.loginInjector =
          MembersInjectors.<LoginTask>delegatingTo(accessTokenResponseInjector);

      // The AccessTokenEntity injector. It receives the same twenty providers as every other
      // StateJob injector here.
      this.accessTokenEntityInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<AccessTokenEntity>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // RecordTokenTask and AccessTokenJob share the AccessTokenEntity injector.
      this.recordTokenInjector =
          MembersInjectors.<RecordTokenTask>delegatingTo(accessTokenEntityInjector);

      // Delegates straight to the entity injector in one hop, as recordTokenInjector does.
      this.accessTokenJobInjector =
          MembersInjectors.<AccessTokenJob>delegatingTo(accessTokenEntityInjector);

      // Placed after the entity injectors, but it depends only on accessTokenResponseInjector,
      // which was built earlier.
      this.signUpInjector =
          MembersInjectors.<SignUpTask>delegatingTo(accessTokenResponseInjector);

      // LastCaptchaTimeLoadTask and CaptchaStartTimeTask both resolve to this StateJob<Long>
      // injector.
      this.longStateInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<Long>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // One hop to longStateInjector.
      this.lastCaptchaTimeInjector =
          MembersInjectors.<LastCaptchaTimeLoadTask>delegatingTo(longStateInjector);

      this.captchaStartTimeInjector =
          MembersInjectors.<CaptchaStartTimeTask>delegatingTo(longStateInjector);

      // CheckUserExistenceTask is the only type whose chain ends at this injector.
      this.checkUserExistenceResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<CheckUserExistenceResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // Kept apart from userExistenceCaptchaInjector, whose chain ends at the ResponseBody
      // injector instead.
      this.checkUserExistenceInjector =
          MembersInjectors.<CheckUserExistenceTask>delegatingTo(checkUserExistenceResponseInjector);

      // RecommendationDetailJob is the only type whose chain ends at this injector.
      this.recommendationDetailResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<RecommendationDetailResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      this.recommendationDetailInjector =
          MembersInjectors.<RecommendationDetailJob>delegatingTo(
              recommendationDetailResponseInjector);

      // The likes list result injector. LikesListJob reaches it through three links.
      this.likesListResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<LikesListOnRecomResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // Likes, categories and comments each use the same two-step list chain, ending at their own
      // StateJob injector. Each link must be assigned after the one it delegates to.
      this.listInjectors.likesListInjector =
          MembersInjectors.delegatingTo(likesListResponseInjector);

      this.listInjectors.likesListBaseInjector =
          MembersInjectors.delegatingTo(listInjectors.likesListInjector);

      // Trace of inject(LikesListJob): likesListJobInjector, then likesListBaseInjector, then
      // likesListInjector, then likesListResponseInjector. Only that last link sets fields.
      this.likesListJobInjector =
          MembersInjectors.<LikesListJob>delegatingTo(listInjectors.likesListBaseInjector);

      // LikeRecommendationTask reuses the ResponseBody injector, not the likes list one.
      this.likeRecommendationInjector =
          MembersInjectors.<LikeRecommendationTask>delegatingTo(voidStateInjector);

      // The category list result injector.
      this.listCategoryResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<ListCategoryResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      this.listInjectors.categoryListInjector =
          MembersInjectors.delegatingTo(listCategoryResponseInjector);

      this.listInjectors.categoryListBaseInjector =
          MembersInjectors.delegatingTo(listInjectors.categoryListInjector);

      // ListCategoriesJob ends at listCategoryResponseInjector after three links.
      this.listCategoriesInjector =
          MembersInjectors.<ListCategoriesJob>delegatingTo(listInjectors.categoryListBaseInjector);

      // The FileUploadStateRecorder injector. It must exist before both postRecommendationInjector
      // and uploadFilesInjector.
      this.fileUploadStateInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<FileUploadStateRecorder>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // One hop. The other upload tasks reach the same injector through uploadFilesInjector.
      this.postRecommendationInjector =
          MembersInjectors.<PostRecommendationTask>delegatingTo(fileUploadStateInjector);

      // The person detail result injector.
      this.personDetailResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<PersonDetailResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      this.personDetailInjector =
          MembersInjectors.<PersonDetailJob>delegatingTo(personDetailResponseInjector);

      // Must come before followJobInjector and cancelFollowInjector, which delegate to it.
      this.personDetailTaskInjector =
          MembersInjectors.<PersonDetailTask>delegatingTo(personDetailResponseInjector);

      // FollowJob and CancelFollowTask go through personDetailTaskInjector. They are filled
      // exactly like PersonDetailTask, with the PersonDetailResponse injector.
      this.followJobInjector =
          MembersInjectors.<FollowJob>delegatingTo(personDetailTaskInjector);

      this.cancelFollowInjector =
          MembersInjectors.<CancelFollowTask>delegatingTo(personDetailTaskInjector);

      // Uses the same base injector as SelectRecommendationsJob, so these jobs get identical
      // members.
      this.interestedRecommendationsInjector =
          MembersInjectors.<InterestedRecommendationsJob>delegatingTo(
              listInjectors.recommendationsListBaseInjector);

      // The third job on recommendationsListBaseInjector.
      this.recommendationsByCategoryInjector =
          MembersInjectors.<RecommendationsByCategoryJob>delegatingTo(
              listInjectors.recommendationsListBaseInjector);

      // SaveCoverTask here and CompressVideoJob in initializeInjectors both use this
      // StateJob<String> injector.
      this.stringStateInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<String>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // SaveCoverTask ends at the StateJob<String> injector in one hop.
      this.saveCoverInjector =
          MembersInjectors.<SaveCoverTask>delegatingTo(stringStateInjector);

      // The persons response injector.
      this.personsResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<PersonsResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      // Same two-step list chain as recommendations. SearchPersonJob and DailyActivePersonsJob
      // both end at personsResponseInjector.
      this.listInjectors.personsListInjector =
          MembersInjectors.delegatingTo(personsResponseInjector);

      this.listInjectors.personsListBaseInjector =
          MembersInjectors.delegatingTo(listInjectors.personsListInjector);

      this.searchPersonInjector =
          MembersInjectors.<SearchPersonJob>delegatingTo(listInjectors.personsListBaseInjector);

      // DailyActivePersonsJob shares personsListBaseInjector with SearchPersonJob, so both get the
      // same members.
      this.dailyActivePersonsInjector =
          MembersInjectors.<DailyActivePersonsJob>delegatingTo(
              listInjectors.personsListBaseInjector);

      // The fourth and last job on recommendationsListBaseInjector.
      this.recommendationsByReferrerInjector =
          MembersInjectors.<RecommendationsByReferrerJob>delegatingTo(
              listInjectors.recommendationsListBaseInjector);

      // LogoutTask reuses the ResponseBody injector.
      this.logoutInjector =
          MembersInjectors.<LogoutTask>delegatingTo(voidStateInjector);

      // Result type Object. The only chain ending here is ClearCacheTask's.
      this.objectStateInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<Object>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      this.clearCacheInjector =
          MembersInjectors.<ClearCacheTask>delegatingTo(objectStateInjector);

      // PostRecommendationTask, UploadFilesBaseTask, and through it ChangeAvatarTask and
      // ChangeCoverPhotoTask, all end at fileUploadStateInjector.
      this.uploadFilesInjector =
          MembersInjectors.<UploadFilesBaseTask>delegatingTo(fileUploadStateInjector);

      // Two hops: changeAvatarInjector goes to uploadFilesInjector, which goes to
      // fileUploadStateInjector.
      this.changeAvatarInjector =
          MembersInjectors.<ChangeAvatarTask>delegatingTo(uploadFilesInjector);

      this.changeCoverPhotoInjector =
          MembersInjectors.<ChangeCoverPhotoTask>delegatingTo(uploadFilesInjector);

      // The comments list result injector. It is the last StateJob injector built.
      this.commentsListResponseInjector =
          StateJobMembersInjector.create(
              MembersInjectors.<StateJob<CommentsListOnRecomResponse>>noOp(),
              eventBusProvider,
              accountDoProvider,
              recommendationDoProvider,
              commentAndLikeDoProvider,
              categoryDoProvider,
              personDoProvider,
              followDoProvider,
              memoryDoProvider,
              userStateProvider,
              recomStateProvider,
              personStateProvider,
              personMapperProvider,
              actorMapperProvider,
              personSummaryMapperProvider,
              recommendationItemDetailMapperProvider,
              commentOnRecomMapperProvider,
              recommendationItemMapperProvider,
              likeOnRecomMapperProvider,
              categoryMapperProvider,
              ffmpegProvider);

      this.listInjectors.commentsListInjector =
          MembersInjectors.delegatingTo(
              commentsListResponseInjector);

      this.listInjectors.commentsListBaseInjector =
          MembersInjectors.delegatingTo(
              listInjectors.commentsListInjector);

      // The last assignment in initializeProviders. CommentsListJob ends at
      // commentsListResponseInjector after three links.
      this.commentsListJobInjector =
          MembersInjectors.<CommentsListJob>delegatingTo(
              listInjectors.commentsListBaseInjector);
    }

    /**
     * Runs after initializeProviders. Every line here delegates to an injector built there.
     */
    private void initializeInjectors() {
      // ChangePersonInfoTask, PostSpitSlotTask, PostCommentTask and RemoveCommentTask all end at
      // voidStateInjector in one hop. They only need that injector to be built first.
      this.changePersonInfoInjector =
          MembersInjectors.<ChangePersonInfoTask>delegatingTo(voidStateInjector);

      this.postSpitSlotInjector =
          MembersInjectors.<PostSpitSlotTask>delegatingTo(voidStateInjector);

      // One hop to stringStateInjector, which SaveCoverTask also uses.
      this.compressVideoInjector =
          MembersInjectors.<CompressVideoJob>delegatingTo(stringStateInjector);

      this.postCommentInjector =
          MembersInjectors.<PostCommentTask>delegatingTo(voidStateInjector);

      this.removeCommentInjector =
          MembersInjectors.<RemoveCommentTask>delegatingTo(voidStateInjector);

      this.baseApplicationInjector =
          BaseApplicationMembersInjector.create(
              MembersInjectors.<BaseApplication>noOp(),
              navigationControllerProvider);
    }

    /**
     * Each inject method hands the object to its typed injector. The typed injectors differ only
     * in which StateJob result type their chain ends at.
     */
    @Override
    public void inject(SelectRecommendationsJob job) {
      // Trace: selectRecommendationsInjector goes to recommendationsListBaseInjector, then
      // recommendationsListInjector, then recommendationsStateInjector, which fills the StateJob
      // members.
      selectRecommendationsInjector.injectMembers(job);
    }

    @Override
    public void inject(ResetPasswordTask task) {
      resetPasswordInjector.injectMembers(task);
    }

    @Override
    public void inject(UserExistenceCaptchaTask task) {
      // Reaches voidStateInjector through captchaInjector, so it gets the same members as
      // CaptchaTask.
      userExistenceCaptchaInjector.injectMembers(task);
    }

    @Override
    public void inject(LoginTask task) {
      // Ends at accessTokenResponseInjector, as SignUpTask does.
      loginInjector.injectMembers(task);
    }

    @Override
    public void inject(RecordTokenTask task) {
      recordTokenInjector.injectMembers(task);
    }

    @Override
    public void inject(AccessTokenJob job) {
      // Ends at accessTokenEntityInjector, as RecordTokenTask does.
      accessTokenJobInjector.injectMembers(job);
    }

    @Override
    public void inject(SignUpTask task) {
      signUpInjector.injectMembers(task);
    }

    @Override
    public void inject(LastCaptchaTimeLoadTask task) {
      // LastCaptchaTimeLoadTask and CaptchaStartTimeTask both land on longStateInjector.
      lastCaptchaTimeInjector.injectMembers(task);
    }

    @Override
    public void inject(CaptchaStartTimeTask task) {
      captchaStartTimeInjector.injectMembers(task);
    }

    @Override
    public void inject(CheckUserExistenceTask task) {
      // Ends at checkUserExistenceResponseInjector, unlike inject(UserExistenceCaptchaTask), which
      // ends at the ResponseBody injector.
      checkUserExistenceInjector.injectMembers(task);
    }

    @Override
    public void inject(CaptchaTask captchaTask) {
      captchaInjector.injectMembers(captchaTask);
    }

    @Override
    public void inject(RecommendationDetailJob job) {
      recommendationDetailInjector.injectMembers(job);
    }

    @Override
    public void inject(LikesListJob job) {
      // Three links to likesListResponseInjector.
      likesListJobInjector.injectMembers(job);
    }

    @Override
    public void inject(LikeRecommendationTask task) {
      likeRecommendationInjector.injectMembers(task);
    }

    @Override
    public void inject(ListCategoriesJob job) {
      listCategoriesInjector.injectMembers(job);
    }

    @Override
    public void inject(PostRecommendationTask task) {
      // One hop to fileUploadStateInjector.
      postRecommendationInjector.injectMembers(task);
    }

    @Override
    public void inject(PersonDetailJob job) {
      personDetailInjector.injectMembers(job);
    }

    @Override
    public void inject(FollowJob job) {
      // Two hops: followJobInjector goes to personDetailTaskInjector, which goes to
      // personDetailResponseInjector.
      followJobInjector.injectMembers(job);
    }

    @Override
    public void inject(CancelFollowTask task) {
      cancelFollowInjector.injectMembers(task);
    }

    @Override
    public void inject(InterestedRecommendationsJob job) {
      interestedRecommendationsInjector.injectMembers(job);
    }

    @Override
    public void inject(RecommendationsByCategoryJob job) {
      recommendationsByCategoryInjector.injectMembers(job);
    }

    @Override
    public void inject(SaveCoverTask task) {
      saveCoverInjector.injectMembers(task);
    }

    @Override
    public void inject(SearchPersonJob job) {
      // Three links to personsResponseInjector, the same path DailyActivePersonsJob takes.
      searchPersonInjector.injectMembers(job);
    }

    @Override
    public void inject(DailyActivePersonsJob job) {
      dailyActivePersonsInjector.injectMembers(job);
    }

    @Override
    public void inject(RecommendationsByReferrerJob job) {
      recommendationsByReferrerInjector.injectMembers(job);
    }

    @Override
    public void inject(LogoutTask task) {
      logoutInjector.injectMembers(task);
    }

    @Override
    public void inject(ClearCacheTask task) {
      // The only path into objectStateInjector.
      clearCacheInjector.injectMembers(task);
    }

    @Override
    public void inject(ChangeAvatarTask task) {
      // Two hops through uploadFilesInjector to fileUploadStateInjector.
      changeAvatarInjector.injectMembers(task);
    }

    @Override
    public void inject(ChangeCoverPhotoTask task) {
      changeCoverPhotoInjector.injectMembers(task);
    }

    @Override
    public void inject(CommentsListJob job) {
      commentsListJobInjector.injectMembers(job);
    }

    @Override
    public void inject(ChangePersonInfoTask task) {
      changePersonInfoInjector.injectMembers(task);
    }

    @Override
    public void inject(PostSpitSlotTask task) {
      postSpitSlotInjector.injectMembers(task);
    }

    @Override
    public void inject(CompressVideoJob job) {
      // Its injector is set in initializeInjectors. This works because the constructor always runs
      // both initialize methods before returning.
      compressVideoInjector.injectMembers(job);
    }

    @Override
    public void inject(PostCommentTask task) {
      postCommentInjector.injectMembers(task);
    }

    @Override
    public void inject(RemoveCommentTask task) {
      removeCommentInjector.injectMembers(task);
    }
  }

  /**
   * Handles injection for the use cases. All four inject methods use noOp injectors, so they leave
   * the argument unchanged.
   */
  private final class FrameworkComponent implements UtilSubcomponent {
    private MembersInjector<BaseApplication> applicationInjector;

    /**
     * Runs initialize once. No module is read.
     */
    private FrameworkComponent() {

      initialize();
    }

    private void initialize() {
      this.applicationInjector =
          BaseApplicationMembersInjector.create(
              MembersInjectors.<BaseApplication>noOp(),
              navigationControllerProvider);
    }

    @Override
    public void inject(CaptchaUseCase captchaUseCase) {
      // A noOp injector is obtained on every call instead of being kept in a field.
      MembersInjectors.<CaptchaUseCase>noOp().injectMembers(captchaUseCase);
    }

    @Override
    public void inject(PasswordUseCase passwordUseCase) {
      MembersInjectors.<PasswordUseCase>noOp().injectMembers(passwordUseCase);
    }

    @Override
    public void inject(UsernameUseCase usernameUseCase) {
      MembersInjectors.<UsernameUseCase>noOp().injectMembers(usernameUseCase);
    }

    @Override
    public void inject(CountdownUseCase countdownUseCase) {
      MembersInjectors.<CountdownUseCase>noOp().injectMembers(countdownUseCase);
    }
  }

  /**
   * Resource wiring per instance. resourceHelperProvider is scoped to this ResourceComponent, so
   * views injected through one instance share one EntityTextAccessors. A second instance creates
   * its own.
   */
  private final class ResourceComponent implements ResourceSubcomponent {
    private final ResourceModule resourceModule;

    private Provider<EntityTextAccessors> resourceHelperProvider;

    /**
     * Fills each DorlarelImageView from resourceHelperProvider.
     */
    private MembersInjector<DorlarelImageView> viewInjector;

    private MembersInjector<BaseApplication> applicationInjector;

    private ResourceComponent(ResourceModule resourceModule) {
      // A null module is rejected before initialize runs.
      if (resourceModule == null) {
        throw new NullPointerException();
      }
      this.resourceModule = resourceModule;

      initialize();
    }

    private void initialize() {

      // Scoped to this instance. The first get() through it builds the EntityTextAccessors, and
      // later gets return that same object.
      this.resourceHelperProvider = ScopedProvider.create(
          ResourceModule_ProvideResourceHelperFactory.create(
              resourceModule));

      // Must follow resourceHelperProvider, which it captures.
      this.viewInjector =
          DorlarelImageViewMembersInjector.create(
              MembersInjectors.<DorlarelImageView>noOp(),
              resourceHelperProvider);

      this.applicationInjector =
          BaseApplicationMembersInjector.create(
              MembersInjectors.<BaseApplication>noOp(),
              navigationControllerProvider);
    }

    @Override
    public void inject(DorlarelImageView dorlarelImageView) {
      // Every view injected through this instance receives the same EntityTextAccessors.
      viewInjector.injectMembers(dorlarelImageView);
    }
  }

  /**
   * Collects modules for DaggerApplicationComponent. Three modules have no default and must be set. The
   * rest fall back to new instances in build().
   */
  public static final class Builder {
    private ResourceModule resourceModule;

    /**
     * Defaulted in build(). The outer initialize reads it for the executor, logger and event bus.
     */
    private UtilModule utilModule;

    /**
     * Feeds only yujianProvider.
     */
    private NetworkModule networkModule;

    /**
     * Defaulted in build(). It feeds the application, user, recommendation and person state
     * providers.
     */
    private StateModule stateModule;

    /**
     * Feeds only deviceEntityProvider.
     */
    private DeviceModule deviceModule;

    /**
     * Required. build() throws IllegalStateException when it is unset.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Required. It feeds mainInjectorProvider.
     */
    private InjectorModule injectorModule;

    /**
     * Required. It feeds only ffmpegProvider.
     */
    private FFmpegModule fFmpegModule;

    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {
    }

    /**
     * Defaults are written back into the builder. Calling build() twice therefore yields two
     * components that share module instances but have separate scoped providers, and so separate
     * singletons.
     */
    public ApplicationComponent build() {
      // Of the modules defaulted here, only networkModule can be set from outside. The resource,
      // util, state and device modules always come from these defaults.
      if (resourceModule == null) {
        this.resourceModule = new ResourceModule();
      }
      if (utilModule == null) {
        this.utilModule = new UtilModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (stateModule == null) {
        this.stateModule = new StateModule();
      }
      if (deviceModule == null) {
        this.deviceModule = new DeviceModule();
      }
      // The context, injector and FFmpeg modules have no default. Leaving one unset fails here
      // with IllegalStateException rather than later during wiring.
      if (applicationContextModule == null) {
        throw new IllegalStateException("applicationContextModule must be set");
      }
      if (injectorModule == null) {
        throw new IllegalStateException("injectorModule must be set");
      }
      if (fFmpegModule == null) {
        throw new IllegalStateException("fFmpegModule must be set");
      }
      // initialize reads each module once, while the factories are created. Setters called on this
      // builder after build() therefore do not reach the returned component.
      return new DaggerApplicationComponent(this);
    }

    /**
     * Each setter rejects null with a NullPointerException naming the module and returns the
     * builder for chaining. A later call replaces the earlier module.
     */
    public Builder networkModule(NetworkModule networkModule) {
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      // A full chain looks like
      // builder().applicationContextModule(c).injectorModule(i).fFmpegModule(f).build().
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Required module. Without this call build() throws IllegalStateException.
      if (applicationContextModule == null) {
        throw new NullPointerException("applicationContextModule");
      }
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    public Builder injectorModule(InjectorModule injectorModule) {
      // Required, like the context module.
      if (injectorModule == null) {
        throw new NullPointerException("injectorModule");
      }
      this.injectorModule = injectorModule;
      return this;
    }

    public Builder fFmpegModule(FFmpegModule fFmpegModule) {
      // Required, like the context and injector modules.
      if (fFmpegModule == null) {
        throw new NullPointerException("fFmpegModule");
      }
      this.fFmpegModule = fFmpegModule;
      return this;
    }
  }
}
