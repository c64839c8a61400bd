/*
 * Callback contract through which a screen receives a list of data states and confirmation that a
 * state was modified.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.DataStateInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface DataStateView extends BaseView {

    void getDataStateOnSuccess(ArrayList<DataStateInfo> r_DataStateInfos);
    void onModifyStateSuccess();
}
