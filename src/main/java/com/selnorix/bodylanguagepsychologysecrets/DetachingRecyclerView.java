/*
 * A RecyclerView that, when removed from its window, swaps its adapter for none. Because of the
 * true flag, it also removes and recycles its current item views, so the detached view no longer
 * refers to the adapter.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override 
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        swapAdapter(null, true);
    }
}
