package com.cytenor.anterroom.common.data.project;

/**
 * A project note (source type 6): a title and its content.
 */
public class ProjectNoteInfo extends BaseProjectModuleInfo {
    private String Content = "";

    public ProjectNoteInfo() {
        setSourceType(6);
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
