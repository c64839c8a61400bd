/*
 * Shows folder entries in a RecyclerView. Each entry is either a CompanyDepartmentFileInfo or a
 * CompanyFileInfo, held through the ISuspensionInterface type of the index library. The owner
 * supplies the list through setCompanyFileInfos and registers the two listeners. A tap forwards
 * the entry to OnItemClickListener, and a long press forwards the cast entry to
 * CompanyFolderAdapterListener. Binding picks the name and date fields by concrete type and the
 * icon by suspension tag.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.CompanyDepartmentFileInfo;
import com.cytenor.anterroom.common.data.company.CompanyFileInfo;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.enterprise.listener.CompanyFolderAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class RvCompanyDepartmentFileAdapter extends RecyclerView.Adapter<RvCompanyDepartmentFileAdapter.ViewHolder> {
    private Context context;
    /**
     * This list must be set before the RecyclerView calls getItemCount, which reads size() without
     * a null check. Only the reference is stored, so changes made to the list afterwards need a
     * notify call from the owner.
     */
    private ArrayList<? extends ISuspensionInterface> companyFileInfos;
    private OnItemClickListener onItemClickListener;
    private CompanyFolderAdapterListener foldersAdapterListener;
    public void setFoldersAdapterListener(CompanyFolderAdapterListener foldersAdapterListener) {
        this.foldersAdapterListener = foldersAdapterListener;
    }

    public RvCompanyDepartmentFileAdapter(Context context) {
        this.context = context;
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ArrayList<? extends ISuspensionInterface> getCompanyFileInfos() {
        return companyFileInfos;
    }
    public void setCompanyFileInfos(ArrayList<? extends ISuspensionInterface> companyFileInfos) {
        this.companyFileInfos = companyFileInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row root's layout_ attributes.
        View itemView = LayoutInflater.from(context).inflate(R.layout.company_department_file_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ISuspensionInterface companyFileInfo = getItem(position);
        // The tap hands the entry over unchanged and is ignored while no click listener is set.
        holder.llt_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(companyFileInfo);
                }
            }
        });

        // The long press dispatches by concrete type to the listener's
        // onDisplayFolderInfoListener. Entries of any other type, or a missing listener, do
        // nothing.
        holder.llt_folder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(companyFileInfo instanceof CompanyDepartmentFileInfo){
                    CompanyDepartmentFileInfo c = (CompanyDepartmentFileInfo)companyFileInfo;
                    if(foldersAdapterListener!=null) foldersAdapterListener.onDisplayFolderInfoListener(c);
                }
                else if(companyFileInfo instanceof CompanyFileInfo){
                    if(foldersAdapterListener!=null) {
                        CompanyFileInfo c = (CompanyFileInfo) companyFileInfo;
                        foldersAdapterListener.onDisplayFolderInfoListener(c);
                    }
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                return  true;
            }
        });
        // Department entries use their name and creation date, while every other entry is cast to
        // CompanyFileInfo and uses its folder name and last modified date.
        if(companyFileInfo instanceof CompanyDepartmentFileInfo){
            RUtils.setTextView(holder.tv_folder_name,((CompanyDepartmentFileInfo)companyFileInfo).getName());
            // The @Date@ marker is removed before parsing, and the value is divided by 1000 before
            // formatting, e.g. 1500000000123 becomes 1500000000. A non-numeric value makes
            // Long.valueOf throw.
            String time = ((CompanyDepartmentFileInfo)companyFileInfo).getCreateDate().replace("@Date@","");
            holder.tv_folder_date.setText(DateHelper.GetStringFormat(Long.valueOf(time)/1000));
        }else{
            String time = ((CompanyFileInfo)companyFileInfo).getLastModifyDate().replace("@Date@","");
            holder.tv_folder_date.setText(DateHelper.GetStringFormat(Long.valueOf(time)/1000));
            RUtils.setTextView(holder.tv_folder_name,((CompanyFileInfo)companyFileInfo).getFolderName());
        }
        // Only the exact tag "管理的目录" gets the manager folder icon; any other tag gets the shared
        // folder icon. The tag must not be null, because equals is called on it.
        if(companyFileInfo.getSuspensionTag().equals("管理的目录")){
            holder.img_folder.setImageResource(R.mipmap.cloud_folder_manager);
        }else{
            holder.img_folder.setImageResource(R.mipmap.cloud_folder_share);
        }
    }

    /**
     * Positions map straight to list indexes, because this adapter has no header row.
     */
    public ISuspensionInterface getItem(int position){
        return  companyFileInfos.get(position);
    }
    @Override
    public int getItemCount() {
        return companyFileInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_folder_date;
        LinearLayout llt_folder;
        TextView tv_folder_name;
        ImageView img_folder;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_folder_date = (TextView) AbViewHolder.get(itemView,R.id.tv_folder_date);
            this.llt_folder = (LinearLayout)AbViewHolder.get(itemView,R.id.llt_floder);
            this.tv_folder_name = (TextView)AbViewHolder.get(itemView,R.id.tv_folder_name);
            this.img_folder = (ImageView)AbViewHolder.get(itemView,R.id.img_folder);
        }
    }
    /**
     * Receives the tapped entry as its interface type, so callers must check its concrete type
     * themselves.
     */
    public interface OnItemClickListener {
        void onItemClick(ISuspensionInterface studentBean);
    }

}
