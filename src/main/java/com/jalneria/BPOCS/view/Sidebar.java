/*
 * Draws A to Z in equal cells down its height and maps each touch's Y to a cell; setListView must
 * be called before touches can move a list.
 */
package com.jalneria.BPOCS.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A-Z index bar. Touching a letter moves the list to the first row of the adapter's section with
 * that name (getSections() and getPositionForSection(index in getSections())); a letter that is
 * no section leaves the list where it is.
 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ListView mListView;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 0.8 of a cell down, so each letter stays in its cell: with 20px
			// cells, A's baseline is at 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a 520px bar, y 130 gives 130*26/520 = 6.5, truncated to 6, the letter G; a cell or
		// more above the top, or at the bottom edge, the index leaves 0..25 and is ignored.
		int letter = (int) (event.getY() * LETTERS.length / getHeight());
		ListAdapter adapter = mListView == null ? null : mListView.getAdapter();
		if (letter >= 0 && letter < LETTERS.length && adapter instanceof SectionIndexer) {
			SectionIndexer indexer = (SectionIndexer) adapter;
			Object[] sections = indexer.getSections();
			for (int i = 0; sections != null && i < sections.length; i++) {
				if (LETTERS[letter].equalsIgnoreCase(String.valueOf(sections[i]))) {
					mListView.setSelection(indexer.getPositionForSection(i));
					break;
				}
			}
		}
		// Consuming every event, down included, keeps moves coming so dragging along the bar keeps
		// jumping.
		return true;
	}
}
