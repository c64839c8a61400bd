/*
 * Holds only a camera log Id, defaulting to an empty string.
 */
package com.cytenor.anterroom.common.data.project;

public class ProjectCameraLogInfo {

    String Id = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

}
