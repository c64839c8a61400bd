package com.cytenor.anterroom.enterprise.adapter;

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
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ProjectExpandListener;
import com.cytenor.anterroom.contacts.adapter.ProjectExpandableAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class WebProjectInfoAdapter extends BaseAdapter {


    public Context context;
    /**
     * Overwritten on every getView call, so it only holds the section of the row currently being
     * bound.
     */
    private int section=0;
    public ArrayList<? extends  ProjectInfo> projectInfos;
    public ProjectExpandListener projectExpandListener;
    public ArrayList<ProjectReminderCount> reminderCounts;

    private ProjectExpandableAdapter.OnSetTextManagerListener onSetTextManagerListener;
    public void setOnSetTextManagerListener(ProjectExpandableAdapter.OnSetTextManagerListener onSetTextManagerListener) {
        this.onSetTextManagerListener = onSetTextManagerListener;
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

    public WebProjectInfoAdapter(Context context) {
        this.context = context;
    }

    public void setProjectInfos(ArrayList<? extends  ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    @Override
    public int getCount() {
        // Throws if setProjectInfos has not been called before the list asks for rows.
        return projectInfos.size();
    }


    @Override
    public ProjectInfo getItem(int i) {
        return projectInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.project_item, parent, false);
        }
        TextView letter = AbViewHolder.get(view, R.id.letter);//首字母
        TextView tv_name = AbViewHolder.get(view, R.id.project_name);//项目名称
        TextView tv_project_manager = AbViewHolder.get(view, R.id.project_manager_name);//项目经理名字
        TextView project_state = AbViewHolder.get(view, R.id.project_state);//项目状态
        TextView tv_project_noticenum = AbViewHolder.get(view, R.id.tv_project_noticenum);
        // Rows are recycled, so the badge starts hidden and is shown only when a reminder count
        // matches this project.
        tv_project_noticenum.setVisibility(View.GONE);
        RelativeLayout rlt_project = AbViewHolder.get(view, R.id.rlt_project);
        ImageView project_icon = AbViewHolder.get(view, R.id.project_icon);
        ProjectInfo projectInfo = projectInfos.get(position);
        // A project counts as section 0 ("my projects") when GlobalData knows it, and as section 1
        // (company projects) otherwise.
        if(GlobalData.getInstace().getProject(projectInfo.getId())!=null)
        {
            section=0;
        }
        else {
            section=1;
        }
        int sectionForPosition = position;
        // The header appears only on the first row of its section: getPositionForState returns
        // that row's index, or -1 when the section has no rows, which never matches a position.
        int catchPosition = getPositionForState(section);
        if (sectionForPosition == catchPosition) {
            letter.setVisibility(View.VISIBLE);
            letter.setText("#");
            if(section==0)
            {
                letter.setText("我参与的项目");
            }
            else {
                letter.setText("公司的项目");
            }
           // With three projects known to GlobalData, the first of them is headed "我参与的项目(3)".
           letter.append("("+getSectionCount(section)+")");
        } else {
            // Hidden explicitly because a recycled row may still show a header from its previous
            // position.
            letter.setVisibility(View.GONE);
        }
        rlt_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecked when clicked, so only projects GlobalData knows at that moment reach
                // the listener.
                if(projectExpandListener!=null&&GlobalData.getInstace().getProject(projectInfo.getId())!=null) {
                    projectExpandListener.onGroupClickListener(projectInfo);
                }
            }
        });
        String Sproject_state = "";
        // Stays empty when no state dictionary entry has this project's state value.
        for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
            if (projectInfos.get(position).getState() == dictionary.getValue()) {
                Sproject_state = dictionary.getName();
                break;
            }
        }
        RUtils.setTextView(tv_name, (projectInfos.get(position).getName()));
        RUtils.setTextView(tv_project_manager, (projectInfo.getRemarkName()));
        project_state.setText(Sproject_state);
        project_state.setVisibility(View.GONE);
        if (reminderCounts != null) {
            for (ProjectReminderCount p : reminderCounts) {
                // If several entries share this project id, the last one's count is shown.
                if (p.getProjectId().equals(projectInfo.getId())) {
                    tv_project_noticenum.setVisibility(View.VISIBLE);
                    tv_project_noticenum.setText(String.valueOf(p.getReadingReminderCount()));
                }
            }
        }
        if(section==0) {
            RUtils.setSmallHead(project_icon, projectInfo.getManagerUserFaceImage());
        }
        else {
            // Section 1 rows always get the fixed hidden-project image instead of the manager's
            // face.
            project_icon.setImageResource(R.mipmap.hide_project);
        }
        return view;
    }

    /**
     * Returns the first position whose project belongs to the given section, or -1 if there is
     * none.
     */
    public int getPositionForState(int section) {
        if(section==0){
            for (int i = 0; i < getCount(); i++) {
                if(GlobalData.getInstace().getProject(getItem(i).getId())!=null)
                {
                   return i;
                }
            }

        }else {

            for (int i = 0; i < getCount(); i++) {
                if(GlobalData.getInstace().getProject(getItem(i).getId())==null)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans the whole list on each call, and getView calls it for every header row it binds.
     */
    public int getSectionCount(int section) {
        int count=0;
        if(section==0){
            for (int i = 0; i < getCount(); i++) {
                if(GlobalData.getInstace().getProject(getItem(i).getId())!=null)
                {
                    count++;
                }
            }

        }else {

            for (int i = 0; i < getCount(); i++) {
                if(GlobalData.getInstace().getProject(getItem(i).getId())==null)
                {
                    count++;
                }
            }
        }
        return count;
    }

    private void SetProjectImage(UserInfo user, ImageView imageView) {
        if (user instanceof FriendInfo) {
            RUtils.setSmallHead(imageView, (user.getFaceImage()));
        }
        if (user instanceof MemberInfo) {
            RUtils.setSmallHead(imageView, (user.getFaceImage()));
        }
    }
    /**
     * 设置文本管理器字母内容
     */
    public interface OnSetTextManagerListener {
        void setTextManager(TextView section, String title);
    }
}
