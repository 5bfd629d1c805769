/*
 * Drives a set of profile-related pages: a person's profile and cover, settings, avatar, nickname
 * and bio editing, SPIT_SLOT posting, the daily rank list and person search. Each attached
 * ItemView is identified by its PageType. attachPage and the per-item callbacks turn page state
 * and user actions into jobs, which executeJob injects and schedules against personState's
 * subscriptions. Results return as EventBus events handled by the @Subscribe methods, which
 * resolve event.code to an item with getItem and either update that item or call dispatchView.
 * PersonState is the shared store for cached users, the access token, pending avatar and cover
 * paths, rank results and search results.
 */
package com.dorlarel.application.framework.presenter;

import android.os.Bundle;
import android.util.Log;

import com.dorlarel.application.framework.task.CancelFollowTask;
import com.dorlarel.application.framework.task.ChangeAvatarTask;
import com.dorlarel.application.framework.task.ChangeCoverPhotoTask;
import com.dorlarel.application.framework.task.ChangePersonInfoTask;
import com.dorlarel.application.framework.task.ClearCacheTask;
import com.dorlarel.application.framework.task.DailyActivePersonsJob;
import com.dorlarel.application.framework.task.FollowJob;
import com.dorlarel.application.framework.task.LogoutTask;
import com.dorlarel.application.framework.task.PersonDetailJob;
import com.dorlarel.application.framework.task.PostSpitSlotTask;
import com.dorlarel.application.framework.task.SearchPersonJob;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.job.RxJob;
import com.dorlarel.application.framework.qualifiers.GeneralPurpose;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.presentation.util.Injector;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.service.Yujian;

/**
 * The presenter's page items are ItemView instances. Each item receives an ItemCallbacks object
 * from createListener, which is built by createCallbacks.
 */
public class UserCenterPresenter extends BaseFlowPresenter<UserCenterPresenter.ItemCallbacks, UserCenterPresenter.ItemView> {
  /**
   * Top-menu actions handled by showMenuItem: BACK goes back or finishes, and SETTINGS opens
   * settings for the page's person.
   */
  public static enum MenuItem2 { BACK, SETTINGS }
  /**
   * Selects behaviour in nearly every switch below. TypedItem.getTypeName must return one of these
   * names exactly.
   */
  public static enum PageType {
    USER_CENTER, DAILY_RANK, TOP_MENU,
    USER_COVER, USER_SETTINGS, CHANGE_AVATAR,
    CHANGE_NICK_NAME, CHANGE_BIO, PICK_CONTENT,
    SPIT_SLOT, SEARCH_PERSONS, PERSON_SUBSCRIPTION;

    /**
     * These pages need a signed-in user. attachPage skips loading them and dispatchView shows
     * NET_UNAUTHORIZED without a token.
     */
    public boolean isUserPage() {
      // DAILY_RANK returns false here, so attachPage loads the rank even when no one is signed in.
      switch (this) {
        case USER_CENTER: case USER_COVER:
        case USER_SETTINGS: case CHANGE_AVATAR:
          return true;
      }

      return false;
    }
  }

  /**
   * The only footer action; showFooterItem finishes the activity for it.
   */
  public static enum FooterItem { UP }

  private static final String TAG = UserCenterPresenter.class.getSimpleName();
  /**
   * Runs every job from executeJob, passing personState's subscriptions with it.
   */
  private final JobScheduler executor;
  private final MessageSink logger;
  /**
   * Shared store read and written throughout: the cached users keyed by person id, the token, the
   * pending avatar and cover paths, and the rank and search holders.
   */
  private final PersonState personState;
  /**
   * Used only on logout success, to reset authentication to empty strings.
   */
  private final Yujian yujianService;
  /**
   * Injects dependencies into each job before it is scheduled.
   */
  private final Injector injector;
  /**
   * Supplies the imei sent with logout.
   */
  private final DeviceEntity deviceEntity;
  /**
   * A single array for the whole presenter, not one per page. setMenuItems replaces it, so the
   * most recently attached user page decides what every MenuTarget shows.
   */
  private MenuItem2[] menuItems = {
      MenuItem2.BACK,MenuItem2.SETTINGS };
  private FooterItem[] footerItems = {
      FooterItem.UP };

  /**
   * Calls attachPage, which in turn calls super.attachItem, so the base attach logic still runs
   * first.
   */
  @Override
  protected void attachItem(final PresenterItem item) {
    attachPage((ItemView) item);
  }

  @Override
  protected void detachItem(final PresenterItem item) {
    detachPage((ItemView) item);
  }

  @Override
  protected void populateItem(final PresenterItem item) {
    dispatchView((ItemView) item);
  }

  @Override
  protected Object createListener(final PresenterItem item) {
    return createCallbacks((ItemView) item);
  }

