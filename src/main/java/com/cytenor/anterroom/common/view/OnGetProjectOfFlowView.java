/*
 * Callback contract, extending the base view, that receives a successfully loaded list of project
 * records.
 */
package com.cytenor.anterroom.common.view;

import com.cytenor.anterroom.common.data.ProjectInfo;

import java.util.List;

/**
 * @功能描述 获取进展对应的项目列表的View层
 */
public interface OnGetProjectOfFlowView extends BaseView {
    void onGetProjectOfFlowSuccess(List<ProjectInfo> list);
}
