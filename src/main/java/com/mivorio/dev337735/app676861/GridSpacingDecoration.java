/*
 * Adds the same inset on all four sides of every cell, so two neighbouring cells are a full
 * spacing apart.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid cells evenly: half the spacing on every side of each cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;


    public GridSpacingDecoration(Context context, int dp) {
        // The dp value is rounded to pixels and then halved with integer division. For example, 8
        // dp at density 2.75 gives 22 px, so 11 per side; an odd 7 px gives 3.
        this.halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density) / 2;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cells at the grid's outer edge also get only the half inset, so the border is half the
        // gap between cells.
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