  /**
   * Each dependency passes through Preconditions.checkNotNull, and the returned value is what gets
   * stored.
   */
  public UserCenterPresenter(@GeneralPurpose JobScheduler executor,
      MessageSink logger, PersonState personState,
      Yujian yujianService, DeviceEntity deviceEntity, Injector injector) {
    this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
    this.logger = Preconditions.checkNotNull(logger, "logger cannot be null");
    this.personState = Preconditions.checkNotNull(personState, "personState cannot be null");
    this.injector = Preconditions.checkNotNull(injector, "injector cannot be null");
    this.yujianService = Preconditions.checkNotNull(yujianService, "yujian cannot be null");
    this.deviceEntity = Preconditions.checkNotNull(deviceEntity, "device entity cannot be null");
  }

  /**
   * Builds one callbacks object per item and captures that item. Each method calls indexOf(item)
   * at the moment it runs, so a job always carries the item's current position.
   */
  protected ItemCallbacks createCallbacks(final ItemView item) {
    return new ItemCallbacks() {
      @Override
      public void onNothing() { /* do nothing here */ }

      // Forces a reload, whereas attachPage uses caches: DAILY_RANK reloads even when rank data
      // exists, and user pages request details without checking needsRefresh. There is no sign-in
      // check here, and other page types do nothing.
      public void onLoad() {
        final PageType type = item.getPageType();
        final int index = indexOf(item);
        switch (type) {
          case DAILY_RANK:
            openRank(index);
            break;
          case USER_CENTER: case USER_COVER:
          case USER_SETTINGS: case CHANGE_AVATAR:
            requestUser(index, item.getPersonId());
            break;
        }
      }

      // The parameter is named item_ because the captured item is still needed to supply the
      // person id for SETTINGS.
      public void onMenuItemClick(final MenuItem2 item_) {
        final ViewContract display = getDisplay();
        if (display != null) { showMenuItem(display, item_, item); }
      }

      public void onFooterItemClick(final FooterItem item) {
        final ViewContract display = getDisplay();
        if (display != null) { showFooterItem(display, item); }
      }

      // Follows or unfollows the page's own person. True schedules a FollowJob and false schedules
      // a CancelFollowTask, both tagged with this item's index.
      public void onFollowChanged(final boolean nowFollowing) {
        if (nowFollowing) {
          requestFollow(indexOf(item), item.getPersonId());
        } else {
          requestCancelFollow(indexOf(item), item.getPersonId());
        }
      }

      // Same as the single-argument form, but targets another person, such as a row in a list,
      // while still reporting to this item's index.
      public void onFollowChanged(final boolean nowFollowing, final String targetUserId) {
        if (nowFollowing) {
          requestFollow(indexOf(item), targetUserId);
        } else {
          requestCancelFollow(indexOf(item), targetUserId);
        }
      }

      // Returns false when there is no token, when the token has no userId, or when the ids
      // differ.
      public boolean isCurrentUser(String personId) {
        final AccessTokenEntity token = personState.getAccessToken();
        return token != null && token.userId != null && token.userId.equals(personId);
      }

      public void showUiItemBundle(final String url, final Bundle bundle) {
        getDisplay().openPerson(url, bundle);
      }

      public void openPage() {
        getDisplay().openPersonWorks(item.getPersonId(), null);
      }

      @Override
      public void logout() {
        // requestLogout rejects a null imei. On success, onLogoutSuccessCallBack clears the
        // authentication and closes the screen.
        requestLogout(indexOf(item), deviceEntity.imei);
      }

      @Override
      public void clearCache() { UserCenterPresenter.this.clearCache(indexOf(item)); }

      @Override
      public void openChangeAvatar() {
        // Acts only on the signed-in user's own page; the same rule applies to openChangeNickname,
        // openChangeBio and openSpitSlot.
        if (isCurrentUser(item.getPersonId())) {
          // Clearing the path makes applyAvatar reseed it from the person's current avatar URL and
          // report no new avatar.
          personState.setAvatarPath(null);
          getDisplay().showChangeAvatar(item.getPersonId());
        }
      }

      @Override
      public void openCoverMenu() {
        // Only a PersonTarget showing the signed-in user's own profile can open the cover menu.
        if (item instanceof PersonTarget && isCurrentUser(item.getPersonId())) {
          ((PersonTarget) item).setCoverMenuVisible(true);
        }
      }

      @Override
      public void openChangeNickname() {
        if (isCurrentUser(item.getPersonId())) {
          getDisplay().showChangeNickName(item.getPersonId());
        }
      }

      @Override
      public void openChangeBio() {
        if (isCurrentUser(item.getPersonId())) {
          getDisplay().showChangeBio(item.getPersonId());
        }
      }

      @Override
      public void openSpitSlot() {
        if (isCurrentUser(item.getPersonId())) {
          getDisplay().showSpitSlot(item.getPersonId());
        }
      }

      @Override
      public void changeAvatar() {
        // Sends whatever path personState holds. That is either a picked image stored by
        // applyPickedImage or the avatar URL seeded by applyAvatar.
        UserCenterPresenter.this.changeAvatar(indexOf(item), personState.getAvatarPath());
      }

      @Override
      public void closeCoverMenu() {
        // Closing the menu does not require the current user, so it always works on a
        // PersonTarget.
        if (item instanceof PersonTarget) {
          ((PersonTarget) item).setCoverMenuVisible(false);
        }
      }

      @Override
      public void pickImage(String pageType) {
        final ViewContract display = getDisplay();
        if (display != null) { display.openAvatarPicker(pageType); }
      }

      // The type name must exactly match a PageType constant, or valueOf throws
      // IllegalArgumentException. CHANGE_AVATAR stores the path as the avatar path, which
      // changeAvatar later sends. USER_CENTER stores it as the cover path, which
      // applyPerson sends as a cover photo.
      public void applyPickedImage(String path) {
        // Items that are not TypedItem, and page types other than the two below, ignore the path.
        if (item instanceof TypedItem) {
          final PageType type = PageType.valueOf(((TypedItem) item).getTypeName());
          switch (type) {
            case CHANGE_AVATAR:
              personState.setAvatarPath(path);
              break;
            case USER_CENTER:
              personState.setCoverPath(path);
              break;
          }
        }
      }

      // SPIT_SLOT posts the text as it is. Edit pages resend all four profile fields from the
      // cached user with only one replaced. For example, on CHANGE_NICK_NAME with a cached bio
      // "b", the call sends (text, "b", gender, city).
      public void submitText(final String text) {
        final PageType type = item.getPageType();
        if (type == PageType.SPIT_SLOT) {
          postSpitSlot(indexOf(item), text);
        } else if (item instanceof EditableTarget) {
          final User u = personState.getPersonEntity(item.getPersonId());
          // With no cached user there is nothing to copy the other fields from, so nothing is
          // submitted.
          if (u == null) { return; }
          String n = u.getNickname(), b = u.getBio(), g = u.getGender(), c = u.getCity();
          switch (type) {
            case CHANGE_BIO:
              b = text;
              break;
            case CHANGE_NICK_NAME:
              n = text;
              break;
          }

          // The result arrives as PersonState.PersonStart in onChangePersonInfoComplete, which
          // reloads or navigates back depending on the page type.
          changePersonInfo(indexOf(item), n, b, g, c);
        }
      }

      // Enables saving only when there is a real change. SPIT_SLOT needs non-empty text. Edit
      // pages also reject text equal to the cached value; for example, with a cached bio "hi",
      // typing "hi" disables save and "hi!" enables it.
      @Override
      public void validateText(final String text) {
        final PageType type = item.getPageType();
        if (type == PageType.SPIT_SLOT) {
          if (text == null || text.isEmpty()) {
            ((EditableTarget) item).setSaveEnabled(false);
          } else {
            ((EditableTarget) item).setSaveEnabled(true);
          }
        } else if (item instanceof EditableTarget) {
          final User u = personState.getPersonEntity(item.getPersonId());
          String local = null;
          // When the user is not cached, local stays null, so any non-empty text enables saving.
          if (u != null) {
            switch (type) {
              case CHANGE_BIO:
                local = u.getBio();
                break;
              case CHANGE_NICK_NAME:
                local = u.getNickname();
                break;
            }
          }

          // && binds tighter than ||, so this reads as "empty, or (a known value and equal to
          // it)".
          if (text == null || text.isEmpty() || local != null && text.equals(local)) {
            ((EditableTarget) item).setSaveEnabled(false);
          } else {
            ((EditableTarget) item).setSaveEnabled(true);
          }
        }
      }

      @Override
      public void startCityLookup() {
        // The lookup UI belongs to the DetailTarget itself. The chosen city returns through
        // saveCity.
        if (item instanceof DetailTarget) {
          ((DetailTarget) item).startCityLookup();
        }
      }

      @Override
      public void saveCity(final String text) {
        // Null or empty city text is ignored. Nickname, bio and gender are copied from the cached
        // user so that only the city changes.
        if (text != null && !text.isEmpty()) {
          final User u = personState.getPersonEntity(item.getPersonId());
          if (u == null) { return; }
          String n = u.getNickname(), b = u.getBio(), g = u.getGender();
          changePersonInfo(indexOf(item), n, b, g, text);
        }
      }

      @Override
      public void loadSearchPersons() {
        // Only SEARCH_PERSONS pages load more results; other page types ignore this call.
        final PageType type = item.getPageType();
        final int index = indexOf(item);
        switch (type) {
          case SEARCH_PERSONS:
            UserCenterPresenter.this.loadSearchPersons(index);
            break;
        }
      }
    };
  }

