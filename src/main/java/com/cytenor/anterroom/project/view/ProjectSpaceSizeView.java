/*
 * Single callback through which a view receives the list of project space size records once they
 * have been fetched.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ProjectSpaceSizeView extends BaseView {

    void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> spaceSizeInfoList);
}
