/*
 * Holds one company feed item (author, location, sign-off and release data, plus its raw posts,
 * files, logs and expected signers) and converts it into the inherited project-module view.
 * packageToProjectModuleInfo is the central step. It resets the inherited thumb, post, browse and
 * sign lists, then sorts each CompanyPostInfo into one of them by OperationType, then appends any
 * expected signer who has not signed. IsComfirmed and someOneComfirmed read the rebuilt signInfos,
 * so they are only meaningful after that call. The current user's identity comes from GlobalData.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCompanyModuleInfo extends BaseProjectModuleInfo implements Serializable{
    public String Ticket = "";
    public String AuthorUserId = "";
    public String GeoAddress = "";
    public String GeoName = "";
    public String TargetServName = "";
    public String TargetId = "";
    public String Brief = "";
    public String AuthorUserName = "";
    public String AuthorFaceImage = "";
    public String ThumbPostId = "";//点赞的主键ID；
    /**
     * Defaults to true; packageToProjectModuleInfo maps it to the inherited IsRead value, 1 for
     * true and 0 for false.
     */
    public boolean hasRead = true;
    public String SignSourceInfo = ""; //邀请确认人信息;
    public String SignUserIdList = "";
    public String ShowSignSourceInfo = "";
    public String ReleaseRangeInfo = "";
    public String AuthorMobilePhone = "";
    /**
     * Mixed operation feed; each entry's OperationType (1 like, 2 comment, 3 sign, 4 browse) picks
     * the inherited list it is converted into.
     */
    public List<CompanyPostInfo> postList = new ArrayList<>();
    /**
     * Becomes the inherited fileInfos by reference during packaging, so both names then point at
     * the same list object.
     */
    public ArrayList<ProjectFileInfo> attachFileList = new ArrayList<>();
    public ArrayList<ProjectLogInfo> logList = new ArrayList<>();
    /**
     * Signers expected on this item; those without a matching signed entry are added as unsigned
     * during packaging.
     */
    public ArrayList<ProjectSignInfo> signUserList = new ArrayList<>();


    /**
     * The module id is the inherited source type rather than a separate field.
     */
    public int getModuleId() {
        return getSourceType();
    }

    public String getTicket() {
        return RUtils.filerEmpty(Ticket);
    }

    public void setTicket(String ticket) {
        Ticket = ticket;
    }

    public String getAuthorUserId() {
        return RUtils.filerEmpty(AuthorUserId);
    }

    public void setAuthorUserId(String authorUserId) {
        AuthorUserId = authorUserId;
    }

    public String getGeoAddress() {
        return GeoAddress;
    }

    public void setGeoAddress(String geoAddress) {
        GeoAddress = geoAddress;
    }

    public String getGeoName() {
        return GeoName;
    }

    public void setGeoName(String geoName) {
        GeoName = geoName;
    }

    public String getTargetServName() {
        return TargetServName;
    }

    public void setTargetServName(String targetServName) {
        TargetServName = targetServName;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    /**
     * Content is read from the inherited mem text, not from Brief.
     */
    public String getContent() {
        return RUtils.filerEmpty(getMem());
    }

    public String getBrief() {
        return RUtils.filerEmpty(Brief);
    }

    public void setBrief(String brief) {
        Brief = brief;
    }

    public String getAuthorUserName() {
        return AuthorUserName;
    }

    public void setAuthorUserName(String authorUserName) {
        AuthorUserName = authorUserName;
    }

    /**
     * Stored values are relative: a stored "a/b.png" is returned as Constant.ANTEROOM_CLOUD_URL +
     * "a/b.png", and an empty stored value stays "" instead of becoming the bare base URL.
     */
    public String getAuthorFaceImage() {
        return RUtils.isEmpty(AuthorFaceImage) ? "" : Constant.ANTEROOM_CLOUD_URL + AuthorFaceImage;
    }

    public void setAuthorFaceImage(String authorFaceImage) {
        AuthorFaceImage = authorFaceImage;
    }

    public List<CompanyPostInfo> getPostList() {
        return postList;
    }

    public void setPostList(List<CompanyPostInfo> postList) {
        this.postList = postList;
    }

    public String getThumbPostId() {
        return ThumbPostId;
    }

    public void setThumbPostId(String thumbPostId) {
        ThumbPostId = thumbPostId;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }


    public String getSignSourceInfo() {
        return RUtils.filerEmpty(SignSourceInfo);
    }

    public void setSignSourceInfo(String signSourceInfo) {
        SignSourceInfo = signSourceInfo;
    }

    public String getSignUserIdList() {
        return RUtils.filerEmpty(SignUserIdList);
    }

    public void setSignUserIdList(String signUserIdList) {
        SignUserIdList = signUserIdList;
    }

    /**
     * Rebuilds the inherited project-module collections from this item's company data. It can be
     * called again because it clears the derived lists first.
     */
    public void packageToProjectModuleInfo(){

        // Clearing first stops a second call from duplicating likes, comments, browse entries and
        // signers.
        thumbInfos.clear();
        postInfos.clear();
        browseInfos.clear();
        signInfos.clear();
        // Assigns by reference, so the loop below also marks every entry of attachFileList as a
        // company picture.
        fileInfos = attachFileList;
        if(isHasRead()){
            setIsRead(1);
        }else{
            setIsRead(0);
        }

        setCreatePersonId(getAuthorUserId());
        for (ProjectFileInfo projectFileInfo : fileInfos){
            projectFileInfo.setCompanyPicture(true);
        }

        logInfos = logList;

        // The stored like id is the default. A like by the current user found in postList
        // overwrites it below, and if there are several, the last one in the list wins.
        setThumbId(getThumbPostId());
        for(CompanyPostInfo postInfo: postList){
            // A sign post becomes a signed entry dated with the post's Ticket. These entries are
            // added before the unsigned fill-in below, which depends on them.
            if(postInfo.getOperationType() == 3){
                ProjectSignInfo signInfo = new ProjectSignInfo();
                signInfo.setRemarkName(postInfo.getAuthorUserName());
                signInfo.setCreatePersonId(postInfo.getAuthorUserId());
                signInfo.setSignDate(postInfo.getTicket());
                signInfo.setUserId(postInfo.getAuthorUserId());
                signInfo.setId(postInfo.getId());
                signInfo.setSignState(Constant.PROJECT_SIGNSTATE_SIGNED);
                signInfos.add(signInfo);
            }

            // Browse posts go to browseInfos, not logInfos, which keeps logList unchanged.
            if(postInfo.getOperationType() == 4){
                ProjectLogInfo logInfo = new ProjectLogInfo();
                logInfo.setRemarkName(postInfo.getAuthorUserName());
                logInfo.setFaceImage(postInfo.getAuthorFaceImage());
                logInfo.setCreatePersonId(postInfo.getAuthorUserId());
                logInfo.setCreateDate(postInfo.getTicket());
                logInfo.setUserId(postInfo.getAuthorUserId());
                browseInfos.add(logInfo);
            }

            if(postInfo.getOperationType() == 1){  //点赞
                ProjectPostInfo projectPostInfo = new ProjectPostInfo();
                projectPostInfo.setId(postInfo.getId());
                projectPostInfo.setPostType(Constant.PROJECT_POSTTYPE_LIKE);
                projectPostInfo.setRemarkName(RUtils.filerEmpty(postInfo.getAuthorUserName()));
                projectPostInfo.setCreatePersonId(postInfo.getAuthorUserId());
                // Compares after filtering the author id through filerEmpty against the logged-in
                // user's id, so this user's own like id becomes the thumb id.
                if(RUtils.filerEmpty(postInfo.getAuthorUserId()).equals(GlobalData.getInstace().user.getId())){
                    setThumbId(postInfo.getId());
                }
                thumbInfos.add(projectPostInfo);
            }

            if(postInfo.getOperationType() == 2){
                ProjectPostInfo projectPostInfo = new ProjectPostInfo();
                projectPostInfo.setId(postInfo.getId());
                projectPostInfo.setCreatePersonId(postInfo.getAuthorUserId());
                // Every "@@" is stripped before the JSON check; for example
                // "@@{\"content\":\"hi\"}" becomes {"content":"hi"} and then "hi". If parsing
                // fails, the stripped text is kept as it is.
                String brief = RUtils.filerEmpty(postInfo.getBrief()).replace("@@","");
                if(RUtils.getJSONType(brief) == RUtils.JSON_TYPE.JSON_TYPE_OBJECT){
                    try {
                        JSONObject jsonObject = new JSONObject(brief);
                        if(jsonObject.has("Content")){
                            brief = jsonObject.getString("Content");
                        }
                        // Checked after "Content", so when both keys are present the lowercase
                        // value is the one used.
                        if(jsonObject.has("content")){
                            brief = jsonObject.getString("content");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                projectPostInfo.setContent(brief);
                projectPostInfo.setPostType(Constant.PROJECT_POSTTYPE_POST);
                projectPostInfo.setRemarkName(RUtils.filerEmpty(postInfo.getAuthorUserName()));
                // A missing parent post id is stored as reply id "-1", which marks a top-level
                // comment.
                if(RUtils.isEmpty(postInfo.getParentPostId())){
                    projectPostInfo.setReplyId("-1");
                }else{
                    projectPostInfo.setReplyId(postInfo.getParentPostId());
                }
                projectPostInfo.setReplyUserRemarkName(RUtils.filerEmpty(postInfo.ParentAuthorUserName));
                postInfos.add(projectPostInfo);
            }

        }

        //补充尚未确认的人
        for(ProjectSignInfo projectSignInfo: signUserList){
            // Runs after the post loop, so users who already have a sign post are skipped. A
            // repeated user in signUserList is also added only once, because the first copy is
            // already in signInfos when the second is checked.
            if(!containSignUser(projectSignInfo)){
                ProjectSignInfo signInfo = new ProjectSignInfo();
                signInfo.setUserId(projectSignInfo.getUserId());
                signInfo.setRemarkName(projectSignInfo.getRemarkName());
                signInfo.setSignState(Constant.PROJECT_SIGNSTATE_NOSIGN);
                signInfos.add(signInfo);
            }
        }
    }

    /**
     * Linear scan of the current signInfos by user id; an empty list returns false.
     */
    public boolean containSignUser(ProjectSignInfo signInfo){
        for(ProjectSignInfo projectSignInfo: signInfos){
            if(projectSignInfo.getUserId().equals(signInfo.getUserId())){
                return true;
            }
        }
        return false;
    }

    /**
     * True when the display text of signers is non-empty after filerEmpty.
     */
    public boolean haveSigners(){
        return (getShowSignSourceInfo().length() > 0);
    }

    public boolean needComfirm(){//是否需要当前人确认
        // Searches for the current user's id as text anywhere within the SignUserIdList string.
        return RUtils.filerEmpty(SignUserIdList).contains(GlobalData.getInstace().user.getId());
    }

    public boolean IsComfirmed(){//当前人是否已确认
        // Reads signInfos, so it only reflects sign posts after packageToProjectModuleInfo has
        // run; an empty list returns false.
        for(ProjectSignInfo signInfo: signInfos){
            if(signInfo.getUserId().equals(GlobalData.getInstace().user.getId()) && signInfo.getSignState() == Constant.PROJECT_SIGNSTATE_SIGNED){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the same display text that haveSigners tests.
     */
    public String getAllNeedSignNames(){
       return getShowSignSourceInfo();
    }

    public String getShowSignSourceInfo() {
        return RUtils.filerEmpty(ShowSignSourceInfo);
    }

    public void setShowSignSourceInfo(String showSignSourceInfo) {
        ShowSignSourceInfo = showSignSourceInfo;
    }

    public String getReleaseRangeInfo() {
        return ReleaseRangeInfo;
    }

    public void setReleaseRangeInfo(String releaseRangeInfo) {
        ReleaseRangeInfo = releaseRangeInfo;
    }

    /**
     * True if any entry in signInfos is signed, whoever signed it; unsigned fill-in entries never
     * count.
     */
    public boolean someOneComfirmed(){
        for(ProjectSignInfo signInfo: signInfos){
            if(signInfo.getSignState() == Constant.PROJECT_SIGNSTATE_SIGNED){
                return true;
            }
        }

        return false;
    }

    public String getAuthorMobilePhone() {
        return AuthorMobilePhone;
    }

    public void setAuthorMobilePhone(String authorMobilePhone) {
        AuthorMobilePhone = authorMobilePhone;
    }
}