  /**
   * Registration follows base init, and onDeinit unregisters before base deinit, so handlers only
   * run between the two.
   */
  @Override protected void onInit() { super.onInit(); personState.register(this); }

  @Override protected void onDeinit() { personState.unregister(this); super.onDeinit(); }

  /**
   * Runs the base attach first so that indexOf can find the item, then loads data for its page
   * type.
   */
  protected void attachPage(final ItemView item) {
    super.attachItem(item);
    final PageType type = item.getPageType();
    // User pages are only loaded once signed in.
    if (!type.isUserPage() || isLoggedIn()) {
      // This index travels with every job started below and identifies the item when events come
      // back.
      final int index = indexOf(item);
      switch (type) {
        case USER_CENTER:
          // Uses the cached user when present and schedules a request only if the user is missing
          // or needs refresh.
          loadUser(index, item.getPersonId());
          // Only the signed-in user's own profile offers SETTINGS.
          if (isCurrentUser(item.getPersonId())) {
            setMenuItems(new MenuItem2[] { MenuItem2.BACK, MenuItem2.SETTINGS });
          } else {
            setMenuItems(new MenuItem2[] { MenuItem2.BACK });
          }
          break;
        case USER_COVER:
          loadUser(index, item.getPersonId());
          break;
        case USER_SETTINGS:
          loadUser(index, item.getPersonId());
          setMenuItems(new MenuItem2[] { MenuItem2.BACK });
          break;
        case CHANGE_AVATAR:
          loadUser(index, item.getPersonId());
          setMenuItems(new MenuItem2[] { MenuItem2.BACK });
          break;
        case DAILY_RANK:
          // Fetches the rank only when none is cached; onLoad is the way to force a reload.
          loadRankIfEmpty(index);
          break;
      }

      // Re-dispatches every MenuTarget so they pick up the menu array just set. This runs only
      // inside the if block, so a signed-out user page leaves menus untouched.
      refreshRankItems();
    }
  }

