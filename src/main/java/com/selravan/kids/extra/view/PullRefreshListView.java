package com.selravan.kids.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * ListView with a pull-down header: dragging the list down from its top past the header's height
 * and letting go calls onRefresh; the header stays open until onRefreshComplete. The header is
 * row 0, so adapter items start at position 1.
 */
public class PullRefreshListView extends ListView {

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** Finger travel per pixel of header shown, so the pull feels heavy. */
    private static final int RATIO = 2;

    private View headView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private int headContentHeight;

    private int state = DONE;
    private boolean canRefresh;
    /** Y where the pull started, or -1 while the list is not at its top. */
    private float startY = -1;
    private PullRefreshListener pullRefreshListener;

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headView = LayoutInflater.from(context).inflate(R.layout.selravan_pull_refresh_head, this, false);
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headView.measure(unspecified, unspecified);
        headContentHeight = headView.getMeasuredHeight();
        addHeaderView(headView, null, false);
        setState(DONE);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setPullRefreshListener(PullRefreshListener pullRefreshListener) {
        this.pullRefreshListener = pullRefreshListener;
    }

    /** Closes the header after a refresh and shows the given update time. */
    public void onRefreshComplete(String time) {
        setState(DONE);
        setRefreshTime(time);
    }

    public void setRefreshTime(String time) {
        lastUpdatedTextView.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canRefresh || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (startY < 0 && getFirstVisiblePosition() == 0) {
                startY = ev.getY();
            }
            int pull = startY < 0 ? 0 : (int) (ev.getY() - startY) / RATIO;
            if (pull > 0) {
                if (state == DONE) {
                    // The list stops its own press handling, so holding the pull is no long click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                setState(pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                headView.setPadding(0, pull - headContentHeight, 0, 0);
                setSelection(0);
                return true;
            }
            if (state != DONE) {
                setState(DONE);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            startY = -1;
            if (state == RELEASE_TO_REFRESH) {
                setState(REFRESHING);
                if (pullRefreshListener != null) {
                    pullRefreshListener.onRefresh();
                }
                return true;
            }
            if (state == PULL_TO_REFRESH) {
                setState(DONE);
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
        case DONE:
            headView.setPadding(0, -headContentHeight, 0, 0);
            arrowImageView.setVisibility(View.VISIBLE);
            arrowImageView.setRotation(0);
            progressBar.setVisibility(View.GONE);
            tipsTextView.setText("下拉刷新");
            break;
        case PULL_TO_REFRESH:
            arrowImageView.setRotation(0);
            tipsTextView.setText("下拉刷新");
            break;
        case RELEASE_TO_REFRESH:
            arrowImageView.setRotation(180);
            tipsTextView.setText("松开刷新");
            break;
        case REFRESHING:
            headView.setPadding(0, 0, 0, 0);
            arrowImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tipsTextView.setText("正在刷新...");
            break;
        }
    }

    public interface PullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
