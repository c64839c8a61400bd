/*
 * Shows a list of companies in a RecyclerView, each row with a logo and a name. In commit mode,
 * each row also gets a radio button, checked on the entry whose id equals selectedCompanyId.
 * Callers supply data with setCompanyInfos and the mode and selection with the setters; binding
 * then applies them. onBindViewHolder first restores the row defaults captured in ViewHolder, then
 * applies the mode-specific styling. Row clicks go through the adapter itself, which resolves the
 * position via the RecyclerView saved in onAttachedToRecyclerView and forwards it to the
 * registered listeners.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private LayoutInflater inflater;
    private ArrayList<CompanyInfo> companyInfos;
    private onRecyclerViewItemClickListener onItemClickListener;
    private onRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Empty means no selection, in which case onBindViewHolder leaves each radio button's checked
     * state untouched.
     */
    private String selectedCompanyId = "";
    public boolean isCommit() {
        return commit;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    /**
     * When true, rows show a radio button and the entry with id "-1" gets special styling; a
     * change only reaches rows when they are next bound.
     */
    private boolean commit = false;

    public String getSelectedCompanyId() {
        return selectedCompanyId;
    }

    public void setSelectedCompanyId(String selectedCompanyId) {
        this.selectedCompanyId = selectedCompanyId;
    }

    public CompanyListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void SetOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnRecyclerViewItemLongClickListener(onRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener){
        this.onRecyclerViewItemLongClickListener = onRecyclerViewItemLongClickListener;
    }

    public ArrayList<CompanyInfo> getCompanyInfos() {
        return companyInfos;
    }

    public void setCompanyInfos(ArrayList<CompanyInfo> companyInfos) {
        this.companyInfos = companyInfos;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
    public interface onRecyclerViewItemLongClickListener{
        void onItemLongClick(int position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setCompanyInfos is
        // called.
        return companyInfos != null ? companyInfos.size() : 0;
    }

    public CompanyInfo getItem(int position) {
        return companyInfos.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick and onLongClick can map a clicked row view back to its adapter position.
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied; the minimum
        // width below makes each row at least as wide as the screen.
        View itemView = inflater.inflate(R.layout.company_list_adapter_item, null);
        itemView.setMinimumWidth(Utils.getScreenWidth(context));
        // The adapter is the click target for every row; the position is resolved only at click
        // time.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        ViewHolder viewHolder = new CompanyListAdapter.ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final CompanyInfo companyInfo = getItem(position);
        RUtils.setSmallHead(holder.companyIconImage, companyInfo.getLogo());
        RUtils.setTextView(holder.companyNameText, companyInfo.getName());
        // Reset to the values captured when the holder was created, because a recycled holder may
        // still carry the "-1" entry's hidden icon, 18sp size and blue colour.
        holder.companyIconImage.setVisibility(holder.defaultIconVisibility);
        holder.companyNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultNameTextSize);
        holder.companyNameText.setTextColor(holder.defaultNameTextColors);

        if(commit)
        {
            holder.radioButton.setVisibility(View.VISIBLE);
            // The entry with id "-1" is styled apart from real companies: no icon and a larger
            // blue name.
            if(companyInfo.getId().equals("-1"))
            {
                holder.companyIconImage.setVisibility(View.GONE);
                holder.companyNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
                holder.companyNameText.setTextColor(context.getResources().getColor(R.color.blue));
            }
            // With an empty selection this block is skipped, so a recycled radio button keeps
            // whatever checked state it last had.
            if(!RUtils.isEmpty(selectedCompanyId))
            {
                if(selectedCompanyId.equals(companyInfo.getId()))
                {
                    holder.radioButton.setChecked(true);
                }
                else
                {
                    holder.radioButton.setChecked(false);
                }
            }
        }
        else
        {
            holder.radioButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) if the view is no longer
        // tied to an adapter position, and that value is passed on unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (onRecyclerViewItemLongClickListener != null) {
            onRecyclerViewItemLongClickListener.onItemLongClick(position);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView companyIconImage;
        TextView companyNameText;
        RadioButton radioButton;
        /**
         * Snapshots of the layout's original icon visibility, name size in pixels and name
         * colours, used to undo commit-mode styling when the holder is rebound.
         */
        int defaultIconVisibility;
        float defaultNameTextSize;
        ColorStateList defaultNameTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            companyIconImage = (ImageView) itemView.findViewById(R.id.company_list_item_icon);
            companyNameText = (TextView) itemView.findViewById(R.id.company_list_item_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio);
            defaultIconVisibility = companyIconImage.getVisibility();
            defaultNameTextSize = companyNameText.getTextSize();
            defaultNameTextColors = companyNameText.getTextColors();
        }
    }
}
