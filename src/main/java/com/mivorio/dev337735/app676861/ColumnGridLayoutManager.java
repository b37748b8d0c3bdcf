/*
 * Grid layout manager that widens its column count to suit the RecyclerView it is attached to. On
 * attach it keeps a weak reference to that view and recomputes the span count. If the view has no
 * width yet, a one-shot global layout listener repeats the computation after layout. setSpanCount
 * mirrors every value into the spanCount field, which each recomputation starts from, and
 * detaching clears the reference so computeSpanCount returns its input unchanged.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef =
            new WeakReference<>(null);


    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    /**
     * Only when DisplayUtils reports an adaptive layout does this try counts from
     * originalSpanCount up to originalSpanCount + 8. It picks the count whose column width
     * (container width / count) is nearest the display width divided by originalSpanCount.
     * Example: display 1080 and original 2 give a target of 540; a 1600-wide container yields
     * diffs 260 for 2, 7 for 3 and 140 for 4, and since 140 rose above 7 the loop returns 3.
     */
    protected final int computeSpanCount(int originalSpanCount) {
        RecyclerView rv = this.recyclerViewRef.get();
        if (rv == null) {
            return originalSpanCount;
        }
        // A width of 0 means the view is not laid out yet, so the current count is kept and
        // recomputed after layout.
        if (rv.getWidth() == 0) {
            rv.getViewTreeObserver().addOnGlobalLayoutListener(
                new SpanCountUpdater(rv));
            return originalSpanCount;
        }

        Context context = rv.getContext();
        if (DisplayUtils.isAdaptiveLayout(context)) {
            int containerWidth = rv.getWidth();
            int desiredColumnWidth = DisplayUtils.getDisplayWidth(context) / originalSpanCount;
            int bestDiff = Integer.MAX_VALUE;
            int bestSpanCount = originalSpanCount;
            int lastDiff = Integer.MAX_VALUE;
            int candidateCount = 9;
            for (int i = 0; i < candidateCount; i++) {
                int newSpanCount = originalSpanCount + i;
                int newDiff = Math.abs((containerWidth / newSpanCount) - desiredColumnWidth);
                if (newDiff < bestDiff) {
                    bestDiff = newDiff;
                    bestSpanCount = newSpanCount;
                } else {
                    if (newDiff > lastDiff) {
                        return bestSpanCount;
                    }
                }
                lastDiff = newDiff;
            }
            return bestSpanCount;
        } else {
            return originalSpanCount;
        }
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(this.spanCount));
    }


    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }


    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater
        implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView rv;

        public SpanCountUpdater(RecyclerView rv) {
            this.rv = rv;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it fires only once; the removal method name
            // differs below Jelly Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.rv.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
            } else {
                this.rv.getViewTreeObserver().removeOnGlobalLayoutListener(
                    this);
            }

            ((GridLayoutManager) this.rv.getLayoutManager())
                .setSpanCount(computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
