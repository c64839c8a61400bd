package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stands in for AndBase's AbPullToRefreshView (AndBase is served by no registry): a vertical
 * LinearLayout that puts a header above and a footer below the content child of its layout.
 * Pulling the content down from its top shows the header; released past the header's height it
 * turns to loading (state 2) and calls OnHeaderRefreshListener.onHeaderRefresh. Pulling up from
 * the content's end shows the footer the same way and calls OnFooterLoadListener.onFooterLoad.
 * onHeaderRefreshFinish / onFooterLoadFinish hide them again. Subclasses with listeners of their
 * own can override onHeaderRefresh() / onFooterLoad(), which start the loading.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final AbPullStateView headerView;
    private final AbPullStateView footerView;
    private final int touchSlop;
    private int headerHeight;
    private int footerHeight;
    private boolean enablePullRefresh = true;
    private boolean enableLoadMore = true;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterLoadListener onFooterLoadListener;
    private float lastY;
    private float downY;
    private int pullMode = PULL_NONE;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new AbPullStateView(context, new String[]{"下拉刷新", "松开刷新", "正在刷新..."});
        footerView = new AbPullStateView(context, new String[]{"上拉加载更多", "松开加载更多", "正在加载..."});
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        addView(headerView, 0, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        footerView.setVisibility(enableLoadMore ? VISIBLE : GONE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    public AbPullStateView getHeaderView() {
        return headerView;
    }

    public AbPullStateView getFooterView() {
        return footerView;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
    }

    public boolean isEnablePullRefresh() {
        return enablePullRefresh;
    }

    public void setLoadMoreEnable(boolean enable) {
        enableLoadMore = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void onHeaderRefreshFinish() {
        headerView.setState(AbPullStateView.STATE_NORMAL);
        if (footerView.getState() != AbPullStateView.STATE_LOADING) {
            setHeaderTopMargin(-headerHeight);
        }
    }

    public void onFooterLoadFinish() {
        footerView.setState(AbPullStateView.STATE_NORMAL);
        if (headerView.getState() != AbPullStateView.STATE_LOADING) {
            setHeaderTopMargin(-headerHeight);
        }
    }

    /** Shows the header as loading and calls the header listener. */
    protected void onHeaderRefresh() {
        headerView.setState(AbPullStateView.STATE_LOADING);
        setHeaderTopMargin(0);
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /** Shows the footer as loading and calls the footer listener. */
    protected void onFooterLoad() {
        footerView.setState(AbPullStateView.STATE_LOADING);
        setHeaderTopMargin(-headerHeight - footerHeight);
        if (onFooterLoadListener != null) {
            onFooterLoadListener.onFooterLoad(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getRawY();
            pullMode = PULL_NONE;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return detectPull(e);
        }
        return false;
    }

    /** Starts a pull when the move went past the touch slop toward an end the content can't scroll past. */
    private boolean detectPull(MotionEvent e) {
        float dy = e.getRawY() - downY;
        if (isBusy() || Math.abs(dy) < touchSlop) {
            return false;
        }
        View content = getContent();
        if (dy > 0 && enablePullRefresh && (content == null || !content.canScrollVertically(-1))) {
            pullMode = PULL_DOWN;
        } else if (dy < 0 && enableLoadMore && (content == null || !content.canScrollVertically(1))) {
            pullMode = PULL_UP;
        }
        lastY = e.getRawY();
        return pullMode != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullMode == PULL_NONE) {
            // Reached when no child took the gesture: keep receiving it, to start a pull here.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = lastY = e.getRawY();
                return true;
            }
            return e.getActionMasked() == MotionEvent.ACTION_MOVE && detectPull(e) || super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int step = (int) ((e.getRawY() - lastY) / 2);
                lastY = e.getRawY();
                int margin = getHeaderTopMargin() + step;
                if (pullMode == PULL_DOWN) {
                    setHeaderTopMargin(Math.max(margin, -headerHeight));
                    headerView.setState(margin >= 0 ? AbPullStateView.STATE_READY : AbPullStateView.STATE_NORMAL);
                } else {
                    setHeaderTopMargin(Math.min(margin, -headerHeight));
                    footerView.setState(margin <= -headerHeight - footerHeight
                            ? AbPullStateView.STATE_READY : AbPullStateView.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = pullMode;
                pullMode = PULL_NONE;
                if (mode == PULL_DOWN && headerView.getState() == AbPullStateView.STATE_READY) {
                    onHeaderRefresh();
                } else if (mode == PULL_UP && footerView.getState() == AbPullStateView.STATE_READY) {
                    onFooterLoad();
                } else {
                    headerView.setState(AbPullStateView.STATE_NORMAL);
                    footerView.setState(AbPullStateView.STATE_NORMAL);
                    setHeaderTopMargin(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isBusy() {
        return headerView.getState() == AbPullStateView.STATE_LOADING
                || footerView.getState() == AbPullStateView.STATE_LOADING;
    }

    /** The layout's own child between header and footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != headerView && v != footerView) {
                return v;
            }
        }
        return null;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = margin;
        headerView.setLayoutParams(lp);
    }
}
