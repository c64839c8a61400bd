/*
 * Turns a list of external contact records into rows that reuse the member row layout: a small
 * head image, a name, and the contact's position shown as an optional second line. Row taps go to
 * the listener by list index. The list is set by reference with setExternalContactInfos. Unlike
 * the member adapter, getItem here is bounds checked, and the count treats a missing list as
 * empty.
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
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * A company's external contacts: head image, name and position. A row tap reports the position in
 * the (possibly filtered) list.
 */
public class ExternalContactsRvAdapter extends RecyclerView.Adapter<ExternalContactsRvAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<ExternalContactInfo> externalContactInfos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ExternalContactsRvAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Kept by reference: the fragment clears and refills this list, then notifies.
     */
    public void setExternalContactInfos(ArrayList<ExternalContactInfo> externalContactInfos) {
        this.externalContactInfos = externalContactInfos;
    }

    /**
     * Null when the position lies outside the list.
     */
    public ExternalContactInfo getItem(int position) {
        // Covers a missing list and both ends of the range. With three contacts, positions -1 and
        // 3 give null, while 0 to 2 give a record.
        if (externalContactInfos == null || position < 0 || position >= externalContactInfos.size()) return null;
        return externalContactInfos.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.company_structure_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The result is used without a null check, so this relies on the position lying inside the
        // list that getItemCount reported.
        ExternalContactInfo info = getItem(position);
        RUtils.setSmallHead(holder.memberHead, info.getFaceImage());
        holder.memberName.setText(RUtils.filerEmpty(info.getName()));
        // The contact's position field fills the view the layout names member_post. It is hidden
        // when filerEmpty gives an empty result.
        String job = RUtils.filerEmpty(info.getPosition());
        holder.memberPost.setText(job);
        // Both visibility states are set so a recycled row never keeps the previous contact's
        // hidden or shown state.
        holder.memberPost.setVisibility(RUtils.isEmpty(job) ? View.GONE : View.VISIBLE);
        // The index is fixed at bind time. A list refilled without a notify would report a stale
        // index until the next bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows rather than a crash when the view first lays out.
        return externalContactInfos == null ? 0 : externalContactInfos.size();
    }

    /**
     * Holds the same three view ids as the member row, since both adapters inflate
     * company_structure_member_item.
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
