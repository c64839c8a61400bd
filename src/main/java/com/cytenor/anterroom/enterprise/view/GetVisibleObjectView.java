/*
 * A callback, extending BaseView, that receives visible objects as a List of ProjectInfo.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface GetVisibleObjectView extends BaseView {
    void getVisibleObjectSuccess(List<ProjectInfo> arrayList);
}
