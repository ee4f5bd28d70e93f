/*
 * Grid layout manager that resizes its span count to the attached RecyclerView's width, so columns
 * come close to a target width. onAttachedToWindow stores a weak reference and calls
 * computeSpanCount. While the width is still 0, that method registers a SpanCountUpdater, which
 * reruns the computation after the next global layout. Detaching clears the reference, after which
 * computeSpanCount returns its input unchanged. setSpanCount mirrors each value into the protected
 * spanCount field.
 */
package com.mivorio.dev733677.app857800;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    /** The count given at construction: each computation starts from it. */
    private final int baseSpanCount;
    /**
     * A weak reference, so the manager does not hold the view in memory. It is empty while
     * detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        baseSpanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs once per registration, even though the
            // span change triggers another layout.
            // Before API 16 only the older removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // The cast assumes the view's current manager is a GridLayoutManager. The listener
            // updates that manager, not necessarily the outer instance.
            GridLayoutManager layoutManager = (GridLayoutManager)this.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.baseSpanCount));
        }
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        // A width of 0 means layout has not happened yet. The base count is returned for now, and
        // the listener corrects it later.
        if (recyclerView.getWidth() == 0) {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context)) {
            int recyclerViewWidth = recyclerView.getWidth();
            int columnWidth = ScreenUtils.getTargetWidth(context);
            // Example: a target of 1200 with a base count of 3 gives a desired column width of
            // 400.
            int desiredColumnWidth = columnWidth / spanCount;

            // Try up to nine larger span counts and keep the one whose column width is closest
            int actualColumnWidth;
            int bestSpan = spanCount;
            int prevDiff=Integer.MAX_VALUE;
            int currDiff=Integer.MAX_VALUE;
            // Tries spans from spanCount to spanCount+8 and stops at the first worse difference.
            // Equal differences neither update nor stop, so the smaller span wins ties. Example:
            // width 2000 and desired 400 give diffs of 266, 100, 0 and then 67, so the loop stops
            // with 5 spans.
            for (int i =0; i < 9; i++ ) {
                int spans = spanCount + i;
                actualColumnWidth = recyclerViewWidth / spans;
                currDiff = Math.abs(actualColumnWidth - desiredColumnWidth);
                if (currDiff < prevDiff) {
                    prevDiff = currDiff;
                    bestSpan = spans;
                } else if (currDiff > prevDiff) {
                    break;
                }
            }
            spanCount = bestSpan;
        } else {
            recyclerView.getWidth();
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // Starting from baseSpanCount keeps repeated attaches from compounding an earlier result.
        setSpanCount(computeSpanCount(baseSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int count) {
        super.setSpanCount(count);
        spanCount = count;
    }
}
