/*
 * Represents one person's membership in a group, persisted to tb_MemberInfo. It extends UserInfo,
 * so a member also carries the full user profile. GroupInfo's members relation finds these rows
 * through the u_Id column. The display name prefers the remark name of a matching friend held in
 * GlobalData, and member sorting is built on firstLetter and that display name.
 */
package com.cytenor.anterroom.common.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.rcommon.RUtils;

@Table(name = "tb_MemberInfo")
public class MemberInfo extends UserInfo
{
    /**
     * Id of the member's user, separate from the inherited Id. getRemarkName uses it as the key
     * for the friend lookup.
     */
    @Column(name = "UserId", length = 36)
    private String UserId = "";
    @Column(name = "GroupId", length = 36)
    private String GroupId = "";
    /**
     * Starts at 1 rather than 0 for a new instance.
     */
    @Column(name = "MemberType", type = "INTEGER")
    private int MemberType = 1;
    @Column(name = "ProjectGroupId", length = 36)
    private String ProjectGroupId = "";
    @Column(name = "ProjectId", length = 36)
    private String ProjectId  = "";
    @Column(name = "JoinDate")
    private String JoinDate;
    /**
     * Must equal the owning group's u_Id for the members relation declared on GroupInfo to pick
     * this row up.
     */
    @Column(name = "u_Id", length = 36)
    private String u_Id = "";
    /*
    角色
     */
    @Column(name = "Role", type = "INTEGER")
    private int Role;
    @Column(name = "IsCustomerService", type = "INTEGER")
    private int IsCustomerService;

    public int getIsCustomerService() {
        return IsCustomerService;
    }

    public void setIsCustomerService(int isCustomerService) {
        IsCustomerService = isCustomerService;
    }

    public int getRole() {
        return Role;
    }

    public void setRole(int role) {
        Role = role;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }

    public MemberInfo()
    {
    }

    public String getUserId()
    {
        return RUtils.filerEmpty(UserId);
    }

    public void setUserId(String userId)
    {
        UserId = userId;
    }

    public String getGroupId()
    {
        return GroupId;
    }

    public void setGroupId(String groupId)
    {
        GroupId = groupId;
    }

    public int getMemberType()
    {
        return MemberType;
    }

    public void setMemberType(int memberType)
    {
        MemberType = memberType;
    }

    public String getJoinDate()
    {
        return JoinDate;
    }

    public void setJoinDate(String joinDate)
    {
        JoinDate = joinDate;
    }

    public String getU_Id()
    {
        return u_Id;
    }

    public void setU_Id(String u_Id)
    {
        this.u_Id = u_Id;
    }

    /**
     * Passes the raw UserId to the friend lookup, not getUserId. A found friend's remark name
     * wins; otherwise the UserInfo rule applies (own RemarkName, then nickname). Because compareTo
     * calls this, member order depends on the current friend data.
     */
    @Override
    public String getRemarkName()
    {
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(UserId);
        if(friendInfo != null)
        {
            return friendInfo.getRemarkName();
        }
        else
        {
            return super.getRemarkName();
        }
    }

    /**
     * Applies the same ordering as UserInfo.compareTo, but the tie-break calls the friend-aware
     * getRemarkName above. Example: "@" against "K" gives -1, "K" against "#" also gives -1, and
     * "#" against "@" reaches the third branch and gives 1.
     */
    @Override
    public int compareTo(UserInfo another) {
        int compareResult = 1;
        if(getFirstLetter().equals(another.getFirstLetter()) && (getFirstLetter().equals("@") || getFirstLetter().equals("#")))
        {
            compareResult = 0;
        }
        else if(getFirstLetter().equals("@") || another.getFirstLetter().equals("#"))
        {
            compareResult = -1;
        }
        else if(getFirstLetter().equals("#") || another.getFirstLetter().equals("@"))
        {
            compareResult = 1;
        }
        else
        {
            // Different ordinary letters compare as strings, e.g. "B" against "D" gives -2.
            if(getFirstLetter().compareTo(another.getFirstLetter()) != 0)
            {
                compareResult = getFirstLetter().compareTo(another.getFirstLetter());
            }
            else
            {
                // Both display names must be non-empty here, since substring(0,1) throws on an
                // empty string. When isEnglish holds for both first characters, the comparison
                // runs other-to-this: "a" against "c" gives "c".compareTo("a") = 2, placing this
                // entry after.
                if(HanZiToPinYin.isEnglish(getRemarkName().substring(0,1)) && HanZiToPinYin.isEnglish(another.getRemarkName().substring(0,1)))
                {
                    compareResult = another.getRemarkName().substring(0,1).compareTo(getRemarkName().substring(0,1));
                }
                else
                {
                    // Otherwise it runs this-to-other, so "a" against "c" gives -2.
                    compareResult = getRemarkName().substring(0,1).compareTo(another.getRemarkName().substring(0,1));
                }
            }
        }
        return compareResult;
    }
}
