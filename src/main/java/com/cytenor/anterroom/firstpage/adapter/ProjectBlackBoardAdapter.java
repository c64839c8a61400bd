/*
 * Renders feed entries as rows, each with the author's avatar, an unread dot, a source-type label,
 * a title, the time, the owning project or company name, counters and up to three attachment
 * thumbnails. A click on the avatar goes to onGetUserInfoListener. A click on a thumbnail first
 * marks the entry read through modifyItemState, then either opens a preview screen for images and
 * videos or downloads any other file. A touch on empty grid space is forwarded to
 * blackBoardAdapterListener. modifyItemState changes the item in place, refreshes the list and
 * reports the change to onModuleStateListener.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.firstpage.listener.BlackBoardAdapterListener;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.List;

public class ProjectBlackBoardAdapter extends BaseAdapter {

    public Context context;
    private List<ProjectBlackBoardInfo> projectBlackBoardInfos;
    private OnGetUserInfoListener onGetUserInfoListener;
    private OnModuleStateListener onModuleStateListener;
    private BlackBoardAdapterListener blackBoardAdapterListener;
    /**
     * getView overwrites this with the project looked up for each non-notification row it binds,
     * so after rendering it holds the last lookup result, which may be null.
     */
    private ProjectInfo projectInfo;

    private final static int normal = 0;       //普通布局
    private final static int share = 1;

    public OnModuleStateListener getOnModuleStateListener() {
        return onModuleStateListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setBlackBoardAdapterListener(BlackBoardAdapterListener blackBoardAdapterListener){
        this.blackBoardAdapterListener=blackBoardAdapterListener;
    }

    public ProjectBlackBoardAdapter(Context context) {
        this.context = context;
    }

    public List<ProjectBlackBoardInfo> getProjectBlackBoardInfos() {
        return projectBlackBoardInfos;
    }

    public void setProjectBlackBoardInfos(List<ProjectBlackBoardInfo> projectBlackBoardInfos) {
        this.projectBlackBoardInfos = projectBlackBoardInfos;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    @Override
    public int getCount() {
        return projectBlackBoardInfos.size();
    }

    @Override
    public ProjectBlackBoardInfo getItem(int position) {
        return projectBlackBoardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous listeners below capture this row's entry.
        final ProjectBlackBoardInfo blackBoardInfo = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.blackboard_item, null);
        }


        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        LinearLayout layout = AbViewHolder.get(convertView, R.id.llt_go_detail);
        TextView tv_red_round = AbViewHolder.get(convertView, R.id.tv_red_round);
        ImageView confirm_warn_image = AbViewHolder.get(convertView, R.id.confirm_warn_image);
        TextView item_sourcetype = AbViewHolder.get(convertView, R.id.item_sourcetype);
        TextView item_title = AbViewHolder.get(convertView, R.id.item_title);
        MyGridView gv_item_memo_files = AbViewHolder.get(convertView, R.id.gv_item_memo_files);
        // Read from shared preferences on every bind under "is_show_image", defaulting to true; it
        // decides whether the attachment grid is shown.
        final Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("is_show_image", true);
        TextView tv_creater = AbViewHolder.get(convertView, R.id.black_board_creater);
        TextView tv_create_time = AbViewHolder.get(convertView, R.id.black_board_create_time);
        TextView read_num = AbViewHolder.get(convertView, R.id.read_num);
        TextView good_num = AbViewHolder.get(convertView, R.id.good_num);
        TextView post_num = AbViewHolder.get(convertView, R.id.post_num);
        TextView tv_item_project_name = AbViewHolder.get(convertView, R.id.tv_item_project_name);

        // An isRead of 1 means read. INVISIBLE keeps the dot's space, so the row layout does not
        // shift between read and unread entries.
        if (blackBoardInfo.getIsRead() == 1) {//是否已经读过
            tv_red_round.setVisibility(View.INVISIBLE);
        } else {
            tv_red_round.setVisibility(View.VISIBLE);
        }
        // A signState of zero or more shows the confirm icon; any negative value hides it.
        if (projectBlackBoardInfos.get(position).getSignState() >= 0)
            confirm_warn_image.setVisibility(View.VISIBLE);
        else
            confirm_warn_image.setVisibility(View.GONE);

        item_sourcetype.setVisibility(View.VISIBLE);
        // Source types other than these five get an empty label.
        if (blackBoardInfo.getSourceType() == Constant.PROJECT_SOURCETYPE_MEMO)
            item_sourcetype.setText(R.string.memo);
        else if (blackBoardInfo.getSourceType() == Constant.PROJECT_SOURCETYPE_SCHEDULE)
            item_sourcetype.setText(R.string.task);
        else if (blackBoardInfo.getSourceType() == Constant.PROJECT_SOURCETYPE_NOTE)
            item_sourcetype.setText(R.string.note);
        else if (blackBoardInfo.getSourceType() == Constant.PROJECT_SOURCETYPE_SUPERVISION)
            item_sourcetype.setText(R.string.supervision);
        else if (blackBoardInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_NOTIFICATION)
            item_sourcetype.setText("公告");
        else
            item_sourcetype.setText("");

        RUtils.setSmallHead(img_head, blackBoardInfo.getFaceImage());
        String Title = blackBoardInfo.getTitle();
        String content = blackBoardInfo.getMem();
        // For supervision entries the title always comes from Mem truncated with limit 200,
        // ignoring the stored title. If that result is empty, the localized supervision label is
        // used.
        if (blackBoardInfo.getSourceType() == Constant.PROJECT_SOURCETYPE_SUPERVISION) {
            Title = RUtils.subTitle(blackBoardInfo.getMem(), 200);
            if (RUtils.isEmpty(Title))
                Title = context.getString(R.string.supervision);
        }
        // Any remaining empty title falls back to a title derived from the content.
        if (RUtils.isEmpty(Title)) {
            Title = RUtils.subTitle(content);
        }

        item_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));


        // SortDate is expected to hold the "@Date@" marker followed by milliseconds. Once the
        // marker is stripped, the value is parsed and divided by 1000 to get seconds; for example,
        // "@Date@123456000" becomes 123456. Any other leftover text makes Long.parseLong throw.
        final String time = blackBoardInfo.getSortDate().replace("@Date@", "");

        final String creater = blackBoardInfo.getRemarkName();

        RUtils.setTextView(tv_creater, creater, 4);
        tv_create_time.setText(DateHelper.GetProjectStringFormat(Long.parseLong(time) / 1000, false));
        String projectName = "";

        // Notifications carry a company id in ProjectId, so they are resolved as companies and all
        // other entries as projects. If the lookup fails, the name stays empty.
        if (blackBoardInfo.getSourceType() != Constant.COMPANY_SOURCETYPE_NOTIFICATION) {

            projectInfo = GlobalData.getInstace().getProject(blackBoardInfo.getProjectId());

            if (projectInfo != null) {
                projectName = projectInfo.getName();
            }
        } else {
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(blackBoardInfo.getProjectId());
            if (companyInfo != null) {
                projectName = companyInfo.getName();
            }
        }

        RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName), 6);

        // Concatenating with "" turns the counts into strings, so setText(CharSequence) is used
        // rather than the int overload that expects a resource id.
        good_num.setText("" + blackBoardInfo.getThumbCount());
        post_num.setText("" + blackBoardInfo.getPostCount());
        read_num.setText("" + blackBoardInfo.getReadCount());

        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String createPersonId = blackBoardInfo.getCreatePersonId();
                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                // This is called without a null check, so setOnGetUserInfoListener must be called
                // before avatars can be clicked. The raw creator id is passed alongside the
                // looked-up user.
                onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);
            }
        });

        // This mutates the shared entry's attachments on every bind, setting the company-picture
        // flag on each file of a notification. fileInfos must be non-null here and in the grid
        // code below.
        if (blackBoardInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_NOTIFICATION) {
            for (ProjectFileInfo projectFileInfo : blackBoardInfo.fileInfos) {
                projectFileInfo.setCompanyPicture(true);
            }
        }

        if (gv_item_memo_files != null) {
            // A fresh grid adapter is built on every bind, so no thumbnail state carries over from
            // a recycled row.
            final ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);

            final List<ProjectFileInfo> projectFileInfos = blackBoardInfo.fileInfos;
            // At most three thumbnails are shown, and the remainder goes to setAddlength. For
            // example, 5 files show the first 3 with an addlength of 2, while 2 files show both
            // with an addlength of 0.
            int maxlength = 3;
            if (projectFileInfos.size() < 3)
                maxlength = projectFileInfos.size();
            imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0, maxlength));
            imageServicePathGridAdapter.setAddlength(projectFileInfos.size() - maxlength);

            // When the preference is off, the adapter is removed and the grid hidden, but the
            // listeners below are still attached.
            if (is_show_tip) {
                gv_item_memo_files.setVisibility(View.VISIBLE);
                gv_item_memo_files.setAdapter(imageServicePathGridAdapter);
            } else {
                gv_item_memo_files.setAdapter(null);
                gv_item_memo_files.setVisibility(View.GONE);
            }

            gv_item_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // This position is the grid's own index and shadows the row position. It
                    // indexes the full file list, which lines up with the three-item subList
                    // because the sublist starts at 0.
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String fileExt = projectFileInfo.getFileExt();
                    // The entry is marked read before any preview or download starts, and isLink
                    // is false for thumbnail clicks.
                    modifyItemState(blackBoardInfo, false);
                    if (RUtils.isImage(fileExt) || RUtils.isVideo(fileExt)) {
                        final String createPersonId = blackBoardInfo.getCreatePersonId();


                        Intent photopreviewIntent = new Intent(context, PhotoServicePreviewActivity.class);
                        // The full attachment list is passed, not only the thumbnails, so the
                        // preview can page past the third file; current_position selects the
                        // clicked one.
                        photopreviewIntent.putExtra("photo_list", (Serializable) projectFileInfos);
                        photopreviewIntent.putExtra("current_position", position);
                        photopreviewIntent.putExtra("no_edit", true);
                        // Project context extras are sent only for non-notification entries.
                        // Notifications get just the file list, the position, the no_edit flag and
                        // Mem.
                        if (blackBoardInfo.getSourceType() != Constant.COMPANY_SOURCETYPE_NOTIFICATION) {
                            photopreviewIntent.putExtra("ProjectId", blackBoardInfo.getProjectId());
                            photopreviewIntent.putExtra("SourceId", blackBoardInfo.getSourceId());
                            photopreviewIntent.putExtra("SourceType", blackBoardInfo.getSourceType());
                            photopreviewIntent.putExtra("CreatePersonId", createPersonId);
                        }
                        photopreviewIntent.putExtra("Mem", RUtils.subTitle(blackBoardInfo.getMem(), 800));

                        context.startActivity(photopreviewIntent);
                    } else {
                        // Files that are neither images nor videos are downloaded from their full
                        // path instead of being previewed.
                        RUtils.downloadFile(context, projectFileInfo.getFullFilePath());
                    }

                }
            });

            gv_item_memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    // A touch on grid space that holds no thumbnail is treated as a click on the
                    // whole entry, but only when a listener is set.
                    if (blackBoardAdapterListener != null)
                        blackBoardAdapterListener.onClickBlackBoardItemListener(blackBoardInfo);
                    return false;
                }
            });
        }

        return convertView;
    }

    /**
     * Acts only on unread entries (isRead == 0). It sets them read, adds one to the read count
     * (for example, 7 becomes 8), refreshes the rows so the unread dot disappears and then
     * notifies onModuleStateListener if one is set. Entries already read are left untouched, so
     * repeated clicks never raise the count again.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        if (baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            baseProjectModuleInfo.setReadCount(baseProjectModuleInfo.getReadCount() + 1);
            notifyDataSetChanged();
            if (onModuleStateListener != null)
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
        }
    }
}
