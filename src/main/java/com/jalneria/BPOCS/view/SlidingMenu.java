package com.jalneria.BPOCS.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.jalneria.BPOCS.R;

/**
 * Side menu: its one child is a horizontal row of the menu and the content. The menu is as wide as
 * the screen less rightPadding, the content as wide as the screen; closed, the view is scrolled to
 * the content. Only toggle() moves it, so sideways drags stay with the content's own views.
 */
public class SlidingMenu extends HorizontalScrollView {

	private int mRightPadding;
	private int mMenuWidth;
	private boolean isOpen;
	private View mView;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup row = (ViewGroup) getChildAt(0);
		mMenuWidth = width - mRightPadding;
		row.getChildAt(0).getLayoutParams().width = mMenuWidth;
		row.getChildAt(1).getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(isOpen ? 0 : mMenuWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/** view is shown while the menu is open and hidden while it is closed. */
	public void setView(View view) {
		mView = view;
		mView.setVisibility(isOpen ? VISIBLE : GONE);
	}

	public void toggle() {
		isOpen = !isOpen;
		smoothScrollTo(isOpen ? 0 : mMenuWidth, 0);
		if (mView != null) {
			mView.setVisibility(isOpen ? VISIBLE : GONE);
		}
	}
}
