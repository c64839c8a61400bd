package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A payment of a project.
 */
public class ProjectPayInfo extends BaseInfo {
}
