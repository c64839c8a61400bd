/*
 * Carries one project memo on top of BaseProjectModuleInfo, adding its publish date, linked task,
 * memo, supervision and note text, a sign flag and an attachment warning. The constructor tags
 * every new instance with the memo source type. Attached files are kept in eight per-category
 * lists plus a list of named ProjectFileGroup objects, all public and starting empty. Apart from
 * that tagging, the class only stores values.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.global.Constant;
import java.io.Serializable;
import java.util.ArrayList;

public class ProjectMemoInfo extends BaseProjectModuleInfo implements Serializable{
    //显示的日期
    private String PublishDate = "";
    //关联内容
    private String LinkContent = "";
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

    //是否签收
    private boolean SignState;

    private String FuJianWarn = ""; //关联的是否包含附件的警告

    /**
     * Each category list is public and created empty, so callers can append without null checks.
     * Nothing in this class fills or reads them.
     */
    public ArrayList<ProjectFileInfo> ppt_fileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> cbfa_fileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> swt_fileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> bjd_fileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> tz_fileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> ys_fileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> htzp_fileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> other_fileInfos = new ArrayList<>();

    /**
     * Holds files grouped by name and type. Nothing in this class keeps it in step with the
     * per-category lists above.
     */
    public ArrayList<ProjectFileGroup> projectFileGroups = new ArrayList<>();

    /**
     * Every instance created with new starts tagged with Constant.PROJECT_SOURCETYPE_MEMO through
     * the inherited setter. A later setSourceType call can still change it.
     */
    public ProjectMemoInfo(){
        setSourceType(Constant.PROJECT_SOURCETYPE_MEMO);
    }

    public String getLinkContent() {
        return LinkContent;
    }

    public void setLinkContent(String linkContent) {
        LinkContent = linkContent;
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

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    /**
     * SignState is a boolean here and defaults to false, while ProjectBlackBoardInfo keeps an int
     * under the same name.
     */
    public boolean isSignState() {
        return SignState;
    }

    public void setSignState(boolean signState) {
        SignState = signState;
    }

    /**
     * FuJianWarn defaults to an empty string and is stored verbatim.
     */
    public String getFuJianWarn() {
        return FuJianWarn;
    }

    public void setFuJianWarn(String fuJianWarn) {
        FuJianWarn = fuJianWarn;
    }
}
