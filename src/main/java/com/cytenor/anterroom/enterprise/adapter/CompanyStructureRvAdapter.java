/*
 * Turns a list of member records into rows built from one layout, each filling a small head image,
 * a name and an optional post line, and passes row taps on by list position. The list comes from
 * setDepartmentMemberInfos and must be set before any row is bound. getItemCount treats a missing
 * list as empty, so the view shows nothing until one is given. The click listener may be set or
 * changed at any time, because each tap reads the field when it happens.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Members of a department (or search hits): head image, name and post. A row tap reports the
 * position in the member list.
 */
public class CompanyStructureRvAdapter extends RecyclerView.Adapter<CompanyStructureRvAdapter.ViewHolder> {
    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater inflater;
    private ArrayList<DepartmentMemberInfo> departmentMemberInfos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CompanyStructureRvAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Kept by reference: the callers refill this list in place and then notify.
     */
    public void setDepartmentMemberInfos(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        this.departmentMemberInfos = departmentMemberInfos;
    }

    public DepartmentMemberInfo getItem(int position) {
        // No bounds or null check: a position outside the list, or a call before any list is set,
        // throws.
        return departmentMemberInfos.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.company_structure_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DepartmentMemberInfo info = getItem(position);
        RUtils.setSmallHead(holder.memberHead, info.getFaceImage());
        holder.memberName.setText(RUtils.filerEmpty(info.getName()));
        // The post goes through RUtils.filerEmpty once, and that same result is both shown and
        // tested. The line is therefore hidden exactly when the shown text would be empty.
        String post = RUtils.filerEmpty(info.getPost());
        holder.memberPost.setText(post);
        // Visibility is set on both branches because rows are recycled: a row that hid the post
        // for one member must show it again for the next.
        holder.memberPost.setVisibility(RUtils.isEmpty(post) ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind so a recycled row reports the position it now shows.
        // The position is fixed at bind time, so a list changed in place without a notify still
        // reports the old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return departmentMemberInfos == null ? 0 : departmentMemberInfos.size();
    }

    /**
     * Finds the three row views once per inflated row; binds then only set their contents.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView memberHead;
        TextView memberName;
        TextView memberPost;

        ViewHolder(View view) {
            super(view);
            memberHead = (ImageView) view.findViewById(R.id.member_head);
            memberName = (TextView) view.findViewById(R.id.member_name);
            memberPost = (TextView) view.findViewById(R.id.member_post);
        }
    }
}
