package com.dorraria.ykcs.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of a list row, looked up once per row and kept in the row's tag.
 */
public class ViewHolders {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
