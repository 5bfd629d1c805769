/*
 * Implements ActivityComponent by wiring one provider per binding. The caller's
 * ActivityContextModule yields the activity, which feeds the navigator adapter and nine dialog
 * providers. These are held as fields shared by the component and its two inner child graphs.
 * Construction goes through Builder, which requires the activity-context module, the injector
 * module and the application component, and creates default ActivityModule and DialogModule
 * instances. inject hands a BaseActivity to a members injector fed by navigatorProvider. The child
 * graphs reuse the same dialog providers to inject an ActivityNavigator or an ErrorDialogHandler.
 */
package com.dorlarel.application.presentation.component;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.presentation.base.ActivityNavigator;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.base.BaseActivityMembersInjector;
import com.dorlarel.application.presentation.base.ActivityNavigatorMembersInjector;
import com.dorlarel.application.presentation.di.ActivityContextFactory;
import com.dorlarel.application.presentation.di.ActivityContextModule;
import com.dorlarel.application.presentation.di.ActivityModule;
import com.dorlarel.application.presentation.di.ActivityModuleAdapterFactory;
import com.dorlarel.application.presentation.di.CaptchaIssueSuccessDialogFactory;
import com.dorlarel.application.presentation.di.PasswordOrUsernameIncorrectDialogFactory;
import com.dorlarel.application.presentation.di.LoadingDialogFactory;
import com.dorlarel.application.presentation.di.DialogModule;
import com.dorlarel.application.presentation.di.CaptchaIncorrectDialogFactory;
import com.dorlarel.application.presentation.di.ProgressLoadingDialogFactory;
import com.dorlarel.application.presentation.di.RankingRuleDialogFactory;
import com.dorlarel.application.presentation.di.NotValidUsernameDialogFactory;
import com.dorlarel.application.presentation.di.NetworkErrorDialogFactory;
import com.dorlarel.application.presentation.di.UserExistenceDialogFactory;
import com.dorlarel.application.presentation.di.ViewModule;
import com.dorlarel.application.presentation.di.ViewModuleViewFactory;
import com.dorlarel.application.presentation.util.Injector;
import com.dorlarel.application.presentation.util.di.InjectorModule;
import com.dorlarel.application.presentation.util.di.InjectorModule_ProvideMainInjectorFactory;
import com.dorlarel.application.presentation.view.ErrorDialogHandler;
import com.dorlarel.application.presentation.view.ErrorDialogHandler_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Supplies the activity held by the ActivityContextModule; every dialog provider, the navigator
   * adapter and the view factory in BaseSubcomponentImpl draw their activity from it.
   */
  private Provider<BaseActivity> activityProvider;

  /**
   * Supplies the ViewContract built by ActivityModule from the activity; it is the only dependency
   * the BaseActivity injectors receive here.
   */
  private Provider<ViewContract> navigatorProvider;

  private MembersInjector<BaseActivity> baseActivityInjector;

  /**
   * The nine dialog providers are all built from builder.dialogModule and activityProvider.
   * ViewSubcomponentImpl uses four of them and BaseSubcomponentImpl uses six, with
   * userExistenceDialogProvider shared by both.
   */
  private Provider<MaterialDialog> networkErrorDialogProvider;

  private Provider<MaterialDialog> captchaIncorrectDialogProvider;

  private Provider<MaterialDialog> userExistenceDialogProvider;

  private Provider<MaterialDialog> passwordOrUsernameIncorrectDialogProvider;

  private Provider<MaterialDialog> loadingDialogProvider;

  private Provider<MaterialDialog> percentLoadingDialogProvider;

  private Provider<MaterialDialog> notValidUsernameDialogProvider;

  private Provider<MaterialDialog> captchaIssueSuccessDialogProvider;

  private Provider<MaterialDialog> rankingRuleDialogProvider;

  /**
   * Supplies the Injector from the caller's InjectorModule; only the navigator injector in
   * BaseSubcomponentImpl consumes it.
   */
  private Provider<Injector> mainInjectorProvider;

  /**
   * The assert runs only when assertions are enabled; build() always passes its own checked
   * Builder here.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. activityProvider must be assigned before navigatorProvider and every
   * dialog provider, because each takes it as an argument. If these lines are reordered, those
   * providers receive null.
   */
  private void initialize(final Builder builder) {
    // ActivityContextFactory throws NullPointerException from get() if the module returns null, so
    // such a failure shows up at first use, not while wiring.
    this.activityProvider = ActivityContextFactory.create(builder.activityContextModule);
    this.navigatorProvider =
        ActivityModuleAdapterFactory.create(builder.activityModule, activityProvider);

    // The noOp injector means no supertype members are injected. Only navigatorProvider feeds this
    // injector.
    this.baseActivityInjector =
        BaseActivityMembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(), navigatorProvider);
    this.networkErrorDialogProvider =
        NetworkErrorDialogFactory.create(builder.dialogModule, activityProvider);
    this.captchaIncorrectDialogProvider =
        CaptchaIncorrectDialogFactory.create(builder.dialogModule, activityProvider);
    this.userExistenceDialogProvider =
        UserExistenceDialogFactory.create(builder.dialogModule, activityProvider);
    this.passwordOrUsernameIncorrectDialogProvider =
        PasswordOrUsernameIncorrectDialogFactory.create(builder.dialogModule, activityProvider);
    this.loadingDialogProvider =
        LoadingDialogFactory.create(builder.dialogModule, activityProvider);
    this.percentLoadingDialogProvider =
        ProgressLoadingDialogFactory.create(builder.dialogModule, activityProvider);
    this.notValidUsernameDialogProvider =
        NotValidUsernameDialogFactory.create(builder.dialogModule, activityProvider);
    this.captchaIssueSuccessDialogProvider =
        CaptchaIssueSuccessDialogFactory.create(builder.dialogModule, activityProvider);
    this.rankingRuleDialogProvider =
        RankingRuleDialogFactory.create(builder.dialogModule, activityProvider);
    // Depends only on the injector module, so its position in this method does not matter.
    this.mainInjectorProvider = InjectorModule_ProvideMainInjectorFactory.create(builder.injectorModule);
  }

  @Override
  public void inject(BaseActivity activity) {
    // Members come from navigatorProvider, which is built on the activity held by
    // ActivityContextModule rather than on this argument.
    baseActivityInjector.injectMembers(activity);
  }

  @Override
  public ViewSubcomponent createViewSubcomponent() {
    // Each call builds a new ViewSubcomponentImpl with its own injectors over this component's
    // shared providers.
    return new ViewSubcomponentImpl();
  }

  @Override
  public BaseSubcomponent createBaseSubcomponent(ViewModule module) {
    // A null module throws NullPointerException from the BaseSubcomponentImpl constructor.
    return new BaseSubcomponentImpl(module);
  }

  /**
   * There are no setters for activityModule or dialogModule, so build() always creates fresh
   * default instances of both.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ActivityContextModule activityContextModule;

    private DialogModule dialogModule;

    private InjectorModule injectorModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Checks run in field order, so when all three required values are missing, the exception
     * names activityContextModule first.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        this.activityModule = new ActivityModule();
      }
      if (activityContextModule == null) {
        throw new IllegalStateException("activityContextModule must be set");
      }
      if (dialogModule == null) {
        this.dialogModule = new DialogModule();
      }
      if (injectorModule == null) {
        throw new IllegalStateException("injectorModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      // The modules are copied into providers during construction, so later setter calls on this
      // Builder do not affect the returned component.
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null at once; calling a setter again replaces the earlier value.
     */
    public Builder activityContextModule(ActivityContextModule activityContextModule) {
      if (activityContextModule == null) {
        throw new NullPointerException("activityContextModule");
      }
      this.activityContextModule = activityContextModule;
      return this;
    }

    public Builder injectorModule(InjectorModule injectorModule) {
      if (injectorModule == null) {
        throw new NullPointerException("injectorModule");
      }
      this.injectorModule = injectorModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }

  /**
   * Inner, non-static class, so it reads the enclosing component's dialog, activity and injector
   * providers directly.
   */
  private final class BaseSubcomponentImpl implements BaseSubcomponent {
    private final ViewModule module;

    /**
     * Builds an ErrorDialogHandler from the ViewModule and the activity; it is the seventh
     * argument to the navigator injector.
     */
    private Provider<ErrorDialogHandler> viewProvider;

    private MembersInjector<ActivityNavigator> baseInjector;

    private MembersInjector<BaseActivity> activityInjector;


    private BaseSubcomponentImpl(ViewModule module) {
      // Checked before initialize, which would otherwise hand a null module to
      // ViewModuleViewFactory.
      if (module == null) {
        throw new NullPointerException();
      }
      this.module = module;
      initialize();
    }

    private void initialize() {
      // Must run before baseInjector is created, because that injector takes viewProvider as an
      // argument.
      this.viewProvider = ViewModuleViewFactory.create(module, activityProvider);
      // The six dialog arguments are all Provider<MaterialDialog>, so a swapped order still
      // compiles but injects the wrong dialog. The order must match the parameter order of
      // ActivityNavigatorMembersInjector.create.
      this.baseInjector =
          ActivityNavigatorMembersInjector.create(
              loadingDialogProvider,
              percentLoadingDialogProvider,
              userExistenceDialogProvider,
              notValidUsernameDialogProvider,
              captchaIssueSuccessDialogProvider,
              rankingRuleDialogProvider,
              viewProvider,
              mainInjectorProvider);
      this.activityInjector =
          BaseActivityMembersInjector.create(
              MembersInjectors.<BaseActivity>noOp(), navigatorProvider);
    }

    @Override
    public void inject(ActivityNavigator navigator) {
      // Reuses the injector built in initialize, so one instance can inject any number of
      // navigators.
      baseInjector.injectMembers(navigator);
    }
  }

  /**
   * Needs no module of its own; it injects from four dialog providers of the enclosing component.
   */
  private final class ViewSubcomponentImpl implements ViewSubcomponent {
    private MembersInjector<ErrorDialogHandler> viewInjector;

    private MembersInjector<BaseActivity> activityInjector;

    private ViewSubcomponentImpl() {
      initialize();
    }

    private void initialize() {
      // Argument order is network error, captcha incorrect, user existence, then
      // password-or-username incorrect; all four are Provider<MaterialDialog>, so a swap still
      // compiles.
      this.viewInjector =
          ErrorDialogHandler_MembersInjector.create(
              networkErrorDialogProvider,
              captchaIncorrectDialogProvider,
              userExistenceDialogProvider,
              passwordOrUsernameIncorrectDialogProvider);
      this.activityInjector =
          BaseActivityMembersInjector.create(
              MembersInjectors.<BaseActivity>noOp(), navigatorProvider);
    }

    @Override
    public void inject(ErrorDialogHandler view) {
      viewInjector.injectMembers(view);
    }
  }
}
