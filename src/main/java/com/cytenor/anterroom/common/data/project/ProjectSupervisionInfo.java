package com.cytenor.anterroom.common.data.project;

/**
 * A project supervision (inspection) record, source type 2.
 */
public class ProjectSupervisionInfo extends BaseProjectModuleInfo {

    public ProjectSupervisionInfo() {
        setSourceType(2);
    }
}
