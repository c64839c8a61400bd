package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.global.Constant;

/**
 * A project supervision (inspection) record, source type 2.
 */
public class ProjectSupervisionInfo extends BaseProjectModuleInfo {

    public ProjectSupervisionInfo() {
        setSourceType(Constant.PROJECT_SOURCETYPE_SUPERVISION);
    }
}