  /**
   * Clears PersonState subscriptions before the base detach runs. executeJob passes
   * personState.getSubscriptions() to every job, so work started from earlier pages is tracked
   * there.
   */
  protected void detachPage(final ItemView item) {
    // Runs before super.detachItem, so every job started through executeJob stops reporting before
    // the item is gone.
    personState.unsubscribeAllByClass();
    personState.unsubscribeAll();
    super.detachItem(item);
  }

  /**
   * Logs the action, performs it on the display, then refreshes the UI.
   */
  private void showMenuItem(final ViewContract display, final MenuItem2 item,
                            final ItemView view) {
    Preconditions.checkNotNull(display, "display cannot be null");
    Preconditions.checkNotNull(item, "item cannot be null");
    logger.showConfirmation(TAG, "showUiItem: " + item.name());

    switch (item) {
      case BACK:
        display.goBackOrFinish();
        break;
      case SETTINGS:
        display.showSettings(view.getPersonId());
        break;
    }

    // Refreshes the UI after every menu action, including BACK.
    refreshUi();
  }

  /**
   * Mirrors showMenuItem for the footer: logs, finishes the activity on UP, then refreshes.
   */
  private void showFooterItem(final ViewContract display, final FooterItem item) {
    Preconditions.checkNotNull(display, "display cannot be null");
    Preconditions.checkNotNull(item, "item cannot be null");
    logger.showConfirmation(TAG, "showUiItem: " + item.name());

    switch (item) {
      case UP:
        display.finishActivity();
        break;
    }

    refreshUi();
  }

  /**
   * Ignored when event.code maps to no item or the event carries no error info.
   */
  @Subscribe public void onNetworkError(AppState.PairEvent event) {
    final ItemView item = (ItemView) getItem(event.code);
    if (item != null && event.info != null) {
      item.showError(event.info);
    }
  }

  @Subscribe public void onLoadingProgressVisibilityChanged(final AppState.OptionsEvent event) {
    final ItemView item = (ItemView) getItem(event.code);
    if (item != null) {
      item.setLoading(event.flag);
    }
  }

  /**
   * AvatarTarget is checked first, so an item that is both kinds only receives setUploading.
   */
  @Subscribe public void onPercentLoadingProgressVisibilityChanged(
      final AppState.DualFlagEvent event) {
    final ItemView item = (ItemView) getItem(event.code);
    if (item instanceof AvatarTarget) {
      ((AvatarTarget) item).setUploading(event.flag);
    } else if (item instanceof PersonTarget) {
      ((PersonTarget) item).setUploadLoading(event.flag);
    }
  }

  /**
   * Refreshes the whole UI for any loaded person, whatever event code it carries.
   */
  @Subscribe public void onPersonDetailUpdated(PersonState.PersonLoaded event) {
    refreshUi();
  }

  @Subscribe public void onFollowStateUpdated(PersonState.PersonEmpty event) { }

  /**
   * A PersonTarget shows or hides its follow spinner. On DAILY_RANK lists, the row for event.key
   * is replaced with the cached user only once loading ends, when event.item is false. A list page
   * of any other type finds no user and changes nothing.
   */
  @Subscribe public void onFollowChangedLoadingProgress(
      final PersonState.PersonFlag event) {
    final ItemView item = (ItemView) getItem(event.code);
    if (item instanceof PersonTarget) {
      ((PersonTarget) item).setFollowLoading(event.item);
    } else if (item instanceof PersonListTarget) {
      User p = null;
      final PageType type = item.getPageType();
      switch (type) {
        case DAILY_RANK:
          p = personState.getPersonEntity(event.key);
          break;
      }

      if (p != null && !event.item) {
        ((PersonListTarget) item).setItem(p);
      }
    }
  }

  /**
   * When flag is true, the current list is appended as a further page; when false, it replaces the
   * items.
   */
  @Subscribe public void onPersonListChanged(PersonState.PersonToggle event) {
    final ItemView item = (ItemView) getItem(event.code);
    if (item instanceof PersonListTarget) {
      if (event.flag) {
        refreshPersonList((PersonListTarget) item);
      } else {
        applyPersonList((PersonListTarget) item);
      }
    }
  }

