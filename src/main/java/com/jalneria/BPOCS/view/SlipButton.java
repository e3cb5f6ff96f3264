package com.jalneria.BPOCS.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jalneria.BPOCS.R;

/**
 * On/off switch: the on or off track with the knob at its right or left end. A tap is a click:
 * the screen's click listener decides whether and how the state flips (setNowChoose).
 */
public class SlipButton extends View {

	private boolean nowChoose;
	private Bitmap onBg;
	private Bitmap offBg;
	private Bitmap slipper;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		onBg = BitmapFactory.decodeResource(getResources(), R.drawable.on_bg);
		offBg = BitmapFactory.decodeResource(getResources(), R.drawable.off_bg);
		slipper = BitmapFactory.decodeResource(getResources(), R.drawable.slipper_bg);
	}

	public boolean isNowChoose() {
		return nowChoose;
	}

	public void setNowChoose(boolean nowChoose) {
		this.nowChoose = nowChoose;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(onBg.getWidth(), onBg.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(nowChoose ? onBg : offBg, 0, 0, null);
		canvas.drawBitmap(slipper, nowChoose ? onBg.getWidth() - slipper.getWidth() : 0,
				(onBg.getHeight() - slipper.getHeight()) / 2f, null);
	}
}
