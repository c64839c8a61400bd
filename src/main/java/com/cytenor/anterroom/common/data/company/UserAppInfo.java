/*
 * Holds one app-center entry: names, description, ids, ordering and state ints, and URLs and icon
 * paths. The two URL getters build their result by prefixing Constant.APPCENTER_INDEX_PATH to the
 * stored value after RUtils.filerEmpty. The two icon getters prefix Constant.APPCENTER_IMAGE_PATH
 * to the raw stored value. Setters therefore take the relative part, and getters hand back the
 * combined string. An optional UserAppCountInfo rides along.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

public class UserAppInfo {

    /**
     * This field may be null, and getUserAppCountInfo hides that from callers.
     */
    private UserAppCountInfo userAppCountInfo;

    /**
     * When the field is null, this returns a new, empty UserAppCountInfo that is not stored.
     * Values set on it are lost, and a later call yields another fresh object. Use
     * setUserAppCountInfo to attach one that persists.
     */
    public UserAppCountInfo getUserAppCountInfo()
    {
        return userAppCountInfo == null?new UserAppCountInfo():userAppCountInfo;
    }

    public void setUserAppCountInfo(UserAppCountInfo userAppCountInfo) {
        this.userAppCountInfo = userAppCountInfo;
    }

    /**
     * MobileAppURL is public, so direct reads get the raw stored value, while getMobileAppURL adds
     * the index prefix. Code that reads the field skips that step.
     */
    public String MobileAppURL;

    /**
     * The prefix is added on each read and never written back to the field, so calling the getter
     * repeatedly does not stack prefixes.
     */
    public String getMobileAppURL() { return Constant.APPCENTER_INDEX_PATH+ RUtils.filerEmpty(MobileAppURL);
}

    public void setMobileAppURL(String mobileAppURL) {
        MobileAppURL = mobileAppURL;
    }

    private String MobileIconPath;

    /**
     * The stored path is appended as is, without the RUtils.filerEmpty step the URL getters use.
     */
    public String getMobileIconPath() {
        return Constant.APPCENTER_IMAGE_PATH+MobileIconPath;
    }

    public void setMobileIconPath(String mobileIconPath) {
        MobileIconPath = mobileIconPath;
    }

    private String IconPath;

    /**
     * This follows the same prefix rule as getMobileIconPath.
     */
    public String getIconPath() {
        return Constant.APPCENTER_IMAGE_PATH+IconPath;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    private String Description;
    private int ItemIndex;
    private int RecordState;
    private int SourceType;
    private String SourceId;
    private String AppURL;
    private String Code;
    private String CreateDate;
    private String Name;
    private String BriefName;
    private int FixState;
    private int OpenState;
    private String DeveloperId;
    private String Id;
    private int InstallCount;
    private int AppType;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int ItemIndex) {
        this.ItemIndex = ItemIndex;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        this.RecordState = RecordState;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String SourceId) {
        this.SourceId = SourceId;
    }

    /**
     * AppURL is prefixed like getMobileAppURL. setAppURL stores only the part after
     * Constant.APPCENTER_INDEX_PATH, so passing the getter's result back into the setter would add
     * the prefix a second time on the next read.
     */
    public String getAppURL() {
        return Constant.APPCENTER_INDEX_PATH+ RUtils.filerEmpty(AppURL);
    }

    public void setAppURL(String AppURL) {
        this.AppURL = AppURL;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getBriefName() {
        return BriefName;
    }

    public void setBriefName(String BriefName) {
        this.BriefName = BriefName;
    }

    public int getFixState() {
        return FixState;
    }

    public void setFixState(int FixState) {
        this.FixState = FixState;
    }

    public int getOpenState() {
        return OpenState;
    }

    public void setOpenState(int OpenState) {
        this.OpenState = OpenState;
    }

    public String getDeveloperId() {
        return DeveloperId;
    }

    public void setDeveloperId(String DeveloperId) {
        this.DeveloperId = DeveloperId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getInstallCount() {
        return InstallCount;
    }

    public void setInstallCount(int InstallCount) {
        this.InstallCount = InstallCount;
    }

    public int getAppType() {
        return AppType;
    }

    public void setAppType(int AppType) {
        this.AppType = AppType;
    }
}
