/*
 * Bare RecyclerView holder that only wraps an item view, with no fields or binding of its own.
 */
package com.dorraria.ykcs.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UnknownViewHolder extends RecyclerView.ViewHolder {

    public UnknownViewHolder(View itemView) {
        super(itemView);
    }
}
