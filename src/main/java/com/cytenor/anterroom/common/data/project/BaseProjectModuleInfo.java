/*
 * Holds one project item record: title, memo and labels, counters for thumbs, posts, signs and
 * reads, link and source ids, payment-plan and contract ids, a local-cache flag, ten public lists
 * of related records and ten R-prefixed entity objects. Every String field but PlanName starts as
 * "". Some getters pass their value through RUtils.filerEmpty while others return it raw, and
 * getFaceImage prepends Constant.ANTEROOM_CLOUD_URL. getOriginalMem is the only method that parses
 * anything: it reads OtherMem as JSON to pick InputMem and falls back to getMem. No setter checks
 * its argument.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is Serializable, so Java serialization writes every non-transient field, including the
 * public lists and the R-prefixed entity objects. Those element and entity types must be
 * serializable too for writeObject to succeed. No serialVersionUID is declared, so the runtime
 * computes one from the class shape.
 */
public class BaseProjectModuleInfo extends BaseInfo implements Serializable{

    /**
     * Because of these initializers, getters that return the raw field give "" rather than null on
     * a fresh object, until a setter stores null.
     */
    private String CompanyId="";
    private String Id="";
    private String Labels="";
    private String NoticeUserIds="";
    /**
     * Total is a double starting at 0.0, and nothing in this class sums it from other fields.
     */
    private double Total=0.0;
    private String MemoDate="";
    private String NextMemoDate="";
    private String OtherMem="";
    private String ProjectPhaseName="";
    private String RemarkName="";
    private String FaceImage="";
    private String ProjectGroupId="";
    private String ProjectGroupName="";
    private String Title="";
    public String Mem="";
    private String ProjectId="";
    private String ProjectPhaseId="";
    /**
     * ReadAuthority starts at 1 rather than the int default 0, so an object built without data
     * reports 1.
     */
    private int ReadAuthority=1;//动态可见范围
    private int State=0;
    private String SignId = "";//动态签到ID
    private int SignCount = 0;
    /**
     * These four ints have no initializer, so they start at 0.
     */
    private int IsNeedConfirm;
    private int ContractType;
    private int PayType;
    private String PlanName;
    private String PaymentPlanId="";
    private String ContractId="";
    private String LinkSourceId="";

    public String getLinkSourceId() {
        return LinkSourceId;
    }

