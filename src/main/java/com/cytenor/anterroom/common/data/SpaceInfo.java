/*
 * Stores a space as a GroupInfo subclass in tb_SpaceInfo, adding profile, state and version
 * columns to the inherited group id, name and u_Id. The constructor sets the group type of every
 * instance to space. The two image getters turn stored paths into full URLs. The face image always
 * gets the anteroom cloud prefix, while the space face image picks its prefix from SourceType.
 */
package com.cytenor.anterroom.common.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

@Table(name = "tb_SpaceInfo")
public class SpaceInfo extends GroupInfo
{
    @Column(name = "UserId", length = 36)
    private String UserId = "";
    @Column(name = "URL")
    private String URL = "";
    @Column(name = "Introduction")
    private String Introduction = "";
    @Column(name = "FaceImage")
    private String FaceImage = "";
    @Column(name = "Memo")
    private String Memo = "";
    @Column(name = "State", type = "INTEGER")
    private int State = 0;
    @Column(name = "VersionNo", type = "INTEGER")
    private int VersionNo = 0;
    @Column(name = "SpaceId", length = 36)
    private String SpaceId = "";
    /**
     * Has no initializer, so it is 0 until set, which sends getSpaceFaceImage to its default
     * branch.
     */
    @Column(name = "SourceType", type = "INTEGER")
    private int SourceType;
    @Column(name = "RecordState", type = "INTEGER")
    private int RecordState = 0;
    @Column(name = "SignText")
    private String SignText = "";
    @Column(name = "SpaceFaceImage")
    private String SpaceFaceImage = "";
    @Column(name = "LocalSpaceType", type = "INTEGER")
    private int LocalSpaceType = 0;

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    /**
     * Source type 1 always gets the space cloud prefix, e.g. "a.png" becomes SPACE_CLOUD_URL +
     * "a.png". Source type 2 adds the company cloud prefix only to a non-null path that does not
     * begin with "/storage" or "http", and such local or absolute paths come back unchanged. Any
     * other type, including the default 0, gets the space cloud prefix.
     */
    public String getSpaceFaceImage()
    {
        if(getSourceType() == 1)            //云空间
        {
            return Constant.SPACE_CLOUD_URL + SpaceFaceImage;
        }
        else if(getSourceType() == 2)           //公司空间
        {
            if(SpaceFaceImage != null && !SpaceFaceImage.startsWith("/storage") && !SpaceFaceImage.startsWith("http"))
            {
                return Constant.COMPANY_CLOUD_URL + SpaceFaceImage;
            }
            else
            {
                return SpaceFaceImage != null ? SpaceFaceImage : Constant.SPACE_CLOUD_URL  + SpaceFaceImage;
            }
        }
        else
        {
            return Constant.SPACE_CLOUD_URL  + SpaceFaceImage;
        }
    }

    public void setSpaceFaceImage(String spaceFaceImage) {
        SpaceFaceImage = spaceFaceImage;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public SpaceInfo()
    {
        // Replaces GroupInfo's default group type. The superclass field initializer runs first, so
        // this assignment is the one that stays.
        this.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_SPACE);
    }

    public String getUserId()
    {
        return UserId;
    }

    public void setUserId(String userId)
    {
        UserId = userId;
    }

    public String getURL()
    {
        return URL;
    }

    public void setURL(String URL)
    {
        this.URL = URL;
    }

    public String getIntroduction()
    {
        return Introduction;
    }

    public void setIntroduction(String introduction)
    {
        Introduction = introduction;
    }

    public String getFaceImage()
    {
        // Unlike UserInfo.getFaceImage, this adds the prefix without first checking for "http" or
        // "/storage" paths.
        return Constant.ANTEROOM_CLOUD_URL + FaceImage;
    }

    public void setFaceImage(String faceImage)
    {
        FaceImage = faceImage;
    }

    public String getMemo()
    {
        return Memo;
    }

    public void setMemo(String memo)
    {
        Memo = memo;
    }

    public int getState()
    {
        return State;
    }

    public void setState(int state)
    {
        State = state;
    }

    public int getVersionNo()
    {
        return VersionNo;
    }

    public void setVersionNo(int versionNo)
    {
        VersionNo = versionNo;
    }

    public String getSpaceId()
    {
        return SpaceId;
    }

    public void setSpaceId(String spaceId)
    {
        SpaceId = spaceId;
    }

    public String getSignText()
    {
        return SignText;
    }

    public void setSignText(String signText)
    {
        SignText = signText;
    }

    public int getLocalSpaceType() {
        return LocalSpaceType;
    }

    public void setLocalSpaceType(int localSpaceType) {
        LocalSpaceType = localSpaceType;
    }

    @Override
    public String getTarget()
    {
        // Same fallback as GroupInfo.getTarget, but getName's result is passed through
        // RUtils.filerEmpty once more before the length check.
        String target = RUtils.filerEmpty(getName());
        if(target.length() == 0)
        {
            target = "#";
        }
        return target;
    }


}
