/*
 * Coordinates the app's navigation tabs: it attaches tab and data displays, decides which tab may
 * be shown, and passes the shared ViewContract down to four sub-presenters whose init and deinit
 * it drives. A selection flows from an ItemListener through canShowItem, which blocks SUBSCRITION
 * without a complete token, into the ViewContract call for that tab and then into the state store
 * as the pending item. A data display attached while the store has no token shows loading and
 * starts an access-token job; the reply, delivered to a @Subscribe method, sets the auth client's
 * credentials and shows content. Credential changes from the auth client are written back to the
 * store and recorded by another job.
 */
package com.dorlarel.application.framework.presenter;

import android.os.Bundle;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.task.AccessTokenJob;
import com.dorlarel.application.framework.task.RecordTokenTask;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.qualifiers.GeneralPurpose;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.util.Injector;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.service.Yujian;
import dorlarel.data.api.utils.OnAuthChangedListener;

import org.greenrobot.eventbus.Subscribe;

public class NavigationController extends BaseFlowPresenter {

  private static final String TAG = NavigationController.class.getSimpleName();

  private Callback callback;

  private final SignUpFlowPresenter userController;
  private final ListPresenterRegistry recomController;
  private final UserCenterPresenter personController;
  private final SearchPresenter searchController;

  private final AppStateImpl stateStore;
  private final MessageSink logger;
  private final Injector injector;
  private final JobScheduler executor;
  private final Yujian authClient;

  @Override
  protected void attachItem(PresenterItem item) {
    // Every item is cast to Display, so a PresenterItem of another type throws a
    // ClassCastException in these four hooks.
    attach((Display) item);
  }

  @Override
  protected void detachItem(PresenterItem item) {
    detach((Display) item);
  }

  @Override
  protected void populateItem(PresenterItem item) {
    dispatchDisplay((Display) item);
  }

  @Override
  protected Object createListener(PresenterItem item) {
    return createItemListener((Display) item);
  }

  private boolean hasValidToken() {
    AccessTokenEntity accessToken = stateStore.getAccessToken();

    // All three fields must be present and non-empty; for example, a token with a userId and an
    // accessToken but an empty refreshToken counts as invalid.
    return accessToken != null && accessToken.userId != null && !accessToken.userId.isEmpty()
        && accessToken.accessToken != null && !accessToken.accessToken.isEmpty()
        && accessToken.refreshToken != null && !accessToken.refreshToken.isEmpty();
  }

  private boolean canShowItem(Display ui, NavItem item) {
    // Only an item that needs login is blocked, and only while the token is incomplete; the error
    // goes to the selecting display ui, not to the ViewContract.
    if (!hasValidToken() && requiresLogin(item)) {
      ui.showError(new ApiError(ApiError.ErrorType.NET_UNAUTHORIZED));

      return false;
    } else {
      return true;
    }
  }

  public boolean requiresLogin(NavItem item) {
    // SUBSCRITION is the one value that needs login; every other value reaches the default branch
    // and returns false.
    switch (item) {
      case SUBSCRITION:
        return true;
      case SEARCH:
      case SQUARE:
      case RANKING:
      case USER_CENTER:
      default:
        return false;
    }
  }

  private void showUiItem(Display ui, ViewContract display, NavItem item, Bundle args) {
    Preconditions.checkNotNull(display, "display cannot be null");
    Preconditions.checkNotNull(item, "item cannot be null");

    logger.showConfirmation(TAG, "showUiItem: " + item.name());

    if (canShowItem(ui, item)) {
      switch (item) {
        case SUBSCRITION:
          display.showInterestedRecom();
          break;
        case SEARCH:
          display.openSearch(args);
          break;
        case SQUARE:
          display.showSelectRecom();
          break;
        case RANKING:
          display.showDailyMostActivePersons();
          break;
        case USER_CENTER:
          {
            // Unlike hasValidToken, this checks only the access token and treats whitespace as
            // empty; a blank token opens the account screen with false instead of the person page.
            AccessTokenEntity accessToken = stateStore.getAccessToken();

            if (accessToken == null || accessToken.accessToken == null
                || accessToken.accessToken.trim().isEmpty()) {
              display.openAccount(false);
              break;
            }

            getDisplay().openPerson(accessToken.userId, args);
          }
          break;
        default:
          break;
      }

      // Reached for every allowed item, including USER_CENTER when the account screen was opened
      // instead, so that item still becomes the pending selection.
      setCurrentItem(item);
    }
  }

