/*
 * Renders a details screen as rows of label/value pairs, each row taken from one map whose key is
 * the label and whose value is the text. Whether a row shows its forward arrow is decided by a
 * chain of checks run in order, where a later check can override an earlier one. The chain checks
 * the value "show", fixed labels, canModify, the subproject name, any subproject row in maps, and
 * the user's role in the project params. setMaps must be called before display, and setProjectId
 * enables the role check.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.HashMap;
import java.util.List;

public class GroupInfoAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String,String>> maps;
    /**
     * Public flag the caller sets to open most rows for editing; it is read on every getView, so a
     * change applies on the next redraw.
     */
    public boolean canModify = false;
    private String projectId;

    public GroupInfoAdapter(Context context)
    {
        this.context = context;
    }



    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public HashMap getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so no view state
        // carries over between rows.
        View view =   View.inflate(context, R.layout.lv_groupinfo_item, null);
        TextView name = AbViewHolder.get(view,R.id.groupinfo_name);
        TextView value = AbViewHolder.get(view, R.id.groupinfo_value);
        ImageView go = AbViewHolder.get(view, R.id.imageView2);
        // Each map is expected to hold one entry; with more, the label and value come from the
        // last key iterated, in HashMap's unspecified order.
        for (Object key : getItem(position).keySet()) {
            name.setText((CharSequence) key);
            // The marker value "show" makes the row a link only: the arrow is shown and the value
            // text is left unset.
            if (RUtils.filerEmpty((String) getItem(position).get(key)).equals("show")) {
                go.setVisibility(View.VISIBLE);
            } else {
                go.setVisibility(View.GONE);
                value.setText(RUtils.filerEmpty((String) getItem(position).get(key)));

                if (key.equals(context.getString(R.string.project_manager))) {
                    go.setVisibility(View.VISIBLE);
                } else if (key.equals(context.getString(R.string.creater))) {
                    go.setVisibility(View.VISIBLE);
                } else if (key.equals(context.getString(R.string.show_hide))) {
                    go.setVisibility(View.VISIBLE);
                }
                // When editing is allowed, every label except the project id number, member and
                // create time gets an arrow.
                if(canModify)
                {
                    if(!key.equals(context.getString(R.string.project_idnumber)))
                    {
                        if(!key.equals(context.getString(R.string.member))){
                            if(!key.equals(context.getString(R.string.create_time))){
                                go.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Subproject rows override the checks above: the arrow is hidden for the
                // owner-project name, shown under canModify unless the value is the work-project
                // name, and hidden otherwise.
                if (key.equals(context.getString(R.string.subproject_name))) {

                    if (RUtils.filerEmpty((String) getItem(position).get(key)).equals(context.getString(R.string.name_owner_projectinfo))) {
                        go.setVisibility(View.GONE);
                    } else if (canModify) {
                        if (RUtils.filerEmpty((String) getItem(position).get(key)).equals(context.getString(R.string.name_work_projectinfo)))
                            go.setVisibility(View.GONE);
                        else {
                            go.setVisibility(View.VISIBLE);
                        }
                    } else {
                        go.setVisibility(View.GONE);
                    }

                }

                if (key.equals(context.getString(R.string.project_name))) {
                    // The project name row gets an arrow if any row in the list carries a
                    // subproject name.
                    for(HashMap<String,String> map : maps)
                    {
                        if(map.containsKey(context.getString(R.string.subproject_name)))
                        {
                            go.setVisibility(View.VISIBLE);
                        }
                    }

                }
                if (key.equals(context.getString(R.string.client_project_info))) {
                    go.setVisibility(View.VISIBLE);
                }

                if(!RUtils.isEmpty(projectId))
                {
                    ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                    if(groupInfo!= null)
                    {
                        ProjectParams projectParams = null;
                        // The stored params have their "@@" markers stripped before being parsed
                        // as ProjectParams JSON; an empty result skips parsing and the role check.
                        String params = RUtils.filerEmpty(groupInfo.getParams()).replace("@@","");
                        if(!params.isEmpty())
                            projectParams = new Gson().fromJson(params, ProjectParams.class);

                        if(projectParams !=null) {
                            // Only a user whose id matches the project's Anteroom or
                            // CustomerService entry gets an arrow on the project state row.
                            if (GlobalData.getInstace().user.getId().equals(projectParams.Anteroom) || GlobalData.getInstace().user.getId().equals(projectParams.CustomerService)){


                                if (key.equals(context.getString(R.string.project_state))) {
                                    go.setVisibility(View.VISIBLE);
                                }


                            }
                        }
                    }

                }

            }

        }
        return view;
    }

    private void copyText(String text)
    {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。

        ClipData clipData = ClipData.newPlainText(null, text);
        cm.setPrimaryClip(clipData);

        // 使用Toast显示内容
        Toast.makeText(context, "地址已复制", Toast.LENGTH_SHORT).show();
    }


    public List<HashMap<String,String>> getMaps() {
        return maps;
    }

    public void setMaps(List<HashMap<String,String>> maps) {
        this.maps = maps;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }
}
