/*
 * Converts the dp value to pixels once in the constructor, dropping any fraction; RecyclerView
 * then asks getItemOffsets for each item during layout.
 */
package com.mivorio.dev733677.app857800;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the same space, given in dp, on every side of each item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each neighbour adds its own offset, so gaps between items are twice the edge spacing:
        // 4dp at density 2 gives 8px at the edges and 16px between items.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
