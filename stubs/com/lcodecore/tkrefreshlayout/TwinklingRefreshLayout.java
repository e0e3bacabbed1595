// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served): a container
// around one child (the list, its first child in the layout). Pulling the list down at its top
// past the header's height and letting go calls onRefresh; pulling it up at its bottom calls
// onLoadMore; the header/footer stay until finishRefreshing / finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Moves its first child by translationY at half the pulled distance, capped at twice the header
 * height, uncovering a plain TextView header or footer with fixed texts. Letting go past
 * headerHeight holds the offset there, sets refreshing or loadingMore and calls the listener.
 * finishRefreshing or finishLoadmore clears that flag and slides the child back at once, and no
 * new pull starts while either flag is set.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final int headerHeight;
    private TextView header;
    private TextView footer;
    private View content;
    private RefreshListenerAdapter refreshListener;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private int dragDirection; // 1 pulls the header down, -1 pulls the footer up
    private float downX;
    private float downY;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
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

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefreshing() {
        refreshing = false;
        moveTo(0);
    }

    public void finishLoadmore() {
        loadingMore = false;
        moveTo(0);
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
        if (dragging || refreshing || loadingMore || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && !content.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < 0 && !content.canScrollVertically(1)) {
            dragDirection = -1;
        } else {
            return;
        }
        dragging = true;
        downY = ev.getY();
    }

    private void release() {
        if (dragDirection > 0 && offset >= headerHeight) {
            refreshing = true;
            moveTo(headerHeight);
            header.setText("正在刷新...");
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (dragDirection < 0 && offset <= -headerHeight) {
            loadingMore = true;
            moveTo(-headerHeight);
            footer.setText("正在加载...");
            if (refreshListener != null) {
                refreshListener.onLoadMore(this);
            }
        } else {
            moveTo(0);
        }
    }

    private void moveTo(float y) {
        offset = y;
        if (content == null) {
            return;
        }
        content.setTranslationY(y);
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
        if (y > 0 && !refreshing) {
            header.setText(y >= headerHeight ? "松开刷新" : "下拉刷新");
        } else if (y < 0 && !loadingMore) {
            footer.setText(y <= -headerHeight ? "松开加载更多" : "上拉加载更多");
        }
    }
}
