package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.global.Constant;

/**
 * A project note (source type 6): a title and its content.
 */
public class ProjectNoteInfo extends BaseProjectModuleInfo {
    private String Content = "";

    public ProjectNoteInfo() {
        setSourceType(Constant.PROJECT_SOURCETYPE_NOTE);
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