    public void setLinkSourceId(String linkSourceId) {
        LinkSourceId = linkSourceId;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getPaymentPlanId() {
        return PaymentPlanId;
    }

    public void setPaymentPlanId(String paymentPlanId) {
        PaymentPlanId = paymentPlanId;
    }

    /**
     * PlanName starts null, unlike its neighbours, and this getter passes it through
     * RUtils.filerEmpty rather than returning it raw.
     */
    public String getPlanName() {
        return RUtils.filerEmpty(PlanName);
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public int getContractType() {
        return ContractType;
    }

    public void setContractType(int contractType) {
        ContractType = contractType;
    }

    public String getOtherMem() {
        return RUtils.filerEmpty(OtherMem);
    }

    public void setOtherMem(String otherMem) {
        OtherMem = otherMem;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    /**
     * Position and PositionParams are declared further down. Both start as "" and are returned
     * raw.
     */
    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getPositionParams() {
        return PositionParams;
    }

    public void setPositionParams(String positionParams) {
        PositionParams = positionParams;
    }

    private String Position="";
    private String PositionParams="";
    /**
     * The lists are public and start empty, so callers can add to them without a null check unless
     * something assigns null to a field. Nothing in this class fills them from the matching
     * R-prefixed entity fields or keeps the two in step.
     */
    public ArrayList<EmployeeInfo> noticeUsers = new ArrayList<>();
    public ArrayList<ProjectFileInfo> fileInfos = new ArrayList<>();
    public ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
    public ArrayList<ProjectLogInfo> logInfos = new ArrayList<>();
    public ArrayList<ProjectSignInfo> signInfos = new ArrayList<>();
    public ArrayList<ProjectPostInfo> postInfos = new ArrayList<>();
    /**
     * thumbInfos and thumbDownInfos hold ProjectPostInfo, and browseInfos holds ProjectLogInfo.
     * Element type alone therefore does not tell these lists apart from postInfos and logInfos.
     */
    public ArrayList<ProjectPostInfo> thumbInfos = new ArrayList<>();
    public ArrayList<ProjectPostInfo> thumbDownInfos = new ArrayList<>();
    public ArrayList<ProjectLogInfo> browseInfos = new ArrayList<>();
    public ArrayList<ProjectUnReadInfo> unReadInfos = new ArrayList<>();

    public String getProjectGroupName() {
        return ProjectGroupName;
    }

    public void setProjectGroupName(String projectGroupName) {
        ProjectGroupName = projectGroupName;
    }

    public int getIsNeedConfirm() {
        return IsNeedConfirm;
    }

    public void setIsNeedConfirm(int isNeedConfirm) {
        IsNeedConfirm = isNeedConfirm;
    }

    /**
     * LinkNoteState, LinkTaskState and LinkType start at 0 through int defaults.
     */
    private int LinkNoteState;

    private int LinkTaskState;

    private String SourceId = "";

    public int getLinkNoteState() {
        return LinkNoteState;
    }

    public void setLinkNoteState(int linkNoteState) {
        LinkNoteState = linkNoteState;
    }

    public int getLinkTaskState() {
        return LinkTaskState;
    }

    public void setLinkTaskState(int linkTaskState) {
        LinkTaskState = linkTaskState;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getLinkType() {
        return LinkType;
    }

    public void setLinkType(int linkType) {
        LinkType = linkType;
    }

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    private int LinkType;

    private String LinkId = "";

    /**
     * Title passes through RUtils.filerEmpty, while getProjectGroupName and getRemarkName return
     * their fields raw.
     */
    public String getTitle() {
        return RUtils.filerEmpty(Title);
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getThumbDownId() {
        return ThumbDownId;
    }

    public void setThumbDownId(String thumbDownId) {
        ThumbDownId = thumbDownId;
    }

    //是否已读
    private int IsRead;

    /**
     * IsRead is an int starting at 0, and any value set is returned unchanged.
     */
    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getThumbDownCount() {
        return ThumbDownCount;
    }

    public void setThumbDownCount(int thumbDownCount) {
        ThumbDownCount = thumbDownCount;
    }

    private int ThumbDownCount = 0;
    private String ThumbDownId = "";

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    private int SourceType;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectPhaseId() {
        return RUtils.filerEmpty(ProjectPhaseId);
    }

    public void setProjectPhaseId(String projectPhaseId) {
        ProjectPhaseId = projectPhaseId;
    }

    /**
     * If OtherMem, with every "@@" removed, is a JSON object holding InputMem, that string is
     * returned; otherwise the result is getMem(). For example, {"InputMem":"hi"}@@ gives "hi",
     * {"a":1} gives getMem(), and plain text such as note gives getMem() after a stack trace is
     * printed.
     */
    public String getOriginalMem() {
        // String.replace drops every literal "@@" wherever it sits, so markers inside the JSON
        // text are stripped before parsing as well.
        String result = getOtherMem().replace("@@", "");
        try {
            // An empty or non-JSON string makes the org.json constructor throw JSONException,
            // which lands in the catch below.
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.has("InputMem")){
                result = jsonObject.getString("InputMem");
            }else{
                // A valid JSON object without InputMem is treated the same as text that does not
                // parse.
                result = getMem();
            }
        } catch (JSONException e) {
            // The trace is printed on each call whose OtherMem does not parse, and the method
            // still returns getMem() rather than throwing.
            e.printStackTrace();
            result = getMem();
        }

        return result;
    }

    /**
     * Mem is public, so reading the field directly skips the RUtils.filerEmpty step this getter
     * applies.
     */
    public String getMem() {
        return RUtils.filerEmpty(Mem);
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public int getReadAuthority() {
        return ReadAuthority;
    }

    public void setReadAuthority(int readAuthority) {
        ReadAuthority = readAuthority;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getSignId() {
        return SignId;
    }

    public void setSignId(String signId) {
        SignId = signId;
    }

    public int getSignCount() {
        return SignCount;
    }

    public void setSignCount(int signCount) {
        SignCount = signCount;
    }

    /**
     * Only ThumbId passes through RUtils.filerEmpty; getThumbDownId and getSignId return their
     * fields raw.
     */
    public String getThumbId() {
        return RUtils.filerEmpty(ThumbId);
    }

    public void setThumbId(String thumbId) {
        ThumbId = thumbId;
    }

    public int getThumbCount() {
        return ThumbCount;
    }

    public void setThumbCount(int thumbCount) {
        ThumbCount = thumbCount;
    }

    public int getPostCount() {
        return PostCount;
    }

    public void setPostCount(int postCount) {
        PostCount = postCount;
    }

    private String ThumbId = "";//动态点赞ID
    private int ThumbCount = 0;
    private int PostCount = 0;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectPhaseName() {
        return RUtils.filerEmpty(ProjectPhaseName);
    }

    public void setProjectPhaseName(String projectPhaseName) {
        ProjectPhaseName = projectPhaseName;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    /**
     * This returns "" when RUtils.isEmpty reports the stored name empty, and otherwise
     * Constant.ANTEROOM_CLOUD_URL followed by it. The prefix is added on each read, so passing the
     * result back to setFaceImage would prefix it twice.
     */
    public String getFaceImage() {
        return RUtils.isEmpty(FaceImage)?"": Constant.ANTEROOM_CLOUD_URL+FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }

    /**
     * The R-prefixed entity fields have no initializer and stay null until set. Their getters
     * return them without a null guard.
     */
    private RProjectUnReadEntity RProjectUnRead;

    public RProjectUnReadEntity getRProjectUnRead() {
        return RProjectUnRead;
    }

    public void setRProjectUnRead(RProjectUnReadEntity RProjectUnRead) {
        this.RProjectUnRead = RProjectUnRead;
    }

    private RProjectNoticeEntity RProjectNotice;

    public RProjectNoticeEntity getRProjectNotice() {
        return RProjectNotice;
    }

    public void setRProjectNotice(RProjectNoticeEntity RProjectNotice) {
        this.RProjectNotice = RProjectNotice;
    }

    private RProjectLogBrowseEntity RProjectLogBrowse;

    public RProjectLogBrowseEntity getRProjectLogBrowse() {
        return RProjectLogBrowse;
    }

    public void setRProjectLogBrowse(RProjectLogBrowseEntity RProjectLogBrowse) {
        this.RProjectLogBrowse = RProjectLogBrowse;
    }

    private RProjectPostThumbDownEntity RProjectPostThumbDown;

    public RProjectPostThumbDownEntity getRProjectPostThumbDown() {
        return RProjectPostThumbDown;
    }

    public void setRProjectPostThumbDown(RProjectPostThumbDownEntity RProjectPostThumbDown) {
        this.RProjectPostThumbDown = RProjectPostThumbDown;
    }

    private RProjectPostThumbEntity RProjectPostThumb;

    public RProjectPostThumbEntity getRProjectPostThumb() {
        return RProjectPostThumb;
    }

    public void setRProjectPostThumb(RProjectPostThumbEntity RProjectPostThumb) {
        this.RProjectPostThumb = RProjectPostThumb;
    }

    private RProjectPostEntity RProjectPost;

    public RProjectPostEntity getRProjectPost() {
        return RProjectPost;
    }

    public void setRProjectPost(RProjectPostEntity RProjectPost) {
        this.RProjectPost = RProjectPost;
    }

    private RProjectAuthorityEntity RProjectAuthority;

    public RProjectAuthorityEntity getRProjectAuthority() {
        return RProjectAuthority;
    }

    public void setRProjectAuthority(RProjectAuthorityEntity RProjectAuthority) {
        this.RProjectAuthority = RProjectAuthority;
    }

    private RProjectLogEntity RProjectLog;


    public RProjectLogEntity getRProjectLog() {
        return RProjectLog;
    }

    public void setRProjectLog(RProjectLogEntity RProjectLog) {
        this.RProjectLog = RProjectLog;
    }

    private RProjectSignEntity RProjectSign;
    private RProjectFileEntity RProjectFile;

    public RProjectSignEntity getRProjectSign() {
        return RProjectSign;
    }

    public void setRProjectSign(RProjectSignEntity RProjectSign) {
        this.RProjectSign = RProjectSign;
    }

    public RProjectFileEntity getRProjectFile() {
        return RProjectFile;
    }

    public void setRProjectFile(RProjectFileEntity RProjectFile) {
        this.RProjectFile = RProjectFile;
    }

    private int ReadCount=0;//浏览人数

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    /**
     * The field shares its name with this getter, and the setter drops the is prefix, as
     * setLocalCacheUnSubmit.
     */
    public boolean isLocalCacheUnSubmit() {
        return isLocalCacheUnSubmit;
    }

    public void setLocalCacheUnSubmit(boolean localCacheUnSubmit) {
        isLocalCacheUnSubmit = localCacheUnSubmit;
    }

    /**
     * This flag starts false, and only setLocalCacheUnSubmit changes it.
     */
    private boolean isLocalCacheUnSubmit=false;

    public String getLabels() {
        return RUtils.filerEmpty(Labels);
    }

    public void setLabels(String labels) {
        Labels = labels;
    }

    public String getNoticeUserIds() {
        return RUtils.filerEmpty(NoticeUserIds);
    }

    public void setNoticeUserIds(String noticeUserIds) {
        NoticeUserIds = noticeUserIds;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public String getMemoDate() {
        return MemoDate;
    }

    public void setMemoDate(String memoDate) {
        MemoDate = memoDate;
    }

    /**
     * NextMemoDate is filtered by RUtils.filerEmpty, while getMemoDate returns MemoDate raw. Both
     * are plain Strings with no date parsing here.
     */
    public String getNextMemoDate() {
        return RUtils.filerEmpty(NextMemoDate);
    }

    public void setNextMemoDate(String nextMemoDate) {
        NextMemoDate = nextMemoDate;
    }

    /**
     * LabelCode is read through RUtils.filerEmpty, like Labels.
     */
    private String LabelCode="";

    public String getLabelCode() {
        return RUtils.filerEmpty(LabelCode);
    }

    public void setLabelCode(String labelCode) {
        LabelCode = labelCode;
    }
}
