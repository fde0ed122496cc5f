/*
 * Flow layout that wraps child views into rows and is filled once from a FlowAdapter. Measuring
 * and layout share place, which walks the children with one wrapping rule. onMeasure runs it only
 * to get the total height, and onLayout runs it again to position each child, so children must
 * already carry their measured sizes.
 */
package com.tools.box.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right in rows that wrap, with a gap around each. */
public class AutoFlowLayout extends ViewGroup {

    /**
     * A 6 dp gap in pixels, e.g. 12 px at density 2, used as the margin at the edges and between
     * chips and rows.
     */
    private final int gap = (int) (6 * getResources().getDisplayMetrics().density);

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends one view per item and keeps existing children, so a second call adds a second set.
     */
    public void setAdapter(FlowAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST with the full width lets a child wrap its content but never be wider than a row.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
        setMeasuredDimension(width, place(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    private int place(int width, boolean layout) {
        int x = gap, y = gap, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // With width 100, gap 6 and chips 40 wide, the first chip sits at 6 and the second at
            // 52, since 52+40+6=98 fits; the third would end at 144 and starts a new row. The x >
            // gap test keeps a chip wider than the row on the current row instead of leaving an
            // empty row above it.
            if (x > gap && x + w + gap > width) {
                x = gap;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no children the height is 0, not the two edge gaps.
        return getChildCount() == 0 ? 0 : y + rowHeight + gap;
    }
}
