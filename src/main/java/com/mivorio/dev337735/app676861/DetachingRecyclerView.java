/*
 * RecyclerView that lets go of its adapter when removed from the window. onDetachedFromWindow
 * calls swapAdapter(null, true), so the existing item views are removed and recycled and this view
 * no longer holds the adapter.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {


    /**
     * Creates a new DetachingRecyclerView.
     */
    public DetachingRecyclerView(Context context) {
        super(context);
    }


    /**
     * Creates a new DetachingRecyclerView.
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Creates a new DetachingRecyclerView.
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.swapAdapter(null, true);
    }
}
