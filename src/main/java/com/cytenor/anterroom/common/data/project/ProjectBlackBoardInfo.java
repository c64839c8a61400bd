/*
 * Carries one blackboard post on top of the shared project-module fields of BaseProjectModuleInfo.
 * It adds its own content and dates, plus the titles and bodies of the task, memo, supervision or
 * note item it links to. Each String field starts as an empty string, so a fresh object can be
 * read without null checks. The class only stores values and does no formatting or lookup.
 */
package com.cytenor.anterroom.common.data.project;

public class ProjectBlackBoardInfo extends BaseProjectModuleInfo {

    //responsibleUserId
    private String ResponsibleUserId = "";
    //黑板报内容
    private String LinkContent = "";
    //排序时间
    private String SortDate = "";
    //黑板报日期
    private String PublishDate = "";
    //关联任务标题
    private String LinkTaskTitle = "";
    //关联任务内容
    private String LinkTaskMem = "";
    //关联问题标题
    private String LinkMemoTitle = "";
    //关联问题内容
    private String LinkMemoMem = "";
    //关联检查内容
    private String LinkSuperVisionMem = "";
    //关联手记内容
    private String LinkNoteMem = "";
    //关联手记标题
    private String LinkNoteTitle = "";
    //签收状态
    private int SignState;

    /**
     * PublishDate and SortDate are kept as Strings exactly as set; no date parsing or ordering
     * happens here.
     */
    public String getPublishDate() {
        return PublishDate;
    }

    /**
     * Every setter stores the reference as given. Passing null replaces the empty-string default,
     * and the matching getter then returns null.
     */
    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getLinkTaskTitle() {
        return LinkTaskTitle;
    }

    public void setLinkTaskTitle(String linkTaskTitle) {
        LinkTaskTitle = linkTaskTitle;
    }

    public String getLinkTaskMem() {
        return LinkTaskMem;
    }

    public void setLinkTaskMem(String linkTaskMem) {
        LinkTaskMem = linkTaskMem;
    }

    public String getLinkMemoTitle() {
        return LinkMemoTitle;
    }

    public void setLinkMemoTitle(String linkMemoTitle) {
        LinkMemoTitle = linkMemoTitle;
    }

    public String getLinkMemoMem() {
        return LinkMemoMem;
    }

    public void setLinkMemoMem(String linkMemoMem) {
        LinkMemoMem = linkMemoMem;
    }

    public String getLinkSuperVisionMem() {
        return LinkSuperVisionMem;
    }

    public void setLinkSuperVisionMem(String linkSuperVisionMem) {
        LinkSuperVisionMem = linkSuperVisionMem;
    }

    public String getLinkNoteMem() {
        return LinkNoteMem;
    }

    public void setLinkNoteMem(String linkNoteMem) {
        LinkNoteMem = linkNoteMem;
    }

    public String getLinkNoteTitle() {
        return LinkNoteTitle;
    }

    public void setLinkNoteTitle(String linkNoteTitle) {
        LinkNoteTitle = linkNoteTitle;
    }

    public String getResponsibleUserId() {
        return ResponsibleUserId;
    }

    /**
     * No check is made that the id is non-empty.
     */
    public void setResponsibleUserId(String responsibleUserId) {
        ResponsibleUserId = responsibleUserId;
    }

    public String getLinkContent() {
        return LinkContent;
    }

    public void setLinkContent(String linkContent) {
        LinkContent = linkContent;
    }

    public String getSortDate() {
        return SortDate;
    }

    public void setSortDate(String sortDate) {
        SortDate = sortDate;
    }

    /**
     * SignState is an int and reads as 0 until set, unlike the boolean SignState of
     * ProjectMemoInfo.
     */
    public int getSignState() {
        return SignState;
    }

    public void setSignState(int signState) {
        SignState = signState;
    }
}
