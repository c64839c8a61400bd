/*
 * Drives a cloud folder list that mixes folder rows, file rows and at most one extra row at
 * position 0. That row is either a notice shown when there is nothing to list, or a create row
 * that starts a new item. Which extra row appears depends on isActivity, isSearch, whether the
 * list is empty and the share mode of rootFolder. getItemCount, getItemViewType and
 * onBindViewHolder must agree on that choice, because a create row shifts every data index by one.
 * Taps, long presses, deletes and create actions go to a FoldersAdapterListener, and file rows can
 * be ticked into selectedFolderInfos.
 */
package com.cytenor.anterroom.mine.adapter;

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
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.mine.listener.FoldersAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class FoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_HEADER_NOTICE = 0; //无文件提示
    public static final int ITEM_TYPE_CONTENT = 1; //文件item
    public static final int ITEM_TYPE_HEADER_EDIT = 2; //新建item

    /**
     * Set while showing search results; an empty search result gets no notice row.
     */
    public boolean isSearch = false;
    /**
     * A create row can occupy position 0 only when this is false; when it is true, at most the
     * notice row is added.
     */
    public boolean isActivity=true;
    public boolean isUploadFile=false; //是否是上传界面
    /**
     * Shows radio buttons on file rows and turns off the long-press delete.
     */
    public boolean isSelectFile=false;
    /**
     * Matched by folder id through containsFolder; the setter swaps in the caller's own list
     * object, so both sides see later ticks.
     */
    private List<FolderInfo> selectedFolderInfos = new ArrayList<>();

    private Context context;
    private ArrayList<FolderInfo> folderInfos;
    /**
     * May be null; every callback checks for it, so with no listener set, taps and presses do
     * nothing.
     */
    private FoldersAdapterListener foldersAdapterListener;
    private ProjectInfo projectInfo; //项目信息
    private FolderInfo rootFolder; //根目录，其共享模式决定是否显示新建项
    public FoldersAdapter(Context context) {
        this.context = context;
    }

    public FolderInfo getRootFolder() {
        return rootFolder;
    }

    public void setRootFolder(FolderInfo rootFolder) {
        this.rootFolder = rootFolder;
    }

    public void setFolderInfos(ArrayList<FolderInfo> folderInfos) {
        this.folderInfos = folderInfos;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public List<FolderInfo> getSelectedFolderInfos() {
        return selectedFolderInfos;
    }

    public void setSelectedFolderInfos(List<FolderInfo> selectedFolderInfos) {
        this.selectedFolderInfos = selectedFolderInfos;
    }

    @Override
    public long getItemId(int position) {
        return  0;
    }

    /**
     * Worked cases with n folders. When isActivity is false: n = 0 outside search gives 1; n > 0
     * gives n + 1 if rootFolder's mode is self or write, otherwise n (also n when rootFolder is
     * null); n = 0 during search gives 0. When isActivity is true the count is n, except that n =
     * 0 outside search, with a non-null rootFolder whose mode is neither self nor write, gives 1
     * for the notice row.
     */
    @Override
    public int getItemCount() {
        if (!isActivity) {
            if (folderInfos.size() == 0 && !isSearch)
                return 1;
            else if(folderInfos.size()>0){
                if (rootFolder==null)
                    return folderInfos.size();
                if (rootFolder.getShareMode() == Constant.Cloud_ShareMode_self || rootFolder.getShareMode() == Constant.Cloud_ShareMode_write)
                    return folderInfos.size() + 1;
                else
                    return folderInfos.size();
            }
        } else {
            if (folderInfos.size() == 0 && !isSearch && rootFolder != null && rootFolder.getShareMode() != Constant.Cloud_ShareMode_self && rootFolder.getShareMode() != Constant.Cloud_ShareMode_write) {
                return 1;
            }
        }
        return folderInfos.size();
    }

    /**
     * Only position 0 can be a non-content row. With rootFolder null, it is the notice row when
     * the list is empty outside search. With isActivity false and a self or write root, it is
     * always the create row; with any other root, it is the notice row when the list is empty
     * outside search. With isActivity true, it is the notice row only when the root mode is
     * neither self nor write and the list is empty outside search.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if(rootFolder==null){
                if(folderInfos.size() == 0 && !isSearch){
                    return ITEM_TYPE_HEADER_NOTICE;
                }
            }else if (!isActivity) {
                if (rootFolder.getShareMode() == Constant.Cloud_ShareMode_self || rootFolder.getShareMode() == Constant.Cloud_ShareMode_write) {
                    return ITEM_TYPE_HEADER_EDIT;
                } else {
                    if(folderInfos.size() == 0 && !isSearch){
                        return ITEM_TYPE_HEADER_NOTICE;
                    }
                }
            } else {
                if (rootFolder.getShareMode() != Constant.Cloud_ShareMode_self && rootFolder.getShareMode() != Constant.Cloud_ShareMode_write && folderInfos.size() == 0 && !isSearch)
                    return ITEM_TYPE_HEADER_NOTICE;
            }
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * Any view type other than content or notice gets the create-row layout, whose minimum height
     * is 40 dp converted to pixels for the screen density.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        if(viewType == ITEM_TYPE_CONTENT){  //显示文件夹
            v = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
            holder = new MyViewHolder(v);
        }else if (viewType == ITEM_TYPE_HEADER_NOTICE) { //显示没有文件通知
            v = LayoutInflater.from(context).inflate(R.layout.project_file_header_item, parent, false);
            holder = new EmptyViewHolder(v);
        }else { //显示新建数据
            v = LayoutInflater.from(context).inflate(R.layout.project_file_header_edit_item,parent, false);
            v.setMinimumHeight(RUtils.dip2px(context,40));
            holder = new EditViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycleViewHolder, int position) {
        if (recycleViewHolder instanceof MyViewHolder) { //显示文档列表
            final FolderInfo folderInfo;
            // The test matches the create-row case in getItemCount. For example, with a write
            // root, isActivity false and three folders, positions 1 to 3 read indexes 0 to 2.
            if (rootFolder != null && (rootFolder.getShareMode() == Constant.Cloud_ShareMode_self || rootFolder.getShareMode() == Constant.Cloud_ShareMode_write) && !isActivity) { //首位是新建项，数据偏移一位
                folderInfo = folderInfos.get(position - 1);
            } else {
                folderInfo = folderInfos.get(position);
            }
            final MyViewHolder viewHolder = (MyViewHolder) recycleViewHolder;

            // The content row's root view must be a SwipeHorizontalMenuLayout from folder_item, or
            // this cast throws.
            final SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) viewHolder.itemView;
            itemView.setSwipeEnable(false);
            // A plain tap hands the item to the listener for display. Holders are reused, so each
            // bind replaces the listeners with ones bound to the current item.
            viewHolder.llt_floder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (foldersAdapterListener != null)
                        foldersAdapterListener.onDisplayFolderInfoListener(folderInfo);
                }
            });
            final FolderInfo finalFolderInfo = folderInfo;
            viewHolder.llt_floder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (foldersAdapterListener != null &&!isSelectFile&&!isUploadFile){
                        // The position passed is the adapter position captured at bind time, which
                        // counts the create row. Returning true consumes the long click, so no
                        // click follows it.
                        foldersAdapterListener.onDeleteFolderListener(finalFolderInfo, position);
                        return true;
                    }
                    return false;
                }
            });

            // Closes the swipe menu before reporting the delete, passing the same position as the
            // long press does.
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (foldersAdapterListener != null) {
                        itemView.smoothCloseMenu();
                        foldersAdapterListener.onDeleteFolderListener(finalFolderInfo, position);
                    }
                }
            });

            // The stored date carries an @Date@ marker. After it is removed, the rest must parse
            // as a long, or Long.valueOf throws NumberFormatException. The value is divided by
            // 1000 before formatting; for example, "@Date@123456000" becomes 123456.
            String convertTime = folderInfo.getLastModifyDate().replace("@Date@", "");
            long lastModifyTime = Long.valueOf(convertTime).longValue() / 1000;
            viewHolder.tv_folder_date.setText(DateHelper.GetStringFormat(lastModifyTime));
            if (folderInfo.getItemType() == Constant.Cloud_ItemType_Folder) { //如果是目录
                // Folder rows never show the radio button, so only files can be ticked.
                viewHolder.radioButton.setVisibility(View.GONE);
                viewHolder.img_folder.setTag("folder");
                viewHolder.img_folder.setImageResource(R.mipmap.cloud_folder);
                String userName = "";
                // With no root folder set, no name is appended. The creator's name is
                // appended only when the root mode is not -1 and a user id is present.
                if(rootFolder!=null&&rootFolder.getShareMode()!=Constant.Cloud_ShareMode_self&&!RUtils.isEmpty(folderInfo.getUserId())){
                    UserInfo folderCreator = GlobalData.getInstace().getUserFromAllByUserId(folderInfo.getUserId());
                    if (folderCreator!=null)
                        userName = folderCreator.getRemarkName();
                }

                // The suffix is appended as name(remark), and only when the creator's remark name
                // is non-empty.
                if(userName.length()==0){
                    viewHolder.tv_folder_name.setText(folderInfo.getFolderName());
                }else{
                    viewHolder.tv_folder_name.setText(folderInfo.getFolderName()+"("+userName+")");
                }
                if(folderInfo.getFolderType()!=Constant.Cloud_FolderType_Common) {
                    itemView.setSwipeEnable(false);
                }
            } else { //如果是文件展示的界面
                if(isSelectFile){
                    viewHolder.radioButton.setVisibility(View.VISIBLE);
                    // The tick state is restored from selectedFolderInfos on every bind, so a
                    // reused radio button does not keep the previous row's state.
                    FolderInfo selectFolderInfo = containsFolder(folderInfo);
                    if(selectFolderInfo!=null){
                        viewHolder.radioButton.setChecked(true);
                    }else{
                        viewHolder.radioButton.setChecked(false);
                    }
                    viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles by id: it removes the stored entry if one matches, otherwise
                            // adds this item, then rebinds every row so all ticks match the list.
                            FolderInfo selectFolderInfo = containsFolder(finalFolderInfo);
                            if(selectFolderInfo!=null){
                                selectedFolderInfos.remove(selectFolderInfo);
                            }else{
                                selectedFolderInfos.add(finalFolderInfo);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }else{
                    viewHolder.radioButton.setVisibility(View.GONE);
                }
                // Starts from the generic file icon. The checks below are not exclusive, so a
                // later match overrides an earlier one, and an image extension overrides all of
                // them. Matching is by substring, so "docx" matches "doc", and an extension that
                // matches none keeps the generic icon.
                viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_y);

                if (folderInfo.getFileExt().contains("doc")) { //如果是doc文件
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_doc_docx);
                }
                if (folderInfo.getFileExt().contains("dwg")) { //如果是dwg文件
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_dwg);
                }
                if (folderInfo.getFileExt().contains("ppt")) { //如果是ppt文件
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_ppt_pptx);
                }
                if (folderInfo.getFileExt().contains("pdf")) { //如果是pdf文件
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_pdf);
                }
                if (folderInfo.getFileExt().contains("sk")) { //如果是skb，skp文件
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_skb_skp);
                }
                if (folderInfo.getFileExt().contains("txt")) { //如果是txt文件
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_txt);
                }
                if (folderInfo.getFileExt().contains("xls")) { //如果是xls文件
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_xls_xlsx);
                }

                if (RUtils.isImage(folderInfo.getFileExt())) { //如果是图片
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_image);
                    // An image uses its preview first, then its local path; with neither, the
                    // generic image icon set just above stays.
                    if (!RUtils.isEmpty(folderInfo.getFilePreview())) //如果是image文件，且文件预览有缓存图
                        RUtils.setIcon(viewHolder.img_folder, folderInfo.getFilePreview(), false, false);
                    else { //如果是image文件，但是文件预览没有缓存图，通过路径来加载
                        if (!RUtils.isEmpty(folderInfo.getLocalPath())) {
                            RUtils.setIcon(viewHolder.img_folder, folderInfo.getLocalPath(), false, false);
                        }
                    }
                }

                viewHolder.tv_folder_name.setText(folderInfo.getFileName());
            }
        }else if (recycleViewHolder instanceof EmptyViewHolder){
            EmptyViewHolder viewHolder = (EmptyViewHolder) recycleViewHolder;
            // The project manager sees an empty tip. Others see the upload tip or the participant
            // tip, with "**" in the string replaced by the project's remark name; with no project,
            // the text is left unchanged.
            if (projectInfo!=null&&projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
                viewHolder.no_project_file_tip_text.setText("");
            }else{
                if(isUploadFile) { //如果是上传界面
                    if (projectInfo != null) {
                        String no_project_upload_tip = context.getString(R.string.no_upload_permission_tips).replace("**", projectInfo.getRemarkName());
                        viewHolder.no_project_file_tip_text.setText(no_project_upload_tip);
                    }
                }else{
                    if (projectInfo != null) { //如果是我的规则是项目参与方
                        String participator_file_tip = context.getString(R.string.participator_file_tip).replace("**", projectInfo.getRemarkName());
                        viewHolder.no_project_file_tip_text.setText(participator_file_tip);
                    }
                }
            }
        }else if (recycleViewHolder instanceof EditViewHolder) { //新建一个文档夹或者新建一个文档
            EditViewHolder viewHolder = (EditViewHolder) recycleViewHolder;
            // The create row only reports the click; what gets created is up to the listener.
            viewHolder.module_head_llt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (foldersAdapterListener != null)
                        foldersAdapterListener.onCreateFileListener();
                }
            });
        }
    }

    /**
     * Linear search by id that returns the stored instance rather than the argument, so remove
     * deletes the exact object held in the list; returns null when nothing matches.
     */
    public FolderInfo containsFolder(FolderInfo folderInfo){
        FolderInfo selectedFolderInfo = null;
        for(FolderInfo tempFolderInfo:selectedFolderInfos){
            if(folderInfo.getId().equals(tempFolderInfo.getId())){
                selectedFolderInfo = tempFolderInfo;
                break;
            }
        }
        return selectedFolderInfo;
    }

    public void setFoldersAdapterListener(FoldersAdapterListener foldersAdapterListener) {
        this.foldersAdapterListener = foldersAdapterListener;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView no_project_file_tip_text;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            no_project_file_tip_text = (TextView) itemView.findViewById(R.id.no_project_file_tip_text);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_folder_name;
        public TextView tv_folder_date;
        public TextView tv_delete;
        public RelativeLayout llt_floder;
        public ImageView img_folder;
        public RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_folder_name = (TextView) itemView.findViewById(R.id.tv_folder_name);
            tv_folder_date = (TextView) itemView.findViewById(R.id.tv_folder_date);
            tv_delete = (TextView) itemView.findViewById(R.id.btn_delete);
            llt_floder = (RelativeLayout) itemView.findViewById(R.id.rlt_floder);
            img_folder = (ImageView) itemView.findViewById(R.id.img_folder);
            radioButton = (RadioButton) itemView.findViewById(R.id.checkbox);
        }

    }

    public static class EditViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout module_head_llt;
        public EditViewHolder(View itemView){
            super(itemView);
            module_head_llt = (RelativeLayout) itemView.findViewById(R.id.module_head_llt);
        }
    }
}
