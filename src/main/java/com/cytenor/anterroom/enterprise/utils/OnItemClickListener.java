/*
 * Callbacks for a tapped or long-pressed item, passing the parent, the item view, the item of type
 * T and its position.
 */
package com.cytenor.anterroom.enterprise.utils;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener <T>{
    void onItemClick(ViewGroup parent, View view, T t, int position);
    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);// 添加长按事件
}
