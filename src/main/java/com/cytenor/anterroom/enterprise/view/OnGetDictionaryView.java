/*
 * A callback, extending BaseView, that receives dictionary entries as a List.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface OnGetDictionaryView extends BaseView{
    void onGetDictionarySuccess(List<Dictionary> arrayList);
}
