/*
 * A GridLayoutManager that, on wide screens, raises its span count so each column comes close to a
 * target width: the screen width divided by the requested count. The caller's count is kept in
 * spanCount through the setSpanCount override, while the adjusted count goes only to the
 * superclass. The adjustment runs when the manager is attached to a RecyclerView. If that view has
 * no width yet, a one-shot global-layout listener reruns it after the first layout. The view is
 * held weakly and dropped on detach, so computeSpanCount then returns its argument unchanged.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Holds null outside the attach/detach window, and the weak reference keeps the manager from
     * holding the view alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;
    /**
     * The base count set by callers, which computeSpanCount reads but does not change; only
     * setSpanCount writes it.
     */
    protected int spanCount;
    public ColumnGridLayoutManager( Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    // Picks the span count whose column width comes closest to the screen-based target width.
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        // A width of 0 means the view has not been laid out yet, so the base count is used for now
        // and the listener recomputes after layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.isWideScreen(context)) {
            int width = recyclerView.getWidth();
            int desiredWidth = ScreenUtils.getScreenWidth(context) / spanCount;
            int bestSpanCount = spanCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            // Tries at most nine counts, from the base upward, and stops once the gap starts
            // growing. Example: a screen of 1000 with base 2 gives a target of 500. A 1600-wide
            // view then gives gaps of 300 (2 columns of 800), 33 (3 of 533) and 100 (4 of 400).
            // Since 100 is larger than 33, the loop stops and returns 3.
            for (int i = 0; i < 9; i++) {
                int newSpanCount = spanCount + i;
                int newWidth = width / newSpanCount;
                int diff = Math.abs(newWidth - desiredWidth);
                if (diff < bestDiff) {
                    previousDiff = diff;
                    bestDiff = diff;
                    bestSpanCount = newSpanCount;
                } else {
                    if (diff > previousDiff) {
                        break;
                    }
                    previousDiff = diff;
                }
            }
            return bestSpanCount;
        }
        return spanCount;
    }

    @Override 
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Starts from the count given to the constructor or the last setSpanCount; the adjusted
        // count goes to the superclass only, so a later attach starts from the same base.
        this.recyclerViewRef = new WeakReference<RecyclerView>(view);
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override 
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override 
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener( RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override 
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
            // deprecated name; removing the listener first makes it fire once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Goes through the superclass setter so the base count in spanCount is not replaced by
            // the adjusted one.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
