/*
 * Fills one row per sign record with the avatar, the name, a state line and the written text. The
 * state line is one of four strings, picked by two flags: signed, which comes from SignState, and
 * shenHe, which is set on the adapter. The sign time is added to it when there is one. shenHe is
 * read only in getView, so a change to it shows on the next redraw.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Who was asked to confirm an item: name, whether and when they confirmed (SignState 1), and what
 * they wrote. As an audit record (shenHe) the states read approved / not yet approved.
 */
public class ProjectSignListAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectSignInfo> signInfos = new ArrayList<>();
    private boolean shenHe;

    public ProjectSignListAdapter(Context context) {
        this.context = context;
    }

    public void setShenHe(boolean shenHe) {
        this.shenHe = shenHe;
    }

    public void setSignInfos(List<ProjectSignInfo> signInfos) {
        this.signInfos = signInfos == null ? new ArrayList<ProjectSignInfo>() : signInfos;
    }

    @Override
    public int getCount() {
        return signInfos.size();
    }

    @Override
    public ProjectSignInfo getItem(int position) {
        return signInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_sign_list_item, null);
        }
        ProjectSignInfo signInfo = getItem(position);
        ImageView member_head = AbViewHolder.get(convertView, R.id.member_head);
        TextView member_name = AbViewHolder.get(convertView, R.id.member_name);
        TextView tv_sign_state = AbViewHolder.get(convertView, R.id.tv_sign_state);
        TextView tv_sign_content = AbViewHolder.get(convertView, R.id.tv_sign_content);
        RUtils.setSmallHead(member_head, signInfo.getFaceImage());
        member_name.setText(signInfo.getRemarkName());
        // Only the value 1 counts as signed; 0 or any other value gets the unsigned or unapproved
        // text.
        boolean signed = signInfo.getSignState() == 1;
        String state = context.getString(signed ? (shenHe ? R.string.sign_state_audited : R.string.sign_state_signed)
                : (shenHe ? R.string.sign_state_unaudited : R.string.sign_state_unsigned));
        if (signed && !RUtils.isEmpty(signInfo.getSignDate())) {
            // Two spaces separate the state from the converted SignDate. An unsigned row shows no
            // time even when SignDate is set.
            state = state + "  " + Utils.secondToDateTime(signInfo.getSignDate());
        }
        tv_sign_state.setText(state);
        // The selected flag can let a state-list colour or background in the layout style signed
        // rows apart.
        tv_sign_state.setSelected(signed);
        tv_sign_content.setText(signInfo.getSignContent());
        // Visibility is set both ways because rows are reused. Empty content hides the view
        // instead of leaving a blank line.
        tv_sign_content.setVisibility(RUtils.isEmpty(signInfo.getSignContent()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
