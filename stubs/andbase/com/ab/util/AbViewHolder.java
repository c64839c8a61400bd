package com.ab.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Stands in for AndBase's AbViewHolder (AndBase is served by no registry): finds a child of an
 * adapter's row view once and keeps it in a SparseArray held in the row's tag.
 */
public class AbViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        SparseArray<View> holder;
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
