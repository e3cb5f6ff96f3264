/*
 * onDraw clips the canvas to a centred circle, lets ImageView draw inside the clip, restores the
 * canvas, then strokes the ring unclipped.
 */
package com.jalneria.BPOCS.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalneria.BPOCS.R;

/**
 * ImageView drawn inside a circle, with a border ring of border_width and border_color. Without
 * border_overlay the image stays inside the ring; with it the ring lies over the image's edge.
 */
public class CircleImageView1 extends ImageView {

	private int mBorderWidth;
	private boolean mBorderOverlay;
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();

	public CircleImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView1);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView1_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView1_border_color, Color.BLACK));
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView1_border_overlay, false);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		mPath.reset();
		// Without overlay the clip shrinks by the whole border width so the image ends where the
		// ring begins: a 100x100 view with border 4 clips at radius 46.
		mPath.addCircle(cx, cy, mBorderOverlay ? radius : radius - mBorderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// A stroke straddles its path, so moving half the width inward keeps the ring inside
			// the view: radius 50 and width 4 draw at 48, covering 46 to 50.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
