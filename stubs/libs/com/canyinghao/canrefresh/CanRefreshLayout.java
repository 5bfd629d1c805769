/*
 * Stand-in for CanRefreshLayout of the CanRefresh library (com.canyinghao:canrefresh), which no
 * package registry here serves. A FrameLayout with one content view and optional header and footer
 * children that implement CanRefresh (such a child before the content is the header, one after it
 * the footer; they are laid out just outside the content's start and end). Pulling the content
 * when it cannot scroll further towards its start calls the refresh listener; pulling it at its
 * end, or scrolling a RecyclerView content (or the first RecyclerView inside it) to its end, calls
 * the load-more listener. Each call stands until refreshComplete() or loadMoreComplete().
 */
package com.canyinghao.canrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CanRefreshLayout extends FrameLayout {

    private final boolean horizontal;
    private final int touchSlop;
    private final int defaultDistance;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    private View content;
    private CanRefresh header;
    private CanRefresh footer;
    private RecyclerView list;

    private float downPos;
    private boolean dragging;
    private boolean pullingHeader;
    private float offset;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    CanRefreshLayout(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        this.horizontal = horizontal;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            complete(header);
        }
    }

    public void loadMoreComplete() {
        if (loadingMore) {
            loadingMore = false;
            complete(footer);
        }
    }

    private void complete(CanRefresh part) {
        if (part != null) {
            part.onComplete();
        }
        setOffset(0);
        if (part != null) {
            part.onReset();
        }
    }

    private void findParts() {
        View found = null;
        CanRefresh start = null;
        CanRefresh end = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CanRefresh) {
                if (found == null) {
                    if (start == null) start = (CanRefresh) child;
                } else if (end == null) {
                    end = (CanRefresh) child;
                }
            } else if (found == null) {
                found = child;
            }
        }
        if (start != null && start != header) start.setIsHeaderOrFooter(true);
        if (end != null && end != footer) end.setIsHeaderOrFooter(false);
        content = found;
        header = start;
        footer = end;

        if (list == null && content != null) {
            list = findList(content);
            if (list != null) {
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if ((horizontal ? dx : dy) > 0 && canLoadMore()) {
                            trigger(false);
                        }
                    }
                });
            }
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View target = list != null ? list : content;
        return horizontal ? target.canScrollHorizontally(direction)
                : target.canScrollVertically(direction);
    }

    private boolean canRefresh() {
        return refreshEnabled && onRefreshListener != null && !refreshing && !loadingMore
                && !canScroll(-1);
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && onLoadMoreListener != null && !refreshing && !loadingMore
                && !canScroll(1);
    }

    private float pos(MotionEvent ev) {
        return horizontal ? ev.getX() : ev.getY();
    }

    private int distance(CanRefresh part) {
        if (part == null) return defaultDistance;
        View view = (View) part;
        int size = horizontal ? view.getWidth() : view.getHeight();
        return size > 0 ? size : defaultDistance;
    }

    private void setOffset(float value) {
        offset = value;
        for (View view : new View[]{content, (View) header, (View) footer}) {
            if (view == null) continue;
            if (horizontal) view.setTranslationX(value);
            else view.setTranslationY(value);
        }
    }

    private void startDrag(float delta) {
        if (dragging || Math.abs(delta) <= touchSlop) return;
        if (delta > 0 ? canRefresh() : canLoadMore()) {
            dragging = true;
            pullingHeader = delta > 0;
            CanRefresh part = pullingHeader ? header : footer;
            if (part != null) part.onPrepare();
        }
    }

    /**
     * Starts a refresh (header) or a load-more (footer) and calls its listener once.
     */
    private void trigger(boolean refresh) {
        CanRefresh part = refresh ? header : footer;
        if (refresh) refreshing = true;
        else loadingMore = true;
        setOffset(part == null ? 0 : (refresh ? distance(part) : -distance(part)));
        if (part != null) part.onRelease();
        if (refresh) onRefreshListener.onRefresh();
        else onLoadMoreListener.onLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        findParts();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(pos(ev) - downPos);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) return false;
        CanRefresh part = pullingHeader ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(pos(ev) - downPos);
                if (dragging) {
                    part = pullingHeader ? header : footer;
                    float pulled = (pos(ev) - downPos) / 2;
                    setOffset(pullingHeader ? Math.max(0, pulled) : Math.min(0, pulled));
                    if (part != null) part.onPositionChange(Math.abs(offset) / distance(part));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(offset) >= distance(part)) {
                        trigger(pullingHeader);
                    } else {
                        setOffset(0);
                        if (part != null) part.onReset();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setOffset(0);
                    if (part != null) part.onReset();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findParts();
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = right - left - getPaddingRight();
        int b = bottom - top - getPaddingBottom();
        if (header != null) {
            View view = (View) header;
            if (horizontal) {
                view.layout(l - view.getMeasuredWidth(), t, l, t + view.getMeasuredHeight());
            } else {
                view.layout(l, t - view.getMeasuredHeight(), l + view.getMeasuredWidth(), t);
            }
        }
        if (footer != null) {
            View view = (View) footer;
            if (horizontal) {
                view.layout(r, t, r + view.getMeasuredWidth(), t + view.getMeasuredHeight());
            } else {
                view.layout(l, b, l + view.getMeasuredWidth(), b + view.getMeasuredHeight());
            }
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
