// Stand-in for XRefreshView (com.andview:xrefreshview, not served): a container around one child
// (the list, its first child in the layout). Pulling the list down at its top past the header's
// height and letting go calls onRefresh; pulling it up at its bottom past the footer's height
// calls onLoadMore (unless the load is complete); the header/footer stay until stopRefresh /
// stopLoadMore. With setAutoLoadMore(true), reaching the bottom loads more without a pull.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Moves its first child by translationY at half the pulled distance, capped at twice the header
 * height, uncovering a plain TextView header or footer whose fixed texts moveTo picks from the
 * offset. The refreshing and loadingMore flags gate each other, so only one of the two runs at a
 * time. stopRefresh, and stopLoadMore(false), schedule resetRunnable to slide the child back after
 * pinnedTime. Auto load more rides on the view tree's scroll-changed callback, which is registered
 * only while the view is attached.
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        /** isSilence: the load was started by reaching the bottom (auto load more), not by a pull. */
        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final int touchSlop;
    private final int headerHeight;
    private TextView header;
    private TextView footer;
    private View content;
    private XRefreshViewListener listener;

    private boolean autoRefresh;
    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    private boolean loadComplete;
    private int pinnedTime;
    private long lastRefreshTime = -1L;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private int dragDirection; // 1 pulls the header down, -1 pulls the footer up
    private float downX;
    private float downY;
    private float offset;

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            moveTo(0);
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (autoLoadMore && canLoadMore() && !content.canScrollVertically(1)) {
                startLoadMore(true);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = addEdge(Gravity.TOP);
        footer = addEdge(Gravity.BOTTOM);
    }

    private TextView addEdge(int gravity) {
        TextView edge = new TextView(getContext());
        edge.setGravity(Gravity.CENTER);
        edge.setVisibility(INVISIBLE);
        // behind the content, which uncovers it by moving
        addView(edge, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, gravity));
        return edge;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** Refresh as soon as the view is shown. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh && isAttachedToWindow()) {
            post(this::startRefresh);
        }
    }

    /** Whether pulling up at the bottom loads more. */
    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    /** How long (ms) the header stays after stopRefresh. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** Whether reaching the bottom loads more without a pull. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** true: everything is loaded, a pull up shows so and loads nothing. */
    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    /** The time (ms) of the last finished refresh, shown in the header; -1 when none. */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
        header.setText("刷新完成");
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, pinnedTime);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /** hideFooter false keeps "加载完成" showing for the pinned time. */
    public void stopLoadMore(boolean hideFooter) {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        removeCallbacks(resetRunnable);
        if (hideFooter) {
            moveTo(0);
        } else {
            footer.setText("加载完成");
            postDelayed(resetRunnable, pinnedTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        if (autoRefresh) {
            post(this::startRefresh);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        removeCallbacks(resetRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                } else {
                    float pulled = (ev.getY() - downY) / 2;
                    float max = headerHeight * 2;
                    moveTo(dragDirection > 0 ? Math.max(0, Math.min(pulled, max)) : Math.min(0, Math.max(pulled, -max)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (dragging || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && canRefresh()) {
            dragDirection = 1;
        } else if (dy < 0 && pullLoadEnable && !refreshing && !loadingMore && !content.canScrollVertically(1)) {
            dragDirection = -1;
        } else {
            return;
        }
        dragging = true;
        downY = ev.getY();
        removeCallbacks(resetRunnable);
    }

    private boolean canRefresh() {
        return !refreshing && !loadingMore && !content.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        return pullLoadEnable && !loadComplete && !refreshing && !loadingMore && listener != null;
    }

    private void release() {
        if (dragDirection > 0 && offset >= headerHeight) {
            startRefresh();
        } else if (dragDirection < 0 && offset <= -headerHeight && canLoadMore()) {
            startLoadMore(false);
        } else {
            moveTo(0);
        }
    }

    private void startRefresh() {
        if (content == null || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        moveTo(headerHeight);
        header.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore(boolean silence) {
        loadingMore = true;
        if (!silence) {
            moveTo(-headerHeight);
            footer.setText("正在加载...");
        }
        listener.onLoadMore(silence);
    }

    private void moveTo(float y) {
        offset = y;
        content.setTranslationY(y);
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
        if (y > 0 && !refreshing) {
            String text = y >= headerHeight ? "松开刷新" : "下拉刷新";
            if (lastRefreshTime > 0) {
                text += "\n上次刷新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastRefreshTime));
            }
            header.setText(text);
        } else if (y < 0 && !loadingMore) {
            footer.setText(loadComplete ? "没有更多数据了" : y <= -headerHeight ? "松开加载更多" : "上拉加载更多");
        }
    }
}
