/*
 * Stand-in for the l4digital fast-scroll list (not served): a RecyclerView that, while it scrolls,
 * shows the section of its first visible item (FastScroller.SectionIndexer of its adapter) in a
 * bubble at its right edge.
 */
package com.l4digital.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FastScrollRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (getScrollState() == SCROLL_STATE_IDLE || first == null || !(getAdapter() instanceof FastScroller.SectionIndexer)) {
            return;
        }
        int position = getChildAdapterPosition(first);
        if (position == NO_POSITION) {
            return;
        }
        CharSequence section = ((FastScroller.SectionIndexer) getAdapter()).getSectionText(position);
        float radius = paint.getTextSize();
        float x = getWidth() - 2 * radius, y = 2 * radius;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(section.toString(), x, y + radius / 3, paint);
    }
}
