/*
 * Abstract source for AutoFlowLayout.setAdapter: it keeps the items only to report their count,
 * and subclasses build the view for each position.
 */
package com.tools.box.custom;

import android.view.View;

import java.util.List;

/** Hands AutoFlowLayout one view per item. */
public abstract class FlowAdapter {

    private final List<?> items;

    public FlowAdapter(List<?> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public abstract View getView(int position);
}