  /**
   * Re-dispatches only the first attached SEARCH_PERSONS item, if there is one.
   */
  @Subscribe public void onSearchPersonCallback(PersonState.PersonSwitch event) {
    notifyPage(PageType.SEARCH_PERSONS);
  }

  @Subscribe public void onClearCacheCallback(AppState.RetryEvent event) { }

  /**
   * flagB chooses what flagA means: true means it is the loading state, false means it is the
   * empty state.
   */
  @Subscribe public void onListLoadingProgressVisibilityChanged(
      final AppState.FlagsEvent event) {
    final ItemView item = (ItemView) getItem(event.code);
    if (item != null && item instanceof PagedListTarget) {
      final PagedListTarget target = (PagedListTarget) item;
      if (event.flagB) {
        target.setLoadingState(event.flagA);
      } else {
        target.setEmpty(event.flagA);
      }
    }
  }

  /**
   * Empty strings clear the authentication; isLoggedIn treats an empty access token as signed out.
   */
  @Subscribe public void onLogoutSuccessCallBack(PersonState.PersonStop event) {
    yujianService.setAuthentication("", "", "");

    ViewContract display = getDisplay();
    if (display != null) { display.finishActivity(); }
  }

  /**
   * progressPercent is scaled by 100 and truncated by the int cast, so 0.375 becomes 37. Avatar
   * pages and person pages use different setters.
   */
  @Subscribe public void onFileUploadUpdated(AppState.UploadStateEvent event) {
    final FileUploadStateRecorder recorder = event.item;
    final ItemView item = (ItemView) getItem(event.code);
    if (item instanceof AvatarTarget) {
      ((AvatarTarget) item).setProgress((int) (recorder.progressPercent * 100.0));
    } else if (item instanceof PersonTarget) {
      ((PersonTarget) item).setUploadProgress((int) (recorder.progressPercent * 100.0));
    }

    Log.v("progress",
        String.format("%d%%",
            (int) (recorder.progressPercent * 100.0)));
  }

  /**
   * USER_CENTER handles a finished cover upload by hiding the upload UI, clearing the pending path
   * and reloading the person. CHANGE_AVATAR handles a finished avatar upload by stopping the
   * spinner, invalidating the cached person and going back.
   */
  @Subscribe public void onFileUploadCompleted(AppState.UploadDoneEvent event) {
    final ItemView item = (ItemView) getItem(event.code);
    if (item == null) { return; }
    final PageType type = item.getPageType();
    switch (type) {
      case USER_CENTER:
        if (item instanceof PersonTarget) {
          ((PersonTarget) item).setUploadLoading(false);
          ((PersonTarget) item).setCoverMenuVisible(false);
        }

        // Cleared here so that later dispatches of this item do not start another cover upload
        // from the same path.
        personState.setCoverPath(null);
        // invalidate() runs before loadUser, which requests details only when the cached user
        // reports needsRefresh.
        personState.getPersonEntity(item.getPersonId()).invalidate();
        loadUser(event.code, item.getPersonId());
        break;
      case CHANGE_AVATAR:
        if (item instanceof AvatarTarget) {
          ((AvatarTarget) item).setUploading(false);
        }

        personState.getPersonEntity(item.getPersonId()).invalidate();
        getDisplay().goBackOrFinish();
        break;
    }
  }

  /**
   * USER_SETTINGS stays open and reloads the person. The bio and nickname pages invalidate the
   * cached person and close.
   */
  @Subscribe public void onChangePersonInfoComplete(PersonState.PersonStart event) {
    final ItemView item = (ItemView) getItem(event.code);
    final PageType type = item.getPageType();
    switch (type) {
      case USER_SETTINGS:
        personState.getPersonEntity(item.getPersonId()).invalidate();
        loadUser(event.code, item.getPersonId());
        break;
      case CHANGE_BIO: case CHANGE_NICK_NAME:
        personState.getPersonEntity(item.getPersonId()).invalidate();
        getDisplay().goBackOrFinish();
        break;
    }
  }

  /**
   * Only a SPIT_SLOT page closes; other page types ignore this event.
   */
  @Subscribe public void onSpitSlotComplete(PersonState.PersonReset event) {
    final ItemView item = (ItemView) getItem(event.code);
    final PageType type = item.getPageType();
    switch (type) {
      case SPIT_SLOT:
        getDisplay().goBackOrFinish();
        break;
    }
  }

  /**
   * Signed-out user pages get a NET_UNAUTHORIZED error instead of data. Otherwise the first
   * matching target type wins, so an item that implements several interfaces, for example both
   * PersonTarget and MenuTarget, receives only applyPerson.
   */
  protected void dispatchView(ItemView item) {
    if (!isLoggedIn() && item.getPageType().isUserPage()) {
      item.showError(new ApiError(ApiError.ErrorType.NET_UNAUTHORIZED));
    } else if (item instanceof PersonTarget) {
      applyPerson((PersonTarget) item);
    } else if (item instanceof RankListTarget) {
      applyRankList((RankListTarget) item);
    } else if (item instanceof MenuTarget) {
      applyMenuItems((MenuTarget) item);
    } else if (item instanceof FooterTarget) {
      applyFooterItems((FooterTarget) item);
    } else if (item instanceof PersonDetailTarget) {
      applyPersonDetail((PersonDetailTarget) item);
    } else if (item instanceof DetailTarget) {
      applyPersonDetail((DetailTarget) item);
    } else if (item instanceof AvatarTarget) {
      applyAvatar((AvatarTarget) item);
    } else if (item instanceof EditableTarget) {
      applyEditable((EditableTarget) item);
    } else if (item instanceof RankTarget) {
      applyRankList((RankTarget) item);
    }
  }

