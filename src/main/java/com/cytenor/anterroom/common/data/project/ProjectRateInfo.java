package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A progress rate entry of a project phase.
 */
public class ProjectRateInfo extends BaseInfo {
}
