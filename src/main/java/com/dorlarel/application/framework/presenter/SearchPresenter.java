package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.task.ListCategoriesJob;
import com.dorlarel.application.framework.task.SearchPersonJob;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.qualifiers.GeneralPurpose;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.fragment.SearchTopMenuFragment;
import com.dorlarel.application.presentation.util.Injector;

import java.util.ArrayList;
import java.util.List;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.service.Yujian;

import org.greenrobot.eventbus.Subscribe;

public class SearchPresenter extends BaseFlowPresenter<SearchPresenter.SearchListener,
  SearchPresenter.ScreenView> {

  /**
   * The log tag.
   */
  private static final String TAG = SearchPresenter.class.getSimpleName();

  /**
   * Represents the ui items.
   */
  public enum SearchItem {
    /**
     * The back.
     */
    BACK,
    /**
     * The person search.
     */
    SEARCH_PERSON,
    /**
     * The cancel.
     */
    CANCEL,
    /**
     * The search box.
     */
    SEARCH_BOX,
  }

  /**
   * Returns the list of search items for the given {@link SearchTopMenuFragment.SearchMode}.
   *
   * @param searchMode of type {@link SearchTopMenuFragment.SearchMode}.
   * @return an array of {@link SearchItem}.
   */
  private SearchItem[] itemsFor(SearchTopMenuFragment.SearchMode searchMode) {
    // Each call returns a new array. Modes not listed fall back to BACK and SEARCH_PERSON, the
    // same as SELECT_CATEGORY. A null mode throws a NullPointerException at the switch.
    SearchItem[] items;
    switch (searchMode) {
      case SEARCH_PEOPLE:
        items = new SearchItem[] { SearchItem.CANCEL, SearchItem.SEARCH_BOX };
        break;
      case SELECT_CATEGORY:
        items = new SearchItem[] { SearchItem.BACK, SearchItem.SEARCH_PERSON };
        break;
      case BY_CATEGORY:
        items = new SearchItem[] { SearchItem.BACK };
        break;
      default:
        items = new SearchItem[] { SearchItem.BACK, SearchItem.SEARCH_PERSON };
    }
    return items;
  }

  /**
   * Screen enum for modes
   */
  public enum Screen {
    /**
     * The select category.
     */
    SELECT_CATEGORY,
    /**
     * The search top menu.
     */
    SEARCH_TOP_MENU;

    /**
     * Returns true if this is searchable
     */
    public boolean isSearchable() {
      switch (this) {
        default:
          return false;
      }
    }
  }

  /**
   * Interface representing for ui events for this presenter.
   */
  public interface SearchListener {
    /**
     * Notifies that a search screen has been selected.
     */
    void onSelect();

    /**
     * Notifies that a category has been selected.
     *
     * @param name the name of the category.
     */
    void onCategory(String name);

    /**
     * Notifies that a ui item has been selected.
     *
     * @param uiItem the item selected.
     */
    void onItemClick(SearchItem uiItem);

    /**
     * Handled only when the bound screen is a MenuView whose menu name is SEARCH_PEOPLE.
     */
    void onQuery(String query);
  }

  /**
   * Base shared interface for all screen views.
   */
  public interface ScreenView extends PresenterItem<SearchListener> {
    /**
     * Displays the given error.
     *
     * @param error indicates a network error that occurred.
     */
    void showError(ApiError error);

    Screen getScreen();

    void showProgress(boolean flag);
  }

  /**
   * Contract for a list of items view.
   */
  public interface ListView<E> extends ScreenView {
    /**
     * Sets the items for this list view. When the list view is empty, set items to {@code null}.
     *
     * @param items the items.
     */
    void setItems(List<Holder<E>> items);

    /**
     * Sets the loading progress for the given list view.
     *
     * @param b the display flag.
     */
    void showLoading(boolean b);

    /**
     * Chosen over showLoading when the event's flagB is true; see
     * onListLoadingProgressVisibilityChanged.
     */
    void setLoadingState(boolean b);
  }

  /**
   * Interface representing a view for the search menu.
   */
  public interface MenuView extends ScreenView {
    /**
     * Sets the menu items
     *
     * @param items An array of {@link SearchItem}
     */
    void showItemTypes(SearchItem[] items);

    /**
     * Returns the menu name for the contents of this view.
     *
     * @return a menu name
     */
    String getMenuName();
  }

  /**
   * Sub-types for the {@link PersonListView}.
   */

  public interface PersonListView extends ListView<Category> {
  }

  /**
   * dispatchView tests for CategoryView before MenuView, so a view that implements both is bound
   * only as a category list.
   */
  public interface CategoryView extends PersonListView {
  }

  /**
   * The executor.
   */
  private final JobScheduler executor;

  /**
   * The data sink.
   */
  private final MessageSink logger;

  /**
   * The person state.
   */
  private final PersonState personState;

  /**
   * The recom state.
   */
  private final RecommendationState recomState;
  /**
   * Injects members in jobs and other entities.
   */
  private final Injector injector;

  private final Yujian yujian;

  /**
   * Called when a view is attached.
   *
   * @param item the view.
   */
  @Override
  protected void attachItem(PresenterItem item) {
    attachScreen(((ScreenView) item));
  }

  /**
   * Hands the view to detachScreen.
   *
   * @param item of type {@link PresenterItem}.
   */
  @Override
  protected void detachItem(PresenterItem item) {
    detachScreen(((ScreenView) item));
  }

  /**
   * Dispatch the view to update itself.
   *
   * @param item of type {@link PresenterItem}.
   */
  @Override
  protected void populateItem(PresenterItem item) {
    dispatchView(((ScreenView) item));
  }

  /**
   * Creates a ui event handler.
   *
   * @param item the view given for ui events.
   * @return the new listener.
   */
  @Override
  protected Object createListener(PresenterItem item) {
    // The listener is tied to this one screen: onItemClick and onQuery act on it and on its index.
    return bindScreen((ScreenView) item);
  }

  /**
   * Constructor.
   *
   * @param executor    the job executor.
   * @param logger      the data sink.
   * @param personState the person state.
   * @param recomState  the recom state.
   * @param yujian      the api service.
   * @param injector    the injector.
   */
  public SearchPresenter(@GeneralPurpose JobScheduler executor,
                         MessageSink logger,
                         PersonState personState,
                         RecommendationState recomState,
                         Yujian yujian,
                         Injector injector) {
    this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
    this.logger = Preconditions.checkNotNull(logger, "logger cannot be null");
    this.personState = Preconditions.checkNotNull(personState, "personState cannot be null");
    this.recomState = Preconditions.checkNotNull(recomState, "recomState cannot be null");
    this.injector = Preconditions.checkNotNull(injector, "injector cannot be null");
    this.yujian = Preconditions.checkNotNull(yujian, "yujian cannot be null");
  }

  /**
   * Creates a listener for the given screen.
   *
   * @param screen of type {@link ScreenView}.
   * @return a new listener.
   */
  protected SearchListener bindScreen(final ScreenView screen) {
    return new SearchListener() {

      /**
       * Called when the menu item is selected.
       */
      @Override public void onSelect() {
        // Looks up the SEARCH_TOP_MENU screen whatever screen this listener is bound to. valueOf
        // throws if the menu name is not a SearchMode constant name.
        ScreenView childItem = findScreen(Screen.SEARCH_TOP_MENU);
        if (childItem instanceof MenuView) {
          SearchPresenter.MenuView menuview = ((SearchPresenter.MenuView) childItem);
          String name = menuview.getMenuName();
          SearchTopMenuFragment.SearchMode mode = SearchTopMenuFragment.SearchMode.valueOf(name);
          switch (mode) {
            case SELECT_CATEGORY:
              getDisplay().finishActivity();
              break;
            default:
              getDisplay().popBackStackTo(name);
              break;
          }
        }
      }

      /**
       * Called when a ui item is selected.
       *
       * @param uiItem the item selected.
       */
      @Override
      public void onItemClick(SearchItem uiItem) {
        final ViewContract display = getDisplay();
        // Clicks are dropped when there is no display or when the bound screen is not a menu.
        if ((display != null) && (screen instanceof MenuView)) {
          handleItemClick(display, uiItem, (MenuView) screen);
        }
      }

      @Override
      public void onCategory(String category) {
        if (getDisplay() != null) {
          SearchTopMenuFragment.SearchMode mode = SearchTopMenuFragment.SearchMode.BY_CATEGORY;
          getDisplay().showSearchTopMenu(mode, mode.name());
          getDisplay().showCategory(category, mode.name());
        }
      }

      @Override
      public void onQuery(String query) {
        // This index serves as the job's subscription id. Queries in any mode other than
        // SEARCH_PEOPLE are ignored.
        int index = indexOf(screen);
        if (screen instanceof MenuView) {
          String name = ((MenuView) screen).getMenuName();
          SearchTopMenuFragment.SearchMode mode = SearchTopMenuFragment.SearchMode.valueOf(name);
          switch (mode) {
            case SEARCH_PEOPLE:
              searchPerson(index, query);
              break;
          }
        }
      }
    };
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registration follows the base start, and onStop unregisters before the base stop, so the two
    // orders mirror each other.
    personState.register(this);
  }

  @Override
  protected void onStop() {
    personState.unregister(this);
    super.onStop();
  }

  /**
   * Indicates whether user is logged in.
   *
   * @return true when user is logged in, otherwise false.
   */
  private boolean isLoggedIn() {
    // Logged in needs a token whose userId, accessToken and refreshToken are all non-null and
    // non-empty. For example, an empty refreshToken alone counts as logged out.
    AccessTokenEntity accessToken = recomState.getAccessToken();
    return (accessToken != null)
      && !(((accessToken.userId == null) || accessToken.userId.isEmpty())
      || ((accessToken.accessToken == null) || accessToken.accessToken.isEmpty())
      || ((accessToken.refreshToken == null) || accessToken.refreshToken.isEmpty()));
  }

  /**
   * Attaches the view and loads what its screen shows.
   *
   * @param screen The screen item to update
   */
  protected void attachScreen(ScreenView screen) {
    // The base attach runs before any early return below, so the view is attached even when no
    // loading follows.
    super.attachItem(screen);
    Screen screenItem = screen.getScreen();
    if (screenItem != null) {

      if (screenItem.isSearchable() && !isLoggedIn()) {
        return;
      }

      int searchPosition = indexOf(screen);

      // Only SELECT_CATEGORY starts a load; every other screen returns after the attach.
      switch (screenItem) {
        case SELECT_CATEGORY:
          loadCategoriesIfEmpty(searchPosition);
          break;
        default:
          return;
      }
    }
  }

  /**
   * Cancels the running jobs and detaches the view.
   *
   * @param screen The item to detach
   */
  protected void detachScreen(ScreenView screen) {
    // Both personState subscription sets are cleared, by class first and then all, before the base
    // detach runs.
    personState.unsubscribeAllByClass();
    personState.unsubscribeAll();
    super.detachItem(screen);
  }

  /**
   * Updates the screen view whatever it represents
   *
   * @param screen item to be updated.
   */
  protected void dispatchView(ScreenView screen) {
    // The CategoryView test must stay first, because a CategoryView may also be a MenuView.
    if (screen instanceof CategoryView) {
      bindCategoryView(((CategoryView) screen));
    } else if (screen instanceof MenuView) {
      bindMenu(((MenuView) screen));
    }
  }

  /**
   * Updates the given category view.
   *
   * @param view the category view.
   */
  private void bindCategoryView(CategoryView view) {
    applyCategoryItems((PersonListView) view);
  }

  private void applyCategoryItems(PersonListView view) {
    List items;
    Screen screen = view.getScreen();
    // A null screen throws a NullPointerException here. Only SELECT_CATEGORY shows recommendation
    // items; every other screen is cleared.
    switch (screen) {
      case SELECT_CATEGORY:
        RecommendationState.RecomItems data = recomState.getCategories();
        items = (data != null) ? data.items : null;
        break;
      default:
        items = null;
    }

    // A null list means empty, as the ListView contract defines.
    if (items == null) {
      view.setItems((List<Holder<Category>>) null);
    } else {
      view.setItems(copyItems(items));
    }
  }

  /**
   * Updates the given search menu.
   *
   * @param view the menu display.
   */
  private void bindMenu(MenuView view) {
    // The menu name must equal a SearchMode constant name; otherwise valueOf throws an
    // IllegalArgumentException.
    SearchItem[] itemTypes = itemsFor(SearchTopMenuFragment.SearchMode.valueOf(view.getMenuName()));
    view.showItemTypes(itemTypes);
  }

  /**
   * Reacts to the clicked ui item.
   *
   * @param display the display that controls this presenter's display.
   * @param uiItem  the item used for event identification.
   * @param view    The displaying view
   */
  private void handleItemClick(ViewContract display, SearchItem uiItem, MenuView view) {
    Preconditions.checkNotNull(display, "display cannot be null");
    Preconditions.checkNotNull(uiItem, "item cannot be null");

    logger.showConfirmation(TAG, "showUiItem: " + uiItem.name());

    switch (uiItem) {
      case BACK:
        // Needs a non-null menu name, because equals is called on it.
        if (view.getMenuName().equals(SearchTopMenuFragment.SearchMode.SELECT_CATEGORY.name())) {
          display.finishActivity();
        } else {
          display.popBackStackTo(view.getMenuName());
        }
        break;
      case SEARCH_PERSON:
        SearchTopMenuFragment.SearchMode searchMode = SearchTopMenuFragment.SearchMode.SEARCH_PEOPLE;
        display.showSearchTopMenu(searchMode, searchMode.name());
        display.showSearchPersons(searchMode.name());
        break;
      case CANCEL:
        display.popBackStackTo(view.getMenuName());
        break;
    }

    // Runs for every item, including SEARCH_BOX, which has no case above.
    refreshUi();
  }

  /**
   * Reacts to any received network errors.
   *
   * @param pairEvent the state event; an error is shown only when its info is not {@code null}.
   */
  @Subscribe
  public void onNetworkError(AppState.PairEvent pairEvent) {
    // The code may match no view. The error is shown only when both a view and error info are
    // present.
    ScreenView screenView = ((ScreenView) getItem(pairEvent.code));
    if ((screenView != null) && (pairEvent.info != null)) {
      screenView.showError(pairEvent.info);
    }
  }

  /**
   * Updates the loading progress based on the given payload.
   *
   * @param pairEvent the payload for the loading progress.
   */
  @Subscribe
  public void onListLoadingProgressVisibilityChanged(AppState.FlagsEvent pairEvent) {
    ScreenView screenView = ((ScreenView) getItem(pairEvent.code));
    if ((screenView != null) && (screenView instanceof ListView)) {
      ListView listView = ((ListView) screenView);
      // flagB selects the method and flagA is the value passed. For example, flagB=false and
      // flagA=true calls showLoading(true).
      if (pairEvent.flagB) {
        listView.setLoadingState(pairEvent.flagA);
      } else {
        listView.showLoading(pairEvent.flagA);
      }
    }
  }

  /**
   * Updates the loading progress based on the given payload.
   *
   * @param payload the payload for the loading progress.
   */
  @Subscribe
  public void onLoadingProgressVisibilityChanged(AppState.OptionsEvent payload) {
    ScreenView screenview = ((ScreenView) getItem(payload.code));
    if (screenview != null) {
      screenview.showProgress(payload.flag);
    }
  }

  /**
   * Refreshes the category list when changed.
   *
   * @param event The event
   */
  @Subscribe
  public void onHavingCategoriesChanged(RecommendationState.RecomIdle event) {
    // The code may match no view (it detached, or another presenter asked). The view that gets
    // rebound is the first one with the same Screen, which need not be that view.
    ScreenView screenView = ((ScreenView) getItem(event.code));
    if (screenView != null) {
      dispatchScreen(screenView.getScreen());
    }
  }

  /**
   * Fetches the given screen and updates it as necessary
   *
   * @param screen The model to fetch and update data
   */
  private final void dispatchScreen(Screen screen) {
    // Nothing happens when no view currently has this screen.
    ScreenView screenView = findScreen(screen);
    if (screenView != null) {
      dispatchView(screenView);
    }
  }

  /**
   * Returns a copied list of the given holders.
   *
   * @param items a list of items.
   * @return a copied list of the items.
   */
  private <T extends Holder<T>> List<Holder<T>> copyItems(List<T> items) {
    Preconditions.checkNotNull(items, "items cannot be null");
    // The list is new but holds the same element objects, so the view cannot change the state's
    // list, though it shares its items.
    List<Holder<T>> result = new ArrayList<>(items.size());
    for (Holder<T> item : items) {
      result.add(item);
    }
    return result;
  }

  /**
   * Finds the screen for the given screen item
   *
   * @param screen The screen item to find
   * @return the matching items or {@code null} if there is none.
   */
  private ScreenView findScreen(Screen screen) {
    // Returns the first match in items() order.
    for (ScreenView screenItem : items()) {
      if (screenItem.getScreen() == screen) {
        return screenItem;
      }
    }
    return null;
  }

  /**
   * Loads user categories if not loaded earlier.
   *
   * @param sub The subscription id
   */
  private void loadCategoriesIfEmpty(int sub) {
    RecommendationState.RecomItems data = this.recomState.getCategories();
    // Refetches when the data, its list or the list contents are missing, so an empty result is
    // requested again on each attach.
    if ((data == null) || (data.items == null) || data.items.isEmpty()) {
      requestCategories(sub);
    }
  }

  /**
   * Requests to fetch user categories.
   *
   * @param sub The subscription id
   */
  private void requestCategories(int sub) {
    runJob(new ListCategoriesJob(sub));
  }

  /**
   * Searches the given query for a person
   *
   * @param sub   The subscription id
   * @param query The query
   */
  private void searchPerson(int sub, String query) {
    // A null or empty query does nothing. The key is stored in personState before the job is
    // submitted.
    if (query != null && !query.isEmpty()) {
      PersonState.PersonKeyHolder personKey = new PersonState.PersonKeyHolder(query);
      personState.setPersonKey(personKey);
      submitSearch(sub, query, null);
    }
  }

  /**
   * Submits a person search job.
   *
   * @param sub      The sub id
   * @param query    The search text
   * @param cursor   The page to continue from, or null for the first page
   */
  private void submitSearch(int sub, String query, String cursor) {
    runJob(new SearchPersonJob(sub, query, cursor, null));
  }

  /**
   * Runs the given job on the executor.
   *
   * @param job of type {@link StateJob}.
   * @param <R> the type of return value.
   */
  protected <R> void runJob(StateJob<R> job) {
    // Injection must come before execute so the job has its dependencies when it runs. It runs
    // with the current personState subscriptions.
    injector.inject(job);
    executor.execute(job, personState.getSubscriptions());
  }
}
