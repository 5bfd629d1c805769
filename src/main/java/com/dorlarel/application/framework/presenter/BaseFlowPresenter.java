/*
 * Keeps a presenter's attached items in an insertion-ordered map keyed by a counter shared by all
 * presenters, so each item keeps one index for as long as it is attached. attachView takes an
 * index, hands the item its callbacks, runs the subclass load hook and fills the item. detachView
 * undoes these in reverse and drops the index last. onInit and onDeinit wrap the subclass onStart
 * and onStop hooks, and refreshUi refills every item from a snapshot of the map.
 */
package com.dorlarel.application.framework.presenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for presenters that serve several attached items (fragments, activities). Each attached
 * item gets an index that no other item, in this or another presenter, is ever given. Jobs carry
 * that index as their event code, so an event that arrives after its item detached finds no item
 * instead of another one. Index 0 is never given, since jobs started for no item use it.
 */
public abstract class BaseFlowPresenter<L, V extends BaseFlowPresenter.PresenterItem<L>>
    extends BaseController {

  /**
   * Static, so one counter serves every subclass and instance. It is pre-incremented, so the first
   * index handed out is 1; after three attaches anywhere, the next is 4.
   */
  private static int lastIndex;

  private final Map<Integer, V> items = new LinkedHashMap<>();

  /**
   * An item served by a presenter; L is the type of the callbacks the presenter hands it.
   */
  public interface PresenterItem<L> {
    /**
     * The presenter's callbacks for this item on attach, null on detach.
     */
    void setPresenter(L presenter);

    boolean isLoadingEnabled();
  }

  /**
   * Subclasses register on their state's event bus in onStart, so they are registered exactly
   * while inited.
   */
  @Override
  protected void onInit() {
    super.onInit();
    // onStart runs after super.onInit and onStop before super.onDeinit, so the subclass hooks sit
    // inside the base setup.
    onStart();
  }

  @Override
  protected void onDeinit() {
    onStop();
    super.onDeinit();
  }

  protected void onStart() { }

  protected void onStop() { }

  /**
   * Indexes the item, hands it its callbacks, lets the subclass load its data and fills it from
   * the current state.
   */
  @SuppressWarnings("unchecked")
  public void attachView(PresenterItem item) {
    // The cast is unchecked, so an item of the wrong type is stored without error. Attaching the
    // same item twice gives it two entries, and indexOf then finds only the older one.
    items.put(++lastIndex, (V) item);
    item.setPresenter(createListener(item));
    attachItem(item);
    populateItem(item);
  }

  public void detachView(PresenterItem item) {
    detachItem(item);
    item.setPresenter(null);
    // Runs after detachItem, so the index is still there while it runs. For an item never
    // attached, indexOf gives -1, which attachView does not hand out, so nothing is removed.
    items.remove(indexOf(item));
  }

  /**
   * Subclasses call this first, then load; the item already has its index.
   */
  protected void attachItem(PresenterItem item) { }

  /**
   * Subclasses call this last; the item still has its index.
   */
  protected void detachItem(PresenterItem item) { }

  /**
   * Fills the item from the current state.
   */
  protected abstract void populateItem(PresenterItem item);

  /**
   * Returns the callbacks object handed to the item through setPresenter.
   */
  protected abstract Object createListener(PresenterItem item);

  /**
   * The attached items in attach order, as a copy.
   */
  protected List<V> items() {
    // A snapshot, so callers may attach or detach items while looping over it.
    return new ArrayList<>(items.values());
  }

  /**
   * The attached item with this index, or null.
   */
  protected V getItem(int index) {
    return items.get(index);
  }

  /**
   * The index of an attached item, or -1.
   */
  protected int indexOf(PresenterItem item) {
    // A linear scan that matches items by identity (==), not equals.
    for (Map.Entry<Integer, V> entry : items.entrySet()) {
      if (entry.getValue() == item) {
        return entry.getKey();
      }
    }

    return -1;
  }

  /**
   * Fills every attached item again.
   */
  protected void refreshUi() {
    for (V item : items()) {
      populateItem(item);
    }
  }
}
