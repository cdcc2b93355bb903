/*
 * A RecyclerView that lays out its items in a single horizontal row, set up in the three-argument
 * constructor that the other two delegate to.
 */
package com.brarilin.framework.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HRecyclerView extends RecyclerView {

    /**
     * Public so callers can query or scroll through the same manager. Reassigning the field does
     * not change the manager already attached.
     */
    public LinearLayoutManager linearLayoutManager;
    public HRecyclerView(Context context) {
        this(context,null);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context){
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
    }
}