  public void setCurrentItem(NavItem selected) {
    // Stored before refreshUi(); handleTabDisplay reads this pending request as the target when it
    // shows the tabs.
    stateStore.setPendingRequest(selected);

    this.refreshUi();
  }

  @Override
  protected void onInit() {
    super.onInit();

    // Each credential change is rebuilt into an entity, stored, and then recorded through a job
    // with display id 0.
    this.authClient.setOnAuthChangedListener(new OnAuthChangedListener() {
      @Override
      public void onAuthChanged(String accessToken, String refreshToken, String userId) {
        AccessTokenEntity entity =
            AccessTokenEntity.assemble(accessToken, refreshToken, userId);

        stateStore.setAccessToken(entity);
        recordToken(0, entity);
      }
    });

    // Registering here lets the @Subscribe methods receive events; onDeinit unregisters after the
    // sub-presenters are torn down.
    stateStore.register(this);

    // Sub-presenters start after this presenter's own setup and are deinitialized in reverse order
    // in onDeinit.
    userController.init();
    recomController.init();
    personController.init();
    searchController.init();
  }

  @Override
  protected void onDeinit() {
    searchController.deinit();
    personController.deinit();
    recomController.deinit();
    userController.deinit();

    stateStore.unregister(this);

    // The listener is removed so later credential changes no longer write into the store.
    this.authClient.setOnAuthChangedListener(null);

    super.onDeinit();
  }

  protected ItemListener createItemListener(final Display ui) {
    return new ItemListener() {
      @Override
      public void onItemSelected(NavItem item, Bundle args) {
        // Selections arriving while no ViewContract is attached are dropped without any message.
        ViewContract display = getDisplay();

        if (display != null) {
          showUiItem(ui, display, item, args);
        }
      }
    };
  }

  protected void attach(Display ui) {
    super.attachItem(ui);

    if (ui instanceof DataDisplay) {
      // Only a missing token triggers a load; any stored token, even an incomplete one, goes
      // straight to content.
      if (stateStore.getAccessToken() == null) {
        ((DataDisplay) ui).showLoading();

        // SQUARE is marked pending before the load, and the display's index becomes the job's
        // display id, so getItem(event.code) can find this display when a reply carries that id.
        setCurrentItem(navItemFor(ui));
        loadAccessToken(indexOf(ui));
      } else {
        ((DataDisplay) ui).showContent();
      }
    }
  }

  /**
   * The tab shown first.
   */
  private NavItem navItemFor(Display ui) {
    // Returns SQUARE whatever display is passed in.
    return NavItem.SQUARE;
  }

  protected void detach(Display ui) {
    super.detachItem(ui);

    // Both unsubscribe calls run on every detach, whichever display is leaving.
    stateStore.unsubscribeAllByClass();
    stateStore.unsubscribeAll();
  }

  @Subscribe
  public void onNetworkError(AppState.PairEvent event) {
  }

  protected void dispatchDisplay(Display ui) {
    // DataDisplay is checked first, so a display implementing both sub-interfaces is handled only
    // as a data display.
    if (ui instanceof DataDisplay) {
      handleDataDisplay((DataDisplay) ui);
    } else if (ui instanceof TabDisplay) {
      handleTabDisplay((TabDisplay) ui);
    }
  }

  private void handleDataDisplay(DataDisplay data) {

  }

  private void handleTabDisplay(TabDisplay tab) {
    // Tabs come from getMenuItems(), with the stored pending item passed as the target.
    tab.showTabs(getMenuItems(), stateStore.getPendingRequest());
  }

  @Subscribe
  public void onGetAuthStateForServiceClientCallBack(AppState.EntityEvent event) {
    AccessTokenEntity accessToken = event.item;

    // A null token leaves the auth client untouched, but the display is still switched to content.
    if (accessToken != null) {
      authClient.setAuthentication(accessToken.accessToken, accessToken.refreshToken,
          accessToken.userId);
    }

    // The display is looked up by the event's code; when the item found is not a DataDisplay,
    // nothing is shown.
    Display ui = (Display) getItem(event.code);

    if (ui instanceof DataDisplay) {
      ((DataDisplay) ui).showContent();
    }
  }