  private void applyMenuItems(final MenuTarget item) {
    item.setMenuItems(getMenuItems());
  }

  private void applyFooterItems(final FooterTarget item) {
    item.setFooterItems(getFooterItems());
  }

  /**
   * Leaves the item unchanged when the person is not cached.
   */
  private void applyPersonDetail(final DetailTarget item) {
    final User p = personState.getPersonEntity(item.getPersonId());
    if (p != null) { item.setPerson(p); }
  }

  /**
   * With no pending avatar value, the person's current avatar URL is seeded as the avatar path and
   * the item is told it has no new avatar.
   */
  private void applyAvatar(final AvatarTarget item) {
    final User p = personState.getPersonEntity(item.getPersonId());
    if(personState.getAvatarPath() == null){
      if (p != null) { personState.setAvatarPath(p.getAvatarUrl()); }
      item.setHasAvatar(false);
    } else {
      item.setHasAvatar(true);
    }
    // Shows the pending avatar path, either a picked image or the seeded URL, but only when the
    // person is cached.
    if (p != null) { item.setName(personState.getAvatarPath()); }
  }

  /**
   * Save is enabled and the text prefilled when the current nickname or bio is known. For example,
   * with a cached nickname "ann", it sets save enabled and the text "ann"; validateText then
   * disables save while the text still equals "ann".
   */
  private void applyEditable(final EditableTarget item) {
    final User p = personState.getPersonEntity(item.getPersonId());
    final PageType type = item.getPageType();
    String local = null;
    switch (type) {
      case CHANGE_NICK_NAME:
        local = p == null ? null : p.getNickname();
        break;
      case CHANGE_BIO:
        local = p == null ? null : p.getBio();
        break;
    }

    // Page types other than the two edit pages, or a missing person, leave local null and disable
    // save.
    if (local == null) {
      item.setSaveEnabled(false);
    } else {
      item.setSaveEnabled(true);
    }
    if (p != null) { item.setText(local); }
  }

  /**
   * While personState holds a cover path, every dispatch of this item starts a
   * ChangeCoverPhotoTask. On USER_CENTER, onFileUploadCompleted clears that value.
   */
  private void applyPerson(final PersonTarget item) {
    // setEditable receives true for other people's profiles and false for the signed-in user's
    // own.
    final User p = personState.getPersonEntity(item.getPersonId());
    if (p != null) { item.setPerson(p); }

    item.setEditable(!isCurrentUser(item.getPersonId()));
    if(personState.getCoverPath() != null){
      changeCoverPhoto(indexOf(item), personState.getCoverPath());
    }
  }

  private void applyPersonDetail(final PersonDetailTarget item) {
    final User p = personState.getPersonEntity(item.getPersonId());
    if (p != null) { item.setDetail(p); }
  }

  private void applyRankList(RankTarget item) { applyPersonList(item); }

  private void applyRankList(RankListTarget item) { applyPersonList(item); }

  /**
   * Only DAILY_RANK and SEARCH_PERSONS have a source list. Every other type, and a missing holder
   * or result, sets null items.
   */
  private void applyPersonList(PersonListTarget item) {
    final PageType type = item.getPageType();
    List<User> p = null;
    switch (type) {
      case DAILY_RANK:
        final PersonState.PersonEntityHolder owner = personState.getDailyRank();
        if (owner != null && owner.items != null) {
          p = owner.items;
        }
        break;
      case SEARCH_PERSONS:
        final PersonState.PersonKeyHolder holder =
            personState.getPersonKey();
        if (holder != null && holder.result != null) {
          p = holder.result.items;
        }
        break;
    }

    // null is passed through rather than wrapped, because wrapItems rejects a null list.
    if (p == null) {
      item.setItems(null);
    } else {
      item.setItems(wrapItems(p));
    }
  }

  /**
   * Builds the list exactly as applyPersonList does, but hands it to appendItems, adding whatever
   * list the state currently holds.
   */
  private void refreshPersonList(PersonListTarget item) {
    final PageType type = item.getPageType();
    List<User> p = null;
    switch (type) {
      case DAILY_RANK:
        final PersonState.PersonEntityHolder owner = personState.getDailyRank();
        if (owner != null && owner.items != null) {
          p = owner.items;
        }
        break;
      case SEARCH_PERSONS:
        final PersonState.PersonKeyHolder holder =
            personState.getPersonKey();
        if (holder != null && holder.result != null) {
          p = holder.result.items;
        }
        break;
    }

    if (p == null) {
      item.appendItems(null);
    } else {
      item.appendItems(wrapItems(p));
    }
  }

