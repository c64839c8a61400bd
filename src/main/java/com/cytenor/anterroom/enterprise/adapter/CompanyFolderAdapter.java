/*
 * Lists the contents of a company cloud folder in a RecyclerView, with folders, files and
 * department entries sharing one row layout. The caller sets the rows with setFolderInfos and, for
 * file selection, a mutable list with setSelectedFolderInfos. A tap asks the
 * CompanyFolderAdapterListener to display the item. A long press asks it to delete the item, but
 * only when neither selection nor upload mode is on. In selection mode, each file row's radio
 * button adds the file to or removes it from the shared list and then redraws all rows, so the
 * caller reads the selection from that same list.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.company.CompanyDepartmentFileInfo;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.enterprise.listener.CompanyFolderAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both public flags are read when a row is long-pressed. While either flag is set, a long
     * press requests no deletion.
     */
    public boolean isUploadFile = false;
    public boolean isSelectFile = false;
    private BaseInfo rootFolder;
    private ArrayList<BaseInfo> folderInfos;
    /**
     * Shared with the caller and changed in place by radio clicks. It must be non-null whenever
     * isSelectFile is on, because binding a file row then scans it.
     */
    private List<FolderInfo> selectedFolderInfos;
    private Context context;

    private CompanyFolderAdapterListener foldersAdapterListener;

    public CompanyFolderAdapter(Context context) {
        this.context = context;
    }
    public List<FolderInfo> getSelectedFolderInfos() {
        return selectedFolderInfos;
    }

    public void setSelectedFolderInfos(List<FolderInfo> selectedFolderInfos) {
        this.selectedFolderInfos = selectedFolderInfos;
    }

    public boolean isSelectFile() {
        return isSelectFile;
    }

    public void setSelectFile(boolean selectFile) {
        isSelectFile = selectFile;
    }

    public BaseInfo getRootFolder() {
        return rootFolder;
    }

    public void setRootFolder(BaseInfo rootFolder) {
        this.rootFolder = rootFolder;
    }

    public void setFolderInfos(ArrayList<BaseInfo> folderInfos) {
        this.folderInfos = folderInfos;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // setFolderInfos must be called before the RecyclerView asks for a count.
        return folderInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.company_folder_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycleViewHolder, final int position) {
        // onCreateViewHolder only creates MyViewHolder, so this check passes for every row.
        if (recycleViewHolder instanceof MyViewHolder) {

            final BaseInfo baseInfo = folderInfos.get(position);
            final MyViewHolder viewHolder = (MyViewHolder) recycleViewHolder;
            // Listeners are set anew on each bind, so a recycled row reports the item for its
            // current position.
            viewHolder.llt_floder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (foldersAdapterListener != null)
                        foldersAdapterListener.onDisplayFolderInfoListener(baseInfo);
                }
            });
            viewHolder.llt_floder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (foldersAdapterListener != null && !isSelectFile && !isUploadFile)
                        foldersAdapterListener.onDeleteFolderListener(baseInfo, position);
                    // Returns true even when nothing is done. This consumes the long press, so no
                    // plain click follows it.
                    return true;
                }
            });
            // Sets the default icon before the type checks. File rows replace it below, so a
            // recycled row does not keep an earlier file's icon.
            viewHolder.img_folder.setImageResource(R.mipmap.cloud_folder);
            if (baseInfo instanceof FolderInfo) {
                // shareName is empty at this point, so the first branch below sets the plain
                // folder name.
                String shareName = "";
                final FolderInfo folderInfo = ((FolderInfo) baseInfo);
                // The date arrives as text containing the marker "@Date@". Every occurrence of the
                // marker is removed, the rest is parsed as a long and divided by 1000. Example:
                // "@Date@1500000000000" becomes 1500000000000, which is passed on as 1500000000. A
                // non-numeric remainder makes Long.valueOf throw.
                String time = folderInfo.getLastModifyDate().replace("@Date@", "");
                viewHolder.tv_folder_date.setText(DateHelper.GetStringFormat(Long.valueOf(time) / 1000));
                // Item type 1 is a directory
                if (folderInfo.getItemType() == 1) {
                    viewHolder.radioButton.setVisibility(View.GONE);
                    viewHolder.img_folder.setTag("folder");
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_folder);
                    if (shareName.length() == 0) {
                        viewHolder.tv_folder_name.setText(folderInfo.getFolderName());
                    } else {
                        viewHolder.tv_folder_name.setText(folderInfo.getFolderName() + "(" + shareName + ")");
                    }

                } else {
                    // Only file rows get a radio button, and only in selection mode. Its checked
                    // state is recomputed on each bind by id through containsFolder.
                    if (isSelectFile) {
                        viewHolder.radioButton.setVisibility(View.VISIBLE);
                        if (containsFolder(folderInfo) != null) {
                            viewHolder.radioButton.setChecked(true);
                        } else {
                            viewHolder.radioButton.setChecked(false);
                        }
                        // Toggles membership by id. If a matching entry is found, that entry is
                        // removed; otherwise this FolderInfo is added. All rows are then redrawn
                        // so the checked states follow the list.
                        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FolderInfo selectFolderInfo = containsFolder(folderInfo);
                                if (selectFolderInfo != null) {
                                    selectedFolderInfos.remove(selectFolderInfo);
                                } else {
                                    selectedFolderInfos.add(folderInfo);
                                }
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        viewHolder.radioButton.setVisibility(View.GONE);
                    }
                    // The icon is chosen by substring tests on the extension, and a later match
                    // overrides an earlier one. Example: "docx" contains "doc" and gets the doc
                    // icon, and "xlsx" gets the xls icon. An extension that matches none keeps the
                    // generic file icon. getFileExt must be non-null.
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_y);
                    if (folderInfo.getFileExt().contains("doc") ) {
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_doc_docx);
                    }
                    if (folderInfo.getFileExt().contains("dwg"))
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_dwg);
                    if (folderInfo.getFileExt().contains("ppt"))
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_ppt_pptx);
                    if (folderInfo.getFileExt().contains("pdf"))
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_pdf);
                    if (folderInfo.getFileExt().contains("sk"))
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_skb_skp);
                    if (folderInfo.getFileExt().contains("txt"))
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_txt);
                    if (folderInfo.getFileExt().contains("xls"))
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_xls_xlsx);
                    // Image files first get the generic image icon. It is then replaced by a
                    // picture from the preview path when that path is set, or otherwise from the
                    // local path.
                    if (RUtils.isImage(folderInfo.getFileExt())) {
                        viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_image);
                        if (!RUtils.isEmpty(folderInfo.getFilePreview()))
                            RUtils.setIcon(viewHolder.img_folder, folderInfo.getFilePreview(),false,false);
                        else if (!RUtils.isEmpty(folderInfo.getLocalPath()))
                            RUtils.setIcon(viewHolder.img_folder, folderInfo.getLocalPath(),false,false);
                    }
                    viewHolder.tv_folder_name.setText(folderInfo.getFileName());
                }

            } else if (baseInfo instanceof CompanyDepartmentFileInfo) {
                // Department rows never offer selection and keep the default folder icon set
                // above. Their date comes from the creation date, parsed the same way as a file's
                // modify date.
                viewHolder.radioButton.setVisibility(View.GONE);
                CompanyDepartmentFileInfo departmentInfo = (CompanyDepartmentFileInfo)baseInfo;
                viewHolder.tv_folder_name.setText(departmentInfo.getName());
                String time = departmentInfo.getCreateDate().replace("@Date@", "");
                viewHolder.tv_folder_date.setText(DateHelper.GetStringFormat(Long.valueOf(time) / 1000));
                viewHolder.img_folder.setTag("department");
            }

        }
    }

    /**
     * Returns the selected entry with the same id as info, or null when there is none. Because the
     * match is by id, a different FolderInfo object for the same item still counts as selected.
     */
    public FolderInfo containsFolder(FolderInfo info) {
        for (FolderInfo folderInfo : selectedFolderInfos) {
            if (info.getId().equals(folderInfo.getId()))
                return folderInfo;
        }
        return null;
    }
    public void setFoldersAdapterListener(CompanyFolderAdapterListener foldersAdapterListener) {
        this.foldersAdapterListener = foldersAdapterListener;
    }



    /**
     * Looks up its views once by id in company_folder_item. The row container is the view with id
     * rlt_floder, and the radio button is the view with id checkbox.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_folder_name, tv_folder_date;
        public RelativeLayout llt_floder;
        public ImageView img_folder;
        public RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_folder_name = (TextView) itemView.findViewById(R.id.tv_folder_name);
            tv_folder_date = (TextView) itemView.findViewById(R.id.tv_folder_date);
            llt_floder = (RelativeLayout) itemView.findViewById(R.id.rlt_floder);
            img_folder = (ImageView) itemView.findViewById(R.id.img_folder);
            radioButton = (RadioButton) itemView.findViewById(R.id.checkbox);
        }

    }
}
