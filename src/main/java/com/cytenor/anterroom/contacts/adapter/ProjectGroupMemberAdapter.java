/*
 * Backs a two-level expandable list in which each group row is a SubProjectInfo from projectInfos
 * and each child row is one entry of that group's members list. Both row builders find the
 * signed-in user through the GlobalData singleton, and that user's member type in the group
 * decides which buttons appear and which taps and long presses are wired. Every action goes to the
 * ProjectGroupMemberListener. The only data the adapter changes is a resolved phone number, which
 * it writes into each bound MemberInfo.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ProjectGroupMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupMemberAdapter extends BaseExpandableListAdapter {
    public Context context;
    public ProjectGroupMemberListener projectGroupMemberListener;
    public ArrayList<SubProjectInfo> projectInfos;

    public ProjectGroupMemberAdapter(Context context) {
        this.context=context;
    }

    public void setProjectGroupMemberListener(ProjectGroupMemberListener projectGroupMemberListener) {
        this.projectGroupMemberListener = projectGroupMemberListener;
    }

    public ArrayList<SubProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(ArrayList<SubProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the adapter can be attached before setProjectInfos
        // is called.
        return projectInfos!=null?projectInfos.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return  getGroup(groupPosition).members.size();
    }

    @Override
    public SubProjectInfo getGroup(int groupPosition) {
        return  projectInfos.get(groupPosition);
    }

    @Override
    public MemberInfo getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).members.get(childPosition);
    }

    /**
     * Every group and child reports id 0, and because hasStableIds returns false the list does not
     * use these ids to track rows across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=View.inflate(context, R.layout.project_group_item,null);
        }
        final SubProjectInfo subProjectInfo=getGroup(groupPosition);
        // me is the current user's own MemberInfo inside this group, or null when the user is not
        // among its members; it drives the chat button, the header tap and the add-member button
        // below.
        MemberInfo me=GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),subProjectInfo);
        // True only for a member whose type is below MEMBERTYPE_YOUKE; a non-member, or a member
        // of that type or higher, gets no chat button and no response to a tap on the group
        // header.
        boolean inClientProjectGroup=me!=null&&me.getMemberType()<Constant.MEMBERTYPE_YOUKE?true:false;
        TextView groupName = AbViewHolder.get(convertView, R.id.group_name);
        TextView group_chat = AbViewHolder.get(convertView, R.id.group_chat);
        if(inClientProjectGroup) {
            group_chat.setVisibility(View.VISIBLE);
        } else {
            group_chat.setVisibility(View.GONE);
        }
        RelativeLayout rlt_group = AbViewHolder.get(convertView, R.id.rlt_group);
        ImageView group_add_member = AbViewHolder.get(convertView, R.id.group_add_member);
        // Listeners are set again on every bind because convertView is recycled across groups;
        // each new listener captures this call's subProjectInfo, so a tap acts on the group now
        // shown.
        group_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectGroupMemberListener!=null){
                    projectGroupMemberListener.onGroupItemChatClick(subProjectInfo);
                }
            }
        });
        // Only the group's creator, matched by user id against getCreatePersonId, triggers the
        // long-press callback; both paths return false, so the long press is left unconsumed.
        rlt_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (GlobalData.getInstace().user.getId().equals(subProjectInfo.getCreatePersonId())) {
                    if (projectGroupMemberListener != null) {
                        projectGroupMemberListener.onGroupItemInfoLongClick(subProjectInfo);
                        return false;
                    }
                }
                return false;
            }
        });
        rlt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inClientProjectGroup){
                    if (projectGroupMemberListener != null) {
                        projectGroupMemberListener.onGroupItemInfoClick(subProjectInfo);
                    }
                }

            }
        });
        // The add-member icon appears when the current user is in the group and either has a
        // member type above 1 or is the creator by id; its callback receives the group position
        // rather than the SubProjectInfo.
        if (me!=null&&(me.getMemberType()>1||me.getUserId().equals(subProjectInfo.getCreatePersonId()))){
            group_add_member.setVisibility(View.VISIBLE);
            group_add_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    projectGroupMemberListener.onMemberItemAddMember(groupPosition);
                }
            });
        } else {
            group_add_member.setVisibility(View.GONE);
        }
        groupName.setText(subProjectInfo.getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=View.inflate(context, R.layout.project_group_member_item,null);
        }
        final MemberInfo memberInfo=getChild(groupPosition,childPosition);
        TextView member_name= AbViewHolder.get(convertView,R.id.member_name);
        TextView member_chat= AbViewHolder.get(convertView,R.id.member_chat);
        TextView member_call=AbViewHolder.get(convertView,R.id.member_call);
        TextView member_role=AbViewHolder.get(convertView,R.id.member_role);
        TextView member_type=AbViewHolder.get(convertView,R.id.member_type);
        LinearLayout llt_group=AbViewHolder.get(convertView,R.id.llt_member);
        ImageView member_sub_member=AbViewHolder.get(convertView,R.id.member_sub_member);
        ImageView member_head=AbViewHolder.get(convertView,R.id.head);
        ImageView member_manger_image=AbViewHolder.get(convertView,R.id.member_manger_image);


        com.cytenor.anterroom.rcommon.RUtils.setSmallHead(member_head,getChild(groupPosition,childPosition).getFaceImage());
        // Every branch leaves the badge hidden; creators and managers only get a different image
        // loaded into the hidden view.
        if (memberInfo.getMemberType()== Constant.MEMBERTYPE_CREATER){
            member_manger_image.setVisibility(View.GONE);
            member_manger_image.setImageResource(R.mipmap.super_manger);
        }else if (memberInfo.getMemberType()==Constant.MEMBERTYPE_MANAGER){
            member_manger_image.setVisibility(View.GONE);
            member_manger_image.setImageResource(R.mipmap.manger);
        }else {
            member_manger_image.setVisibility(View.GONE);
        }

        member_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectGroupMemberListener!=null){
                    projectGroupMemberListener.onMemberItemChatClick(memberInfo);
                }
            }
        });
        llt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectGroupMemberListener!=null){
                    projectGroupMemberListener.onMemberItemInfoClick(getGroup(groupPosition),memberInfo);
                }
            }
        });

        //根据权限判断删除权限
        int size=projectInfos.get(groupPosition).members.size();
        // Cleared first because a recycled row may still hold a long-press handler from another
        // member; it is set again below only when one of the three permission cases matches.
        llt_group.setOnLongClickListener(null);
        if (size>0){
            // Scans the group for the current user's own entry, and the handler is chosen from
            // that entry's type together with the target row's member; if the user id appeared
            // twice, the later match would replace the handler.
            for (int i=0;i<size;i++){
                if (GlobalData.getInstace().user.getId().equals(projectInfos.get(groupPosition).members.get(i).getUserId())){
                    MemberInfo meInfo=projectInfos.get(groupPosition).members.get(i);
                    // Users at or above creator type may act on anyone but themselves: an
                    // unregistered target gets the plain sub-member callback, a target below
                    // creator type gets the sub-member-and-set-manager callback, and for any other
                    // type the press is consumed with no callback.
                    if (meInfo.getMemberType()>=Constant.MEMBERTYPE_CREATER&&
                            !memberInfo.getUserId().equals(meInfo.getUserId())){
                        llt_group.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (projectGroupMemberListener!=null){
                                    if (memberInfo.getMemberType()==Constant.MEMBERTYPE_UNREGISTER){
                                        projectGroupMemberListener.onMemberItemSubMember(getGroup(groupPosition),memberInfo);
                                    }else {
                                        if (memberInfo.getMemberType()<Constant.MEMBERTYPE_CREATER)
                                            projectGroupMemberListener.onMemberItemSubMemberAndSetManger(getGroup(groupPosition),memberInfo);
                                    }
                                }
                                return true;
                            }
                        });

                    }else if (meInfo.getMemberType()==Constant.MEMBERTYPE_MANAGER&&
                                !memberInfo.getUserId().equals(meInfo.getUserId())&&
                                memberInfo.getMemberType()<=Constant.MEMBERTYPE_COMMON_MEMBER){
                        // Reached when the current user is a manager, the target is another user
                        // whose type is at most MEMBERTYPE_COMMON_MEMBER, and the branch above did
                        // not match; the press offers only the sub-member callback.
                        llt_group.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (projectGroupMemberListener!=null){
                                    projectGroupMemberListener.onMemberItemSubMember(getGroup(groupPosition),memberInfo);
                                }
                                return true;
                            }
                        });
                    }else if (meInfo.getMemberType()==Constant.MEMBERTYPE_CREATER&&
                            memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                        // Reached when the current user is the creator and this row is their own
                        // entry, which the first branch excludes; the long press lets them change
                        // their own role through onGroupSetMeRole.
                        llt_group.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (projectGroupMemberListener!=null){
                                    projectGroupMemberListener.onGroupSetMeRole(getGroup(groupPosition),memberInfo);
                                }
                                return true;
                            }
                        });
                    }
                }
            }
        }
        member_sub_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectGroupMemberListener!=null){
                    projectGroupMemberListener.onMemberItemSubMember(getGroup(groupPosition),memberInfo);
                }
            }
        });
        // Chat and call start visible on every bind so that a recycled row does not keep an
        // earlier member's hidden state; the checks below hide chat for MEMBERTYPE_YOUKE members
        // and hide both buttons on the user's own row.
        member_chat.setVisibility(View.VISIBLE);
        member_call.setVisibility(View.VISIBLE);

        // A friend record, if one exists, supplies the mobile number and a "Phone" value from its
        // params JSON. The member's own params are read only when no "Phone" was found there.
        // Every "@@" is removed before parsing, and a parse failure is printed and leaves Phone
        // unchanged.
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(com.cytenor.anterroom.rcommon.RUtils.filerEmpty(memberInfo.getUserId()));
        if(memberInfo.getMemberType() == Constant.MEMBERTYPE_YOUKE) {
            member_chat.setVisibility(View.GONE);
        }

        if(GlobalData.getInstace().user.getId().equals(memberInfo.getUserId())) {
            member_call.setVisibility(View.GONE);
            member_chat.setVisibility(View.GONE);
        }

        String Phone = "";
        String MobilePhone = "";
        if(friendInfo != null) {
            //通讯录
            MobilePhone = friendInfo.getMobilePhone();
            //个人电话
            if (!com.cytenor.anterroom.rcommon.RUtils.isEmpty(friendInfo.getParams())) {
                try {
                    JSONObject param = new JSONObject(friendInfo.getParams().replace("@@", ""));
                    if (param.has("Phone")) {
                        Phone = param.getString("Phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //联系人参数
        if(RUtils.isEmpty(Phone) && !com.cytenor.anterroom.rcommon.RUtils.isEmpty(memberInfo.getParams())) {
            try {
                JSONObject param = new JSONObject(memberInfo.getParams().replace("@@", ""));
                if (param.has("Phone")) {
                    Phone = param.getString("Phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Example: a member with no friend record and with params lacking a "Phone" key ends with
        // both strings empty, so the call button is hidden.
        if(RUtils.isEmpty(MobilePhone) && RUtils.isEmpty(Phone)) {
            member_call.setVisibility(View.GONE);
        }

        // The number is written back into the shared MemberInfo, with the friend's mobile number
        // taking precedence over the params phone, so onMemberItemCallClick receives it; when both
        // are empty the existing value is left untouched.
        if(!RUtils.isEmpty(MobilePhone)) {
            memberInfo.setMobilePhone(MobilePhone);
        } else if(!RUtils.isEmpty(Phone)){
            memberInfo.setMobilePhone(Phone);
        }
        // Unregistered members always show the call button, overriding both the empty-number check
        // and the own-row check above.
        if(memberInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER) {
            member_call.setVisibility(View.VISIBLE);
        }
        member_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(projectGroupMemberListener != null) {
                    projectGroupMemberListener.onMemberItemCallClick(memberInfo);
                }
            }
        });
        String nickname = memberInfo.getRemarkName();
        int memberType = memberInfo.getMemberType();
        String roles = "";
        // A zero role means none; otherwise the numeric role becomes text, so role 3 gives "3".
        if (memberInfo.getRole()!= 0){
            roles+=memberInfo.getRole();
        }
        if (!RUtils.isEmpty(roles)){
            // Walking userRoles from last to first, each entry's value digits are replaced with
            // its name, so an entry of value 3 named "Lead" turns "3" into "Lead". The replacement
            // works on substrings, so entry order matters when one value's digits appear inside
            // another's.
            for(int i=GlobalData.getInstace().userRoles.size()-1;i>=0;i--) {
                Dictionary dictionary = GlobalData.getInstace().userRoles.get(i);
                roles = roles.replace(""+dictionary.getValue(),dictionary.getName());
            }
            // With a role present, the display name is passed through RUtils.getSubString with a
            // limit of 10; without a role it is shown in full.
            member_name.setText(RUtils.getSubString(RUtils.filerEmpty(nickname),10));
            member_role.setText(roles);
        } else {
            roles="";
            member_role.setText(roles);
            member_name.setText(RUtils.filerEmpty(nickname));
        }
        // Types not listed here get an empty label, which also clears any text left by a recycled
        // row.
        if (memberType==Constant.MEMBERTYPE_CREATER){
            member_type.setText(R.string.project_manager);
        }else if (memberType==Constant.MEMBERTYPE_ENGINEER_MANAGER) {
            member_type.setText("工程部经理");
        }  else if (memberType==Constant.MEMBERTYPE_ENTERPRISE) {
            member_type.setText("公司管理员");
        } else if (memberType==Constant.MEMBERTYPE_DEPARTMENT) {
            member_type.setText("部门管理员");
        } else  if (memberType==Constant.MEMBERTYPE_MANAGER){
            member_type.setText(R.string.group_manager);
        } else {
            member_type.setText("");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
