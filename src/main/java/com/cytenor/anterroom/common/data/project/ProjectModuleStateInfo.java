package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * The data state of one module of a project.
 */
public class ProjectModuleStateInfo extends BaseInfo {
}
