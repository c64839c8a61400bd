/*
 * Binds a flat list of projects grouped under section headers, where a row's header TextView shows
 * only on the first row of its section. Pinned projects, whose isTop is above 0, share one header
 * at position 0 with their count. Other projects are grouped by state and labelled from
 * GlobalData's projectStates dictionary, and every state missing from that dictionary is pooled
 * under "#". getPositionForState and getSectionCount scan the whole list on each bind to place
 * each header and count its rows.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ProjectExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectExpandableAdapter extends BaseAdapter {
    public Context context;
    /**
     * getCount reads this with no null check, so setProjectInfos must be called before the adapter
     * is attached.
     */
    public ArrayList<? extends ProjectInfo> projectInfos;
    public ProjectExpandListener projectExpandListener;
    /**
     * Unread reminder counts per project; when null, no badges are drawn.
     */
    public ArrayList<ProjectReminderCount> reminderCounts;
    private OnSetTextManagerListener onSetTextManagerListener;

    /**
     * Only the value "project" turns on the shortened name with the hidden suffix; any other value
     * keeps the name set by RUtils.setTextView.
     */
    public String location = "project";

    public void setOnSetTextManagerListener(OnSetTextManagerListener onSetTextManagerListener) {
        this.onSetTextManagerListener = onSetTextManagerListener;
    }

    public ProjectExpandableAdapter(Context context) {
        this.context = context;
    }

    public ProjectExpandListener getProjectExpandListener() {
        return projectExpandListener;
    }

    public void setProjectExpandListener(ProjectExpandListener projectExpandListener) {
        this.projectExpandListener = projectExpandListener;
    }

    public ArrayList<ProjectReminderCount> getReminderCounts() {
        return reminderCounts;
    }

    public void setReminderCounts(ArrayList<ProjectReminderCount> reminderCounts) {
        this.reminderCounts = reminderCounts;
    }

    public void setProjectInfos(ArrayList<? extends ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }


    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_item, parent, false);
        }
        final TextView letter = (TextView) AbViewHolder.get(convertView, R.id.letter);
        TextView tv_name = (TextView) AbViewHolder.get(convertView, R.id.project_name);
        TextView tv_project_manager = (TextView) AbViewHolder.get(convertView, R.id.project_manager_name);
        TextView project_state = (TextView) AbViewHolder.get(convertView, R.id.project_state);
        TextView tv_project_noticenum = (TextView) AbViewHolder.get(convertView, R.id.tv_project_noticenum);
        // Hidden first so a recycled row drops the previous project's badge. It is shown again
        // only when a reminder count above zero matches this project.
        tv_project_noticenum.setVisibility(View.GONE);
        RelativeLayout rlt_project = (RelativeLayout) AbViewHolder.get(convertView, R.id.rlt_project);
        ImageView project_icon = (ImageView) AbViewHolder.get(convertView, R.id.project_icon);

        String projectState = "";
        // Captured for the listeners created below. Each rebind installs new listeners, so they
        // always refer to this row's project.
        final ProjectInfo projectInfo = projectInfos.get(position);

        if (projectInfo.getIsTop() > 0) {
            // The pinned header is drawn only at position 0, so it appears only when the list
            // starts with a pinned project. Its count covers every pinned project in the list.
            if (position == 0) {
                letter.setVisibility(View.VISIBLE);
                letter.setText(R.string.group_top);
                int count = 0;
                for (ProjectInfo projectInfo1 : projectInfos) {
                    if (projectInfo1.getIsTop() > 0)
                        count++;
                }
                letter.append("("+count+")");
            } else
                letter.setVisibility(View.GONE);
        } else {
            // Example: with states A and B in the dictionary and rows [pinned, A, A, B], A's
            // header shows at index 1 with count 2 and B's at index 3 with count 1. Headers land
            // on the first matching index, so sections read correctly only when rows are ordered
            // pinned first, then by state.
            int section = projectInfos.get(position).getState();
            if (position == getPositionForState(section)) {
                letter.setVisibility(View.VISIBLE);
                // Placeholder label for a state missing from projectStates; the loop below
                // replaces it when a dictionary entry matches.
                letter.setText("#");
                for(Dictionary dictionary : GlobalData.getInstace().projectStates) {
                    if(dictionary.getValue() == section) {
                        letter.setText(dictionary.getName());
                        break;
                    }
                }

                letter.append("("+getSectionCount(section)+")");
            } else {
                letter.setVisibility(View.GONE);
            }
        }

        // projectExpandListener is checked when the click happens, not at bind time, so setting it
        // after binding still takes effect.
        rlt_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectExpandListener != null) {
                    projectExpandListener.onGroupClickListener(projectInfo);
                }
            }
        });

        rlt_project.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (projectExpandListener != null) {
                    projectExpandListener.onOperatorListener(null, projectInfo);
                }
                // Returning true consumes the long press, so the click listener does not also
                // run when the finger lifts.
                return true;
            }
        });

        // Looks up the state's display name; it stays empty when the state is not in the
        // dictionary.
        for(Dictionary dictionary : GlobalData.getInstace().projectStates) {
            if(projectInfos.get(position).getState() == dictionary.getValue())
            {
                projectState = dictionary.getName();
                break;
            }
        }


        RUtils.setTextView(tv_name,projectInfos.get(position).getName());
        RUtils.setTextView(tv_project_manager, projectInfo.getRemarkName());

        if (location.equals("project")) {
            // The name passes through filerEmpty and then RUtils.getSubString with limit 10. The
            // hide label is appended when the attention flag equals PROJECT_HIDE.
            tv_name.setText(RUtils.getSubString(RUtils.filerEmpty(projectInfos.get(position).getName()), 10)
                    + (projectInfos.get(position).getAttention() == Constant.PROJECT_HIDE ? ("(" + context.getString(R.string.hide) + ")") : ""));
        }

        project_state.setText(projectState);  //设置项目状态
        // The state text is filled in, but on this list the view is always hidden.
        project_state.setVisibility(View.GONE);  //隐藏项目状态
        if (reminderCounts != null) {
            for (ProjectReminderCount p : reminderCounts) {
                // Every matching entry is applied, so if two entries share a project id the later
                // one decides the badge.
                if (p.getProjectId().equals(projectInfo.getId())) {
                    int count = p.getReadingReminderCount();
                    if (count > 0) {
                        tv_project_noticenum.setVisibility(View.VISIBLE);
                        // Example: 7 shows "7" and 150 shows "99+". A count of 0 or below leaves
                        // the badge hidden by the reset above.
                        if (count <= 99) {
                            tv_project_noticenum.setText(count + "");
                        } else {
                            tv_project_noticenum.setText("99+");
                        }
                    }
                }
            }
        }

        GlobalData.getInstace().getUserFromAllByUserId(projectInfo.getManagerUserId());

        // Hidden projects get a fixed icon, which differs when the current user is the manager.
        // Visible projects show the manager's face image in both remaining branches.
        if (projectInfo.getAttention()==Constant.PROJECT_HIDE&&projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())) {
            project_icon.setImageResource(R.mipmap.hide_project_creater);
        } else if (projectInfo.getAttention()==Constant.PROJECT_HIDE&&(!projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId()))) {
            project_icon.setImageResource(R.mipmap.hide_project);
        } else if (projectInfo.getAttention()==Constant.PROJECT_SHOW&&projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())) {
            RUtils.setSmallHead(project_icon, projectInfo.getManagerUserFaceImage());
        } else {
            RUtils.setSmallHead(project_icon, projectInfo.getManagerUserFaceImage());
        }

        return convertView;
    }

    public int getPositionForState(int section) {
        // Returned when no row can start the section. No position equals -1, so the header then
        // stays hidden.
        final int VALUE_INVALID = -1;
        Dictionary stateDictionary = null;
        for(Dictionary dictionary : GlobalData.getInstace().projectStates) {
            if(dictionary.getValue() == section)
            {
                stateDictionary = dictionary;
                break;
            }
        }

        // Known state: the first unpinned row with that state starts the section.
        if(stateDictionary != null) {
            for (int i = 0; i < getCount(); i++) {
                int state = projectInfos.get(i).getState();
                if (state == section) {
                    if(projectInfos.get(i).getIsTop()==0)
                        return i;
                }
            }
        }else{
            // Unknown states share one section, started by the first unpinned row whose state has
            // no dictionary entry, whatever its numeric value.
            for (int i = 0; i < getCount(); i++) {
                stateDictionary = null;
                int state = projectInfos.get(i).getState();
                if(projectInfos.get(i).getIsTop()==0) {
                    for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
                        if (dictionary.getValue() == state) {
                            stateDictionary = dictionary;
                            break;
                        }
                    }

                    if (stateDictionary == null)
                        return i;
                }
            }
        }
        return VALUE_INVALID;
    }

    /**
     * Counts rows by the same rules getPositionForState uses to place the header, so the number
     * matches the rows under it: pinned rows are left out and unknown states are counted together.
     */
    public int getSectionCount(int section) {
        int count = 0;
        Dictionary stateDictionary = null;
        for(Dictionary dictionary : GlobalData.getInstace().projectStates) {
            if(dictionary.getValue() == section)
            {
                stateDictionary = dictionary;
                break;
            }
        }

        if(stateDictionary != null) {
            for (int i = 0; i < getCount(); i++) {
                int state = projectInfos.get(i).getState();
                if (state == section) {
                    if(projectInfos.get(i).getIsTop()==0)
                        count++;
                }
            }
        }else{
            for (int i = 0; i < getCount(); i++) {
                stateDictionary = null;
                if(projectInfos.get(i).getIsTop()==0) {
                    int state = projectInfos.get(i).getState();
                    for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
                        if (dictionary.getValue() == state) {
                            stateDictionary = dictionary;
                            break;
                        }
                    }
                    if (stateDictionary == null)
                        count++;
                }
            }
        }
        return count;
    }

    /**
     * Sets the avatar from the face image for a FriendInfo or a MemberInfo; any other UserInfo
     * type leaves the view unchanged.
     */
    private void SetProjectImage(UserInfo userInfo, ImageView imageView) {
        if (userInfo instanceof FriendInfo) {
            RUtils.setSmallHead(imageView, userInfo.getFaceImage());
        }

        if (userInfo instanceof MemberInfo) {
            RUtils.setSmallHead(imageView, userInfo.getFaceImage());
        }
    }


    public interface OnSetTextManagerListener {
        public void setTextManager(TextView textView, String id);
    }
}