  /**
   * Sign-in is judged by a non-empty access token (logging out stores an empty one).
   */
  private boolean isLoggedIn() {
    // Only the empty string counts as signed out, so a token object whose accessToken is null
    // still counts as signed in.
    return personState.getAccessToken() != null && !"".equals(personState.getAccessToken().accessToken);
  }

  private boolean isCurrentUser(String personId) {
    final AccessTokenEntity token = personState.getAccessToken();
    return token != null && token.userId != null && token.userId.equals(personId);
  }

  /**
   * A holder that is missing, has null items or has an empty list all trigger a fetch.
   */
  private void loadRankIfEmpty(final int index) {
    final PersonState.PersonEntityHolder owner = personState.getDailyRank();
    if (owner == null || owner.items == null || owner.items.isEmpty()) {
      openRank(index);
    }
  }

  private void openRank(final int index) {
    executeJob(new DailyActivePersonsJob(index));
  }

  /**
   * A cached user is fetched only when needsRefresh says so; a missing one is always requested. A
   * null id is rejected.
   */
  private void loadUser(final int index, final String id) {
    Preconditions.checkNotNull(id, "id cannot be null");

    final User owner = personState.getPersonEntity(id);
    if (owner == null) {
      requestUser(index, id);
    } else {
      fetchUser(index, owner, false);
    }
  }

  /**
   * Both a forced refresh and needsRefresh are skipped when the cached user has no user id.
   */
  private void fetchUser(final int index, final User owner,
      final boolean force) {
    Preconditions.checkNotNull(owner, "person cannot be null");
    if ((force || owner.needsRefresh()) && owner.getUserId() != null) {
      requestPersonDetail(index, owner.getUserId());
    }
  }

  private void requestUser(final int index, final String id) {
    Preconditions.checkNotNull(id, "id cannot be null");
    requestPersonDetail(index, id);
  }

  /**
   * A cached user, when present, is marked fetched before the detail job is scheduled.
   * requestFollow and requestCancelFollow do the same.
   */
  private void requestPersonDetail(final int index, final String id) {
    Preconditions.checkNotNull(id, "id cannot be null");

    final User owner = personState.getPersonEntity(id);
    if (owner != null) {
      owner.markFetched();
    }

    executeJob(new PersonDetailJob(index, id));
  }

  private void requestFollow(final int index, final String userId) {
    Preconditions.checkNotNull(userId, "id cannot be null");

    final User owner = personState.getPersonEntity(userId);
    if (owner != null) {
      owner.markFetched();
    }

    executeJob(new FollowJob(index, userId));
  }

  private void requestCancelFollow(final int index, final String userId) {
    Preconditions.checkNotNull(userId, "targetUserId cannot be null");
    final User owner = personState.getPersonEntity(userId);
    if (owner != null) {
      owner.markFetched();
    }

    executeJob(new CancelFollowTask(index, userId));
  }

  /**
   * LogoutTask takes the imei before the index, while most tasks take the index first.
   */
  private void requestLogout(final int index, final String imeiNumber) {
    Preconditions.checkNotNull(imeiNumber, "deviceImei cannot be null");
    executeJob(new LogoutTask(imeiNumber, index));
  }

  private void clearCache(final int index) {
    executeJob(new ClearCacheTask(index));
  }

  private void changeAvatar(final int index, final String data) {
    executeJob(new ChangeAvatarTask(index, data));
  }

  private void changeCoverPhoto(final int index, final String data) {
    executeJob(new ChangeCoverPhotoTask(index, data));
  }

  /**
   * ChangePersonInfoTask takes the four fields in order n, b, g, c and puts the index last.
   */
  private void changePersonInfo(final int i, String n, String b, String g, String c){
    executeJob(new ChangePersonInfoTask(n, b, g, c, i));
  }

  private void postSpitSlot(final int i, final String content) {
    executeJob(new PostSpitSlotTask(content, i));
  }

  /**
   * Returns without searching when no key holder exists or its first results have not arrived.
   */
  private void loadSearchPersons(final int index) {
    // Searching needs both a key holder and its first result, because the result id is what
    // continues the search.
    if (personState == null || personState.getPersonKey() == null) {
      return;
    }

    final PersonState.PersonKeyHolder keys =
        personState.getPersonKey();
    if (!(keys == null || keys.result == null)) {
      // keys.query goes to searchPersons as its key argument and keys.result.id as its query
      // argument. They reach SearchPersonJob in that order, followed by a null.
      searchPersons(index, keys.query, keys.result.id);
    }
  }

  private void searchPersons(final int index, final String key,
                             final String query) {
    executeJob(new SearchPersonJob(index, key, query, null));
  }

  /**
   * Injection must precede execute so the job has its dependencies when it runs. Every job shares
   * personState's subscriptions, which detachPage clears.
   */
  protected <R> void executeJob(RxJob<R> job) {
    injector.inject(job);
    executor.execute(job, personState.getSubscriptions());
  }

  private MenuItem2[] getMenuItems() { return menuItems; }

  /**
   * Replaces the presenter-wide array; nothing is copied.
   */
  private void setMenuItems(MenuItem2[] items) { this.menuItems = items; }

