/*
 * track() serves both interception and the list's own touch handling, and it classifies each
 * gesture once: a vertical move past the slop becomes a list scroll, and a sideways one on a row
 * with a front view becomes a swipe. During a swipe the front view follows the finger within the
 * open limits; on release, settle() animates it open or shut. At most one row is recorded open,
 * and refresh() reapplies that record after layout and after each animation, because row views are
 * recycled.
 */
package com.jalneria.BPOCS.view.weight.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.jalneria.BPOCS.R;

/**
 * ListView whose rows slide sideways: dragging a row's front view reveals its back view (its
 * buttons), and a row let go past half the way stays open until closed. The back view stays
 * invisible while its row is closed, so it takes no taps meant for the front view.
 */
public class SwipeListView extends ListView {

	/**
	 * LEFT allows only a leftward open, RIGHT only a rightward one, and BOTH either; NONE stops a
	 * swipe from starting.
	 */
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	private int swipeMode;
	/**
	 * How much of the front view stays on screen when open: a 400px front with offsetLeft 100
	 * opens to -300.
	 */
	private float offsetLeft;
	private float offsetRight;
	private long animationTime;
	private boolean closeAllItemsWhenMoveList;
	private int frontViewId;
	private int backViewId;
	private int touchSlop;

	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private float downTranslation;
	/** 0 while the gesture is undecided, 1 once it swipes a row, 2 once it moves the list. */
	private int gesture;
	private int openedPosition = INVALID_POSITION;
	private float openedX;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
		offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
		offsetRight = a.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
		animationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime,
				getResources().getInteger(android.R.integer.config_shortAnimTime));
		closeAllItemsWhenMoveList = a.getBoolean(R.styleable.SwipeListView_swipeCloseAllItemsWhenMoveList, true);
		frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void closeOpenedItems() {
		if (openedPosition != INVALID_POSITION) {
			settle(openedPosition, 0);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			// Rows are reset from the open-row record after every layout, except the one being
			// dragged, which follows the finger.
			if (gesture != 1 || getFirstVisiblePosition() + i != downPosition) {
				refresh(getChildAt(i));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || super.onTouchEvent(ev);
	}

	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			gesture = 0;
			downPosition = pointToPosition((int) downX, (int) downY);
			// Touching another row closes the open one; touching the open row keeps it so it can
			// be dragged shut.
			if (downPosition != openedPosition) {
				closeOpenedItems();
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			View front = front(downPosition);
			// Vertical wins ties: 20px down and 20px across past the slop counts as a list scroll.
			if (gesture == 0 && Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
				gesture = 2;
				if (closeAllItemsWhenMoveList) {
					closeOpenedItems();
				}
			} else if (gesture == 0 && Math.abs(dx) > touchSlop && swipeMode != SWIPE_MODE_NONE && front != null) {
				gesture = 1;
				downTranslation = front.getTranslationX();
				// The list has already seen the down, so a cancel makes it drop the pressed row
				// and pending click before the swipe takes over.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (gesture == 1 && front != null) {
				place(getChildAt(downPosition - getFirstVisiblePosition()),
						Math.max(openLeft(front), Math.min(openRight(front), downTranslation + dx)));
			}
			return gesture == 1;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (gesture != 1) {
				return false;
			}
			gesture = 0;
			front = front(downPosition);
			if (front != null) {
				float x = front.getTranslationX();
				float target = x < 0 ? openLeft(front) : openRight(front);
				// Opens only past half the open distance: with target -300, an x of -160 opens and
				// -140 closes; if that side is disabled the target is 0 and the row closes.
				settle(downPosition, target != 0 && Math.abs(x) > Math.abs(target) / 2 ? target : 0);
			}
			return true;
		}
		return false;
	}

	private float openLeft(View front) {
		return swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_LEFT ? -(front.getWidth() - offsetLeft) : 0;
	}

	private float openRight(View front) {
		return swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_RIGHT ? front.getWidth() - offsetRight : 0;
	}

	private View front(int position) {
		View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		return row == null ? null : row.findViewById(frontViewId);
	}

	/** Opens the row at position to x, or closes it when x is 0, and remembers the open row. */
	private void settle(int position, float x) {
		if (x != 0) {
			openedPosition = position;
			openedX = x;
		} else if (position == openedPosition) {
			openedPosition = INVALID_POSITION;
		}
		final View row = getChildAt(position - getFirstVisiblePosition());
		View front = row == null ? null : row.findViewById(frontViewId);
		if (front != null) {
			// Placing at the current translation cancels any running animation and sets the back
			// view's visibility before the new one starts.
			place(row, front.getTranslationX());
			front.animate().translationX(x).setDuration(animationTime).withEndAction(new Runnable() {
				@Override
				public void run() {
					// At the end the record is reapplied to whatever position this row view shows
					// now, which differs if the list scrolled and recycled it.
					refresh(row);
				}
			});
		}
	}

	private void refresh(View row) {
		int position = getPositionForView(row);
		// Only the recorded open position keeps its translation; any other row, recycled views
		// included, is placed closed.
		place(row, position != INVALID_POSITION && position == openedPosition ? openedX : 0);
	}

	private void place(View row, float x) {
		View front = row.findViewById(frontViewId);
		View back = row.findViewById(backViewId);
		if (front != null) {
			front.animate().cancel();
			front.setTranslationX(x);
		}
		if (back != null) {
			back.setVisibility(x == 0 ? INVISIBLE : VISIBLE);
		}
	}
}
