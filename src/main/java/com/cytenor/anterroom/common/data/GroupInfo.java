/*
 * Maps a group row in table tb_GroupInfo through the com.ab ORM annotations, keyed by a
 * 36-character Id. Its GroupType is reset by subclass constructors: SpaceInfo sets it to space and
 * SubProjectInfo to project. Members are linked one-to-many through the u_Id column, and getTarget
 * turns the group name into a key.
 */
package com.cytenor.anterroom.common.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

@Table(name = "tb_GroupInfo")
public class GroupInfo extends BaseInfo
{
    @Column(name = "Id", length = 36)
    @Id private String Id = "";
    @Column(name = "Name")
    private String Name = "";
    @Column(name = "TXGroupId", length = 36) //腾讯云群组id
    private String TXGroupId = "";
    @Column(name = "u_Id", length = 36)
    private String u_Id = "";
    private Constant.GROUP_TYPE GroupType = Constant.GROUP_TYPE.GROUP_TYPE_GROUP;
    /**
     * Declares a one-to-many relation on u_Id with action query_insert, so MemberInfo rows with a
     * matching u_Id column belong to this group. friendInfos below has no such annotation.
     */
    @Relations(action = "query_insert", type = "one2many", name = "members", foreignKey = "u_Id")
    public ArrayList<MemberInfo> members = new ArrayList<>();
    public ArrayList<FriendInfo>friendInfos = new ArrayList<>();

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public String getName()
    {
        return RUtils.filerEmpty(Name);
    }

    public void setName(String name)
    {
        Name = name;
    }


    public String getTXGroupId()
    {
        return  RUtils.filerEmpty(TXGroupId);
    }

    public void setTXGroupId(String TXGroupId)
    {
        this.TXGroupId = TXGroupId;
    }

    public Constant.GROUP_TYPE getGroupType()
    {
        return GroupType;
    }

    public void setGroupType(Constant.GROUP_TYPE groupType)
    {
        GroupType = groupType;
    }

    public String getU_Id()
    {
        return u_Id;
    }

    public void setU_Id(String u_Id)
    {
        this.u_Id = u_Id;
    }

    @Override
    public String getTarget()
    {
        // Falls back to "#" when getName gives a zero-length string, so an empty name still yields
        // a one-character target.
        String target = getName();
        if(target.length() == 0)
        {
            target = "#";
        }
        return target;
    }
}
