/*
 * Each gesture is classified once: after the touch slop, startPull sets mPull only if the list is
 * at the matching edge and that side has a listener. While pulling, onTouchEvent scrolls this
 * whole layout by half the finger travel and flips the header or footer between PULL and RELEASE.
 * On up or cancel, release() either enters REFRESHING and calls the listener or scrolls back.
 * REFRESHING lasts until the host calls the matching Complete method, and no new pull starts
 * meanwhile.
 */
package com.jalneria.BPOCS.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalneria.BPOCS.R;

/**
 * Vertical container around a list. The header sits above the top edge and the footer below the
 * bottom edge; pulling the list down at its top or up at its end scrolls one of them into view,
 * and releasing it past its full height starts the refresh until the matching Complete call.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * These values also index the labels array in show(), so their order must stay pull, release,
	 * refreshing.
	 */
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private View mHeaderView;
	private View mFooterView;
	private int mHeaderHeight;
	private int mFooterHeight;
	private int mHeaderState = PULL;
	private int mFooterState = PULL;
	private AbsListView mListView;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/** 1 while the header is pulled down, -1 while the footer is pulled up, 0 otherwise. */
	private int mPull;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Takes the first AbsListView child; without one, the list always counts as at its top and
		// never at its end.
		for (int i = 0; i < getChildCount() && mListView == null; i++) {
			if (getChildAt(i) instanceof AbsListView) {
				mListView = (AbsListView) getChildAt(i);
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		// Measured unconstrained before any layout so the height is known for the margin and the
		// release threshold.
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative top margin of its own height hides the header above the top edge; scrolling
		// to -mHeaderHeight brings it in.
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private int measureHeight(View view) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = e.getX();
			mDownY = e.getY();
			mPull = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			startPull(e);
		}
		// Once a pull has started, returning true takes the rest of the gesture from the list and
		// routes it to onTouchEvent.
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = e.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Arrives here directly when no child took the down event, so the pull may still need
			// starting.
			if (mPull == 0 && !startPull(e)) {
				break;
			}
			// Half the travel toward the pull, never below 0: a header pulled 300px gives 150, and
			// a footer pull dragged back below its start gives 0.
			int distance = (int) Math.max(0, (e.getY() - mDownY) * mPull / 2);
			// A negative scroll moves content down to show the header; a positive one moves it up
			// to show the footer.
			scrollTo(0, -distance * mPull);
			if (mPull > 0) {
				// Armed once the header is fully in view: a 120px header needs 240px of finger
				// travel.
				setHeaderState(distance >= mHeaderHeight ? RELEASE : PULL);
			} else {
				setFooterState(distance >= mFooterHeight ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		}
		// Consuming every event keeps the rest of the gesture coming here.
		return true;
	}

	private boolean startPull(MotionEvent e) {
		float dy = e.getY() - mDownY;
		// No pull starts until vertical travel passes the slop and beats horizontal travel, and
		// none starts while either side is refreshing.
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(e.getX() - mDownX)
				|| mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (dy > 0 && mOnHeaderRefreshListener != null && isListAtTop()) {
			mPull = 1;
		} else if (dy < 0 && mOnFooterRefreshListener != null && isListAtBottom()) {
			mPull = -1;
		}
		return mPull != 0;
	}

	private boolean isListAtTop() {
		if (mListView == null || mListView.getChildCount() == 0) {
			return true;
		}
		return mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	private boolean isListAtBottom() {
		if (mListView == null || mListView.getChildCount() == 0) {
			// A list with no visible rows never counts as at its end.
			return false;
		}
		View last = mListView.getChildAt(mListView.getChildCount() - 1);
		return mListView.getLastVisiblePosition() == mListView.getCount() - 1
				&& last.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
	}

	private void release() {
		if (mPull > 0 && mHeaderState == RELEASE) {
			setHeaderState(REFRESHING);
			scrollTo(0, -mHeaderHeight);
			// mPull is set positive only when a header listener existed, and the header already
			// shows its refreshing label when the listener runs.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else if (mPull < 0 && mFooterState == RELEASE) {
			setFooterState(REFRESHING);
			scrollTo(0, mFooterHeight);
			mOnFooterRefreshListener.onFooterRefresh(this);
		} else if (mPull != 0) {
			setHeaderState(PULL);
			setFooterState(PULL);
			scrollTo(0, 0);
		}
		mPull = 0;
	}

	private void setHeaderState(int state) {
		if (mHeaderState != state) {
			mHeaderState = state;
			show(mHeaderView.findViewById(R.id.pull_to_refresh_image), mHeaderView.findViewById(R.id.pull_to_refresh_progress),
					(TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text), state,
					state == RELEASE ? R.drawable.ic_pulltorefresh_arrow_up : R.drawable.ic_pulltorefresh_arrow,
					new int[] { R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_release_label,
							R.string.pull_to_refresh_refreshing_label });
		}
	}

	private void setFooterState(int state) {
		if (mFooterState != state) {
			mFooterState = state;
			show(mFooterView.findViewById(R.id.pull_to_load_image), mFooterView.findViewById(R.id.pull_to_load_progress),
					(TextView) mFooterView.findViewById(R.id.pull_to_load_text), state,
					state == RELEASE ? R.drawable.ic_pulltorefresh_arrow : R.drawable.ic_pulltorefresh_arrow_up,
					new int[] { R.string.pull_to_refresh_footer_pull_label, R.string.pull_to_refresh_footer_release_label,
							R.string.pull_to_refresh_footer_refreshing_label });
		}
	}

	private void show(View image, View progress, TextView text, int state, int arrow, int[] labels) {
		((ImageView) image).setImageResource(arrow);
		image.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		text.setText(labels[state]);
	}

	public void onHeaderRefreshComplete() {
		if (mHeaderState == REFRESHING) {
			TextView updatedAt = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
			// The update time is set only when a refresh actually ran.
			updatedAt.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
			updatedAt.setVisibility(VISIBLE);
			scrollTo(0, 0);
		}
		setHeaderState(PULL);
	}

	public void onFooterRefreshComplete() {
		if (mFooterState == REFRESHING) {
			scrollTo(0, 0);
		}
		setFooterState(PULL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
