/*
 * Draws one dot per page, centered horizontally, with the current page in white and the rest in
 * gray. ViewFlow passes the page count and index through setState, which triggers a redraw.
 */
package com.brirolor.phone.u9.uhome.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播页码圆点
 */
public class CircleFlowIndicator extends View {
	private int count;
	private int current;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.GRAY);
	}

	/** 页数和当前页 */
	void setState(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	public int getCount() {
		return count;
	}

	public int getCurrent() {
		return current;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is a quarter of the height and centers are 3 radii apart. Height 20 and width
		// 100 with 3 dots give radius 5, spacing 15 and start (100 - 30) / 2 = 35, so the centers
		// are at 35, 50 and 65.
		float radius = getHeight() / 4f;
		float spacing = radius * 3;
		float start = (getWidth() - spacing * (count - 1)) / 2f;
		// A count of 0 draws nothing; a current index outside 0..count-1 leaves every dot gray.
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(start + i * spacing, getHeight() / 2f, radius,
					i == current ? activePaint : inactivePaint);
		}
	}
}