  public NavigationController(SignUpFlowPresenter userController,
                              ListPresenterRegistry recomController,
                              UserCenterPresenter personController,
                              SearchPresenter searchController,
                              @GeneralPurpose JobScheduler executor,
                              Injector injector, MessageSink logger,
                              Yujian authClient, AppStateImpl stateStore) {

    // Every dependency is null-checked here; only the callback is optional, set later through
    // setCallback.
    this.userController = Preconditions
        .checkNotNull(userController, "userController cannot be null");
    this.recomController = Preconditions
        .checkNotNull(recomController, "recomController cannot be null");
    this.personController = Preconditions
        .checkNotNull(personController, "personController cannot be null");
    this.searchController = Preconditions
        .checkNotNull(searchController, "searchController cannot be null");

    this.logger = Preconditions.checkNotNull(logger, "logger cannot be null");
    this.stateStore = Preconditions.checkNotNull(stateStore, "state cannot be null");

    this.injector = Preconditions.checkNotNull(injector, "injector cannot be null");
    this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
    this.authClient = Preconditions.checkNotNull(authClient, "yujian cannot be null");
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void attachDisplay(ViewContract display) {
    Preconditions.checkNotNull(display, "display is null");
    // Only one ViewContract at a time: a second attach without a detach in between is rejected.
    Preconditions.checkState(this.getDisplay() == null, "we currently have a display");

    setDisplay(display);
  }

  public void detachDisplay(ViewContract display) {
    Preconditions.checkNotNull(display, "display is null");
    // Compared by identity, so detaching requires the very instance that was attached.
    Preconditions.checkState(this.getDisplay() == display, "display is not attached");

    setDisplay(null);
  }

  @Override
  protected void setDisplay(ViewContract display) {
    // Each change, including null on detach, is pushed to all four sub-presenters so they share
    // this presenter's display.
    super.setDisplay(display);

    this.userController.setDisplay(display);
    this.recomController.setDisplay(display);
    this.personController.setDisplay(display);
    this.searchController.setDisplay(display);
  }

  public final SignUpFlowPresenter getSignUpFlowPresenter() {
    return this.userController;
  }

  public final ListPresenterRegistry getListPresenterRegistry() {
    return this.recomController;
  }

  public UserCenterPresenter getUserCenterPresenter() {
    return personController;
  }

  public SearchPresenter getSearchPresenter() {
    return searchController;
  }

  /**
   * Drops the tokens (ViewContract.setLoggedIn(false) after a 401 or no-permission answer); the
   * auth listener then stores and records the empty token.
   */
  public void clearAuthentication() {
    authClient.setAuthentication(null, null, null);
  }

  public boolean clearBackStack() {
    ViewContract display = getDisplay();

    // False when no ViewContract is attached; otherwise whatever the display itself returns.
    return display != null && display.clearBackStack();
  }

  private void loadAccessToken(int displayId) {
    executeJob(new AccessTokenJob(displayId));
  }

  private void recordToken(int displayId, AccessTokenEntity entity) {
    executeJob(new RecordTokenTask(entity, displayId));
  }

  protected <R> void executeJob(StateJob<R> job) {
    // Injection must come before execution, because StateJob's Lazy fields are null until the job
    // is injected.
    injector.inject(job);
    executor.execute(job, stateStore.getSubscriptions());
  }

  public interface Callback {

  }

  public enum NavItem { SEARCH, SUBSCRITION, SQUARE, RANKING, USER_CENTER }

  private NavItem[] getMenuItems() {
    // A new array on each call, in the order passed to showTabs, which matches the enum's
    // declaration order.
    return new NavItem[]{
        NavItem.SEARCH,
        NavItem.SUBSCRITION,
        NavItem.SQUARE,
        NavItem.RANKING,
        NavItem.USER_CENTER
    };
  }

  public interface ItemListener {
    void onItemSelected(NavItem item, Bundle args);
  }

  public interface Display extends BaseFlowPresenter.PresenterItem<ItemListener> {

    void showError(ApiError error);
  }

  public interface TabDisplay extends Display {
    void showTabs(NavItem[] menu, NavItem target);
  }

  public interface DataDisplay extends Display {
    void showLoading();
    void showContent();
  }
}
