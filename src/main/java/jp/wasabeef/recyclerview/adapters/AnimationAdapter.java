/*
 * Binding runs the wrapped adapter first, then either starts the animators a subclass supplies or
 * resets the item view. The choice depends on a lastPosition counter kept across binds, so what
 * happens depends on the order in which positions are bound. Each observer is also attached to the
 * wrapped adapter, and that adapter's own notifications reach the list through it.
 */
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import jp.wasabeef.recyclerview.internal.ViewHelper;

/**
 * Decorator over another adapter: creation, counts, view types and ids all come from the wrapped
 * adapter, and only binding adds an entry animation.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  // animation duration in milliseconds
  private int duration = 300;
  private Interpolator interpolator = new LinearInterpolator();
  // highest adapter position animated so far
  private int lastPosition = -1;

  // wrapped adapter
  private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
  // when set, each position is animated only the first time it is bound
  private boolean firstOnly = true;

  public AnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
    this.adapter = adapter;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return adapter.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    // Observers are registered on both adapters, so change notifications raised by the wrapped
    // adapter also reach the RecyclerView.
    super.registerAdapterDataObserver(observer);
    adapter.registerAdapterDataObserver(observer);
  }

  @Override
  public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
    adapter.unregisterAdapterDataObserver(observer);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The wrapped adapter fills the view before any animation starts on it.
    adapter.onBindViewHolder(holder, position);

    // This is the holder's current position, not the position argument. If it is NO_POSITION (-1)
    // while lastPosition is still -1, the test -1 > -1 fails in first-only mode and the view is
    // only cleared.
    int adapterPosition = holder.getAdapterPosition();
    // With first-only mode on, a position at or below the highest one already animated is reset
    // instead, so scrolling back does not replay the animation.
    if (!firstOnly || adapterPosition > lastPosition) {
      // getAnimators builds new animators on every animated bind. For example, with first-only
      // mode on, binding 0, 1 and 2 animates each and leaves lastPosition at 2, so binding 0
      // through 2 again animates none of them.
      for (Animator anim : getAnimators(holder.itemView)) {
        anim.setDuration(duration).start();
        anim.setInterpolator(interpolator);
      }
      // In always-animate mode this can move backwards, since it is set for every bound position.
      lastPosition = adapterPosition;
    } else {
      // Recycled item views can keep the alpha, scale or translation left by an earlier animation,
      // so they are put back to rest here.
      ViewHelper.clear(holder.itemView);
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    adapter.onViewRecycled(holder);
    super.onViewRecycled(holder);
  }

  @Override
  public int getItemCount() {
    return adapter.getItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    return adapter.getItemViewType(position);
  }

  @Override
  public long getItemId(int position) {
    return adapter.getItemId(position);
  }

  /**
   * Called once per animated bind with the bound item view, and every animator it returns is given
   * the adapter's duration before it starts.
   */
  protected abstract Animator[] getAnimators(View view);
}
