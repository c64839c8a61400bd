/*
 * A single callback, extending BaseView, that receives a department folder list as BaseInfo
 * entries.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface CompanyDepartmentStorageView extends BaseView{
    void onGetDepartmentFolderSuccess(ArrayList<BaseInfo> arrayList);
}
