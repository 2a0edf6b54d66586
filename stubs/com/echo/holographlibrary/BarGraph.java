/*
 * Stand-in for the HoloGraph library (com.echo.holographlibrary), which no registry serves: a view
 * drawing bars side by side, each in its colour with its height in proportion to its value, its
 * value label above it and its name below it.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarGraph extends View {

	private ArrayList<a_2> bars = new ArrayList<a_2>();
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context) {
		super(context);
		init();
	}

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		barPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setTextFontSize(12);
	}

	public void setBars(ArrayList<a_2> bars) {
		this.bars = bars;
		invalidate();
	}

	/**
	 * Sets the size of the names and labels, in scaled pixels.
	 */
	public void setTextFontSize(int size) {
		textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bars == null || bars.isEmpty()) {
			return;
		}

		float max = 0;
		for (a_2 bar : bars) {
			if (bar.h > max) {
				max = bar.h;
			}
		}

		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;

		// one line for the labels above the bars and one for the names below them
		float bottom = top + height - lineHeight;
		float maxBarHeight = bottom - top - lineHeight;
		float slot = width / bars.size();
		float gap = slot / 6;

		for (int n = 0; n < bars.size(); n++) {
			a_2 bar = bars.get(n);
			float barLeft = left + n * slot + gap;
			float barRight = left + (n + 1) * slot - gap;
			float barHeight = max > 0 ? bar.h / max * maxBarHeight : 0;
			float barTop = bottom - barHeight;

			barPaint.setColor(bar.c);
			canvas.drawRect(barLeft, barTop, barRight, bottom, barPaint);

			float centre = (barLeft + barRight) / 2;
			if (bar.i != null) {
				canvas.drawText(bar.i, centre, barTop - metrics.descent, textPaint);
			}
			if (bar.g != null) {
				canvas.drawText(bar.g, centre, bottom - metrics.ascent, textPaint);
			}
		}
	}
}