  private FooterItem[] getFooterItems() { return footerItems; }

  /**
   * Because D extends Holder<D>, each element is already a Holder. The list is copied into a new
   * ArrayList of the same references, so three users give a new list of three. An empty input
   * gives an empty list, and null is rejected.
   */
  private<D extends Holder<D>> List<Holder<D>> wrapItems(List<D> items) {
    Preconditions.checkNotNull(items, "items cannot be null");
    final ArrayList<Holder<D>> entities =
        new ArrayList<>(items.size());
    for (Holder<D> entity : items) {
      entities.add(entity);
    }

    return entities;
  }

  /**
   * Actions a page's view calls. createCallbacks implements them, bound to one item.
   */
  public interface ItemCallbacks {
    void onLoad();

    void onMenuItemClick(final MenuItem2 item);

    void onFooterItemClick(final FooterItem item);

    void onFollowChanged(final boolean nowFollowing);

    void onFollowChanged(final boolean nowFollowing, String targetUserId);

    boolean isCurrentUser(String personId);

    void showUiItemBundle(final String uiItem, final Bundle bundle);

    void openPage();

    void pickImage(String pageType);

    void logout();

    void applyPickedImage(String path);

    void clearCache();

    void submitText(String text);

    public void openChangeAvatar();

    void validateText(String text);

    void openCoverMenu();

    void saveCity(String city);

    void openChangeNickname();

    void openChangeBio();

    void openSpitSlot();

    void changeAvatar();

    void closeCoverMenu();

    void startCityLookup();

    void loadSearchPersons();

    void onNothing();
  }

  /**
   * getPersonId keys every personState lookup, and getPageType selects behaviour in the switches.
   */
  public interface ItemView extends BaseFlowPresenter.PresenterItem<ItemCallbacks> {
    void showError(ApiError info);

    String getPersonId();

    void setLoading(final boolean show);

    UserCenterPresenter.PageType getPageType();
  }

  /**
   * Re-dispatches only MenuTarget items, so menus show the current array. An item that is also an
   * earlier target type in dispatchView takes that branch instead.
   */
  private void refreshRankItems() {
    for (PresenterItem item : items()) {
      if (item instanceof MenuTarget) {
        dispatchView((ItemView) item);
      }
    }
  }

  private final void notifyPage(final PageType type) {
    final ItemView item = findItem(type);
    if (item != null) {
      dispatchView(item);
    }
  }

  /**
   * Linear scan that returns the first item with the given type, or null when none matches.
   */
  private ItemView findItem(final PageType type) {
    final Iterator<ItemView> iterator = items().iterator();
    while (iterator.hasNext()) {
      final ItemView item = (ItemView) iterator.next();
      if (item.getPageType() == type) {
        return item;
      }
    }

    return null;
  }

  /**
   * List pages: setItems and appendItems come from list events, setItem from follow progress, and
   * setLoadingState and setEmpty from FlagsEvent.
   */
  public interface PagedListTarget<D> extends ItemView {
    void setItem(Holder<D> item);

    void setItems(List<Holder<D>> items);

    void setEmpty(boolean progress);

    void appendItems(List<Holder<D>> items);

    void setLoadingState(boolean progress);
  }

  public interface PersonListTarget extends PagedListTarget<User> {}

  /**
   * RankListTarget is matched early in dispatchView, while RankTarget is matched last. Both end in
   * applyPersonList.
   */
  public interface RankListTarget extends PersonListTarget {}

  public interface RankTarget extends PersonListTarget {}

  public interface PersonDetailTarget extends ItemView {
    void setDetail(User person);
  }

  /**
   * A profile or cover page. It receives the person, its editability, follow progress, cover-menu
   * visibility and cover-upload progress.
   */
  public interface PersonTarget extends ItemView {
    void setUploadProgress(int progress);

    void setPerson(User person);

    void setEditable(boolean value);

    void setFollowLoading(boolean progress);

    void setCoverMenuVisible(boolean visible);

    void setUploadLoading(boolean uploadLoading);
  }

  /**
   * The avatar change page. It receives the pending path as its name, upload progress, and whether
   * a new avatar is pending.
   */
  public interface AvatarTarget extends ItemView {
    void setProgress(int progress);

    void setName(String name);

    void setUploading(boolean progress);

    void setHasAvatar(boolean flag);
  }

  /**
   * Nickname, bio and SPIT_SLOT pages; save enabling is driven by applyEditable and validateText.
   */
  public interface EditableTarget extends ItemView {
    void setText(String nickName);

    void setSaveEnabled(boolean enable);
  }

  /**
   * Settings-style detail page; city lookup is started through the item and saved through
   * saveCity.
   */
  public interface DetailTarget extends ItemView {
    void setPerson(User person);

    void startCityLookup();
  }

  public interface FooterTarget extends ItemView {
    void setFooterItems(FooterItem[] footerItems);
  }

  public interface MenuTarget extends ItemView {
    void setMenuItems(MenuItem2[] menuItems);
  }

  /**
   * getTypeName must return a PageType constant name; see applyPickedImage.
   */
  public interface TypedItem extends ItemView {
    String getTypeName();
  }
}
