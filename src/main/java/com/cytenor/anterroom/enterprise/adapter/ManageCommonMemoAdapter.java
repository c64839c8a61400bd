/*
 * Binds a list of project memos to a RecyclerView, with an optional header view at position 0.
 * Each row shows the memo's read dot, title and content, project and phase names, location,
 * sign-off switch, attachment grid, likes, dislikes and comments. onBindViewHolder looks up the
 * memo's project in GlobalData and stores it in the shared projectInfo field, which updateSingers
 * then reads, so those two must run in that order for each row. User actions are not carried out
 * here but passed to listeners set by the owner: sign and unsign, like, comment, reply and delete,
 * location, detail view, read-state change and payment check. Opening a memo or one of its files
 * first marks it read through modifyItemState.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectPostAdapter;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The owner must call setProjectMemoInfos before the list is laid out, since getItemCount and
 * getItem read the list without a null check.
 */
public class ManageCommonMemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; TYPE_HEADER occurs only at position 0 and only while
     * a header view is set.
     */
    public static final int  TYPE_HEADER = 0;
    public static final int  TYPE_NORMAL = 1;

    public Context context;
    private List<ProjectMemoInfo> projectMemoInfos;
    /**
     * Replaced with a fresh ProjectPostAdapter by every updatePostList call, so it refers to the
     * comment list of the most recently bound row.
     */
    private ProjectPostAdapter postAdapter;
    /**
     * Rewritten by each like, comment and reply click handler just before it is read, so it
     * reflects only the most recent tap.
     */
    private boolean inClientProjectGroup;
    public ListLikeListener likeListener;
    public ListSignListener listSignListener;
    private OnGetUserInfoListener onGetUserInfoListener;
    private ShowMemoInfoListener showMemoInfoListener;
    private ShowLocationListener showLocationListener;
    private OnModuleStateListener onModuleStateListener;
    /**
     * Shared across rows: onBindViewHolder replaces it with the bound memo's project on every
     * bind. A value given to setProjectInfo lasts only until the next bind, and updateSingers
     * reads whichever project was bound last.
     */
    private ProjectInfo projectInfo;
    private View mHeaderView;
    private CheckPayMoneyListener checkPayMoneyListener;
    /**
     * When true, memos the current user has not signed show the payment-check text; updateSingers
     * reads it while binding, so a change shows on the next bind of each row.
     */
    private boolean isCheck = false;

    public ShowMemoInfoListener getShowMemoInfoListener() {
        return showMemoInfoListener;
    }

    public void setShowMemoInfoListener(ShowMemoInfoListener showMemoInfoListener) {
        this.showMemoInfoListener = showMemoInfoListener;
    }

    public void setCheckPayMoneyListener(CheckPayMoneyListener checkPayMoneyListener) {
        this.checkPayMoneyListener = checkPayMoneyListener;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setShowLocationListener(ShowLocationListener showLocationListener) {
        this.showLocationListener = showLocationListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    /**
     * Only stores the context; the memo list, listeners and header are supplied afterwards through
     * the setters.
     */
    public ManageCommonMemoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Setting a header shifts every memo down one position in getItem, getItemCount and
     * getItemViewType; this setter itself triggers no refresh.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and memo i sits at position i + 1.
        return (mHeaderView != null && position == 0 ) ? TYPE_HEADER:TYPE_NORMAL;
    }

    /**
     * Receives the adapter position of the tapped row and whether the current user had already
     * signed that memo when the row was bound, as computed in updateSingers.
     */
    public interface CheckPayMoneyListener{
        void checkPayMoneyListener(int position, boolean isSign);
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setPostAdapter(ProjectPostAdapter postAdapter) {
        this.postAdapter = postAdapter;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    /**
     * Keeps the given list object itself, so changes the owner makes to it show up in later counts
     * and binds; this call triggers no refresh.
     */
    public void setProjectMemoInfos(List<ProjectMemoInfo> projectMemoInfos){
        this.projectMemoInfos = projectMemoInfos;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setListSignListener(ListSignListener listSignListener) {
        this.listSignListener = listSignListener;
    }


    /**
     * Called when the row's detail area or an empty spot of the file grid is tapped, after the
     * memo has been marked read.
     */
    public interface ShowMemoInfoListener{
        void showMemoInfoListener(BaseProjectModuleInfo baseProjectModuleInfo);
    }

    /**
     * Called with the memo of the tapped row when its location text is tapped.
     */
    public interface ShowLocationListener{
        void showLocation(BaseProjectModuleInfo baseProjectModuleInfo);
    }


    /**
     * Holds the memo row's child views, looked up once per inflated row so that binding does not
     * search the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView fujianWarn;
        LinearLayout llt_go_detail;
        RelativeLayout rlt_project_signs;
        ImageView show_location_image;
        TextView tv_memo_item_location;
        TextView tv_red_round;
        TextView item_memo_title;
        TextView tv_item_date;
        TextView tv_item_creater;
        TextView tv_item_project_name;
        TextView tv_item_project_group_name;
        TextView tv_item_memo_content;
        TextView tv_item_split;
        Switch item_project_sign;
        TextView item_project_period;
        TextView item_memo_signers;
        ImageView img_head;
        MyGridView gv__memo_files;
        LinearLayout llt_edit_post;
        TextView tv_like_title;
        ImageView btn_like;
        TextView tv_post_title;
        ImageView btn_post;

        TextView tv_thumb_content;
        TextView tv_thumbdown_content;
        MyListView lv_posts;
        LinearLayout llt_post_bg;
        TextView text_pay_money_check;

        public MyViewHolder(View itemView) {
            super(itemView);
            fujianWarn  = AbViewHolder.get(itemView,R.id.image_warn);
            show_location_image = AbViewHolder.get(itemView,R.id.show_location_image);
            tv_memo_item_location = AbViewHolder.get(itemView,R.id.tv_memo_item_location);
            llt_go_detail = AbViewHolder.get(itemView,R.id.llt_go_detail);
            rlt_project_signs = AbViewHolder.get(itemView,R.id.rlt_project_signs);
            tv_red_round = AbViewHolder.get(itemView,R.id.tv_red_round);
            item_memo_title = AbViewHolder.get(itemView,R.id.item_memo_title);
            tv_item_date = AbViewHolder.get(itemView,R.id.tv_item_date);
            tv_item_creater = AbViewHolder.get(itemView,R.id.tv_item_creater);
            tv_item_project_name = AbViewHolder.get(itemView,R.id.tv_item_project_name);
            tv_item_project_group_name = AbViewHolder.get(itemView,R.id.tv_item_project_group_name);
            tv_item_memo_content = AbViewHolder.get(itemView,R.id.tv_item_memo_content);
            tv_item_split = AbViewHolder.get(itemView,R.id.tv_item_split);
            item_project_sign = AbViewHolder.get(itemView,R.id.item_project_sign);
            item_project_period = AbViewHolder.get(itemView,R.id.item_project_period);
            item_memo_signers = AbViewHolder.get(itemView,R.id.item_memo_signers);
            img_head = AbViewHolder.get(itemView,R.id.head);

            gv__memo_files = AbViewHolder.get(itemView,R.id.gv_item_memo_files);
            llt_edit_post = AbViewHolder.get(itemView,R.id.llt_edit_post);
            tv_like_title = AbViewHolder.get(itemView,R.id.tv_like_title);
            btn_like = AbViewHolder.get(itemView,R.id.btn_like);
            tv_post_title = AbViewHolder.get(itemView,R.id.tv_post_title);
            btn_post = AbViewHolder.get(itemView,R.id.btn_post);

            tv_thumb_content = AbViewHolder.get(itemView,R.id.tv_thumb_content);
            tv_thumbdown_content = AbViewHolder.get(itemView,R.id.tv_thumbdown_content);
            lv_posts = AbViewHolder.get(itemView,R.id.lv_posts);
            llt_post_bg = AbViewHolder.get(itemView,R.id.llt_post_bg);
            text_pay_money_check = AbViewHolder.get(itemView,R.id.text_pay_money_check);
        }
    }

    /**
     * Wraps the owner's header view; onBindViewHolder leaves it untouched because only
     * MyViewHolder instances are bound.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The same header View instance is handed to the header holder; only memo rows are
        // inflated from project_memo_item.
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(mHeaderView);
        } else {
            View itemView = View.inflate(context, R.layout.project_memo_item, null);
            holder = new MyViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = ((MyViewHolder) viewHolder);
            final ProjectMemoInfo projectMemoInfo = getItem(position);
            // Overwrites the shared projectInfo field. memoProjectInfo keeps this row's project
            // for the click handlers below, which may run after other rows have been bound and
            // have changed the field.
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            final ProjectInfo memoProjectInfo = projectInfo;
            final ImageView fujianWarn = holder.fujianWarn;
            // The warning icon is shown only when the memo carries warning text, and tapping it
            // shows that text in a dialog that can be dismissed by tapping outside it.
            if (!RUtils.isEmpty(projectMemoInfo.getFuJianWarn())) {
                fujianWarn.setVisibility(View.VISIBLE);
            } else {
                fujianWarn.setVisibility(View.GONE);
            }
            fujianWarn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertdialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle(context.getString(R.string.warm_tips)).setMessage(projectMemoInfo.getFuJianWarn()).setNeutralButton(R.string.alarm_know, null).create();
                    alertdialog.setCancelable(true);
                    alertdialog.setCanceledOnTouchOutside(true);
                    alertdialog.show();
                }
            });
            final LinearLayout llt_go_detail =  holder.llt_go_detail;
            final RelativeLayout rlt_project_signs = holder.rlt_project_signs;
            final TextView tv_red_round = holder.tv_red_round;
            // An isRead value of 1 hides the red unread dot. INVISIBLE keeps the dot's space, so
            // the row does not shift when modifyItemState hides it later.
            if(projectMemoInfo.getIsRead() == 1) {
                tv_red_round.setVisibility(View.INVISIBLE);
            } else {
                tv_red_round.setVisibility(View.VISIBLE);
            }
            final TextView item_memo_title = holder.item_memo_title;
            final TextView tv_item_date = holder.tv_item_date;
            final TextView tv_item_creater = holder.tv_item_creater;
            final TextView tv_item_project_name = holder.tv_item_project_name;
            final TextView tv_item_project_group_name = holder.tv_item_project_group_name;
            final TextView tv_item_memo_content = holder.tv_item_memo_content;
            final TextView tv_item_split = holder.tv_item_split;
            final Switch item_project_sign= holder.item_project_sign;
            final TextView item_project_period = holder.item_project_period;
            final TextView item_memo_signers = holder.item_memo_signers;
            final TextView text_pay_money_check = holder.text_pay_money_check;
            final String projectMemoInfoPosition = projectMemoInfo.getPosition();
            // Rows without a position hide both the icon and the text. Otherwise the text shows
            // the position passed through RUtils.getSubString with a limit of 16.
            if (RUtils.isEmpty(projectMemoInfoPosition)){
                holder.show_location_image.setVisibility(View.GONE);
                holder.tv_memo_item_location.setVisibility(View.GONE);
            }else {
                holder.show_location_image.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setText(RUtils.getSubString(projectMemoInfoPosition,16));
            }
            ImageView img_head = holder.img_head;

            RUtils.setSmallHead(img_head,projectMemoInfo.getFaceImage());
            // Looks up the creator in GlobalData at tap time and passes both the user object and
            // the raw id to onGetUserInfoListener, which must be set before any head image is
            // tapped.
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = projectMemoInfo.getCreatePersonId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo,createPersonId);
                }
            });

            // getItem(position) is evaluated at tap time, using the position captured when the row
            // was bound rather than the memo captured above.
            holder.tv_memo_item_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showLocationListener != null){
                        showLocationListener.showLocation(getItem(position));
                    }

                }
            });
            String Title = projectMemoInfo.getTitle();
            String content = projectMemoInfo.getMem();
            if (RUtils.isEmpty(Title)) {
                Title = RUtils.subTitle(content);//标题为空时从内容截取
            }
            item_memo_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));
            // The body is passed through RUtils.subTitle with a limit of 600 and then through
            // EmojiUtil before display, the same way the title is.
            tv_item_memo_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(content,600), true));

            String time = projectMemoInfo.getPublishDate();
            tv_item_date.setText(Utils.secondToDateTime(time));
            RUtils.setTextView(tv_item_creater, RUtils.filerEmpty(projectMemoInfo.getRemarkName()));

            String projectName = "";
            String projectGroupName = projectMemoInfo.getProjectGroupName();

            if (projectInfo != null) {
                projectName = projectInfo.getName();
            }
            RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName));
            RUtils.setTextView(tv_item_project_group_name, RUtils.filerEmpty(projectGroupName));
            item_project_period.setText(projectMemoInfo.getProjectPhaseName());
            // The dash separator appears only when both a phase name and a project name exist.
            // Otherwise it is cleared, so a dash left by the row's previous memo does not remain.
            if (!RUtils.isEmpty(projectMemoInfo.getProjectPhaseName()) && projectInfo != null && !RUtils.isEmpty(projectInfo.getName())) {
                tv_item_split.setText("-");
            } else {
                tv_item_split.setText("");
            }
            // Without a project the whole sign area is hidden, because updateSingers reads
            // projectInfo.subProjectInfos and needs the project.
            if (projectInfo != null)
                updateSingers(projectMemoInfo, rlt_project_signs, item_memo_signers, item_project_sign, text_pay_money_check, position);
            else {
                item_memo_signers.setText("");
                rlt_project_signs.setVisibility(View.GONE);
                item_project_sign.setVisibility(View.GONE);
                text_pay_money_check.setVisibility(View.GONE);
            }

            // Programmatic changes elsewhere wrap setChecked in setEnabled(false) and
            // setEnabled(true), so this isEnabled check lets only user toggles through. A toggle
            // is undone without calling listSignListener when the memo is still an unsubmitted
            // local copy or when there is no network. The undo itself runs while the switch is
            // disabled, so it does not re-enter this handler.
            item_project_sign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(item_project_sign.isEnabled()) {
                        if (AbAppUtil.isNetworkAvailable(context)) {
                            if (projectMemoInfo.isLocalCacheUnSubmit()) {
                                item_project_sign.setEnabled(false);
                                item_project_sign.setChecked(!isChecked);
                                item_project_sign.setEnabled(true);
                                return;
                            }
                            // Checking signs and unchecking cancels, both through
                            // listSignListener, which must be set. The text and color change here
                            // at once rather than waiting for a rebind. For a label code
                            // containing T0095 the switch uses hard-coded text and is left
                            // disabled once checked.
                            if (isChecked) {
                                listSignListener.onListSignListener(projectMemoInfo);
                                if (projectMemoInfo.getLabelCode().contains("T0095")) {
                                    item_project_sign.setText("已审核");
                                    item_project_sign.setEnabled(false);
                                } else {
                                    item_project_sign.setText(R.string.confirmed);
                                }
                                item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
                            } else {
                                listSignListener.onListCancelSignListener(projectMemoInfo);
                                if (projectMemoInfo.getLabelCode().contains("T0095"))
                                    item_project_sign.setText("需审核");
                                else
                                    item_project_sign.setText(R.string.need_confirm);
                                item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
                            }
                        } else {
                            Toast.makeText(context, R.string.net_tip, Toast.LENGTH_SHORT).show();
                            item_project_sign.setEnabled(false);
                            item_project_sign.setChecked(!isChecked);
                            item_project_sign.setEnabled(true);
                        }
                    }
                }
            });


            final MyGridView gv__memo_files = holder.gv__memo_files;
            // A new grid adapter is created on every bind, so a recycled row never keeps the
            // previous memo's files.
            ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context,false);
            final List<ProjectFileInfo> projectFileInfos = projectMemoInfo.fileInfos;
            // At most nine files go to the grid, and setAddlength receives the rest. With 12 files
            // maxlength is 9, so the first 9 are shown and 3 is passed. With 4 files maxlength is
            // 4 and 0 is passed. An empty list gives subList(0, 0).
            int maxlength = 9;
            if (projectFileInfos.size() < 9) {
                maxlength = projectFileInfos.size();
            }
            imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0, maxlength));
            imageServicePathGridAdapter.setAddlength(projectFileInfos.size() - maxlength);

            gv__memo_files.setAdapter(imageServicePathGridAdapter);
            gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes the full file list; the grid shows that list's
                    // first entries in order, so the two match. Images and videos open the preview
                    // with the whole list and the tapped index, and any other extension is
                    // downloaded from its full path. The Serializable cast assumes the list object
                    // implements it.
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String ext = projectFileInfo.getFileExt();
                    modifyItemState(projectMemoInfo, false,tv_red_round);
                    if(RUtils.isImage(ext) || RUtils.isVideo(ext)){
                        String createPersonId = projectMemoInfo.getCreatePersonId();
                        Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                        intent.putExtra("current_position",position);
                        intent.putExtra("no_edit",true);
                        intent.putExtra("ProjectId",projectMemoInfo.getProjectId());
                        intent.putExtra("CreatePersonId",createPersonId);
                        intent.putExtra("SourceId",projectMemoInfo.getId());
                        intent.putExtra("SourceType",projectMemoInfo.getSourceType());
                        // The memo text sent to the preview is passed through RUtils.subTitle with
                        // a limit of 800.
                        intent.putExtra("Mem", RUtils.subTitle(projectMemoInfo.getMem(), 800));
                        context.startActivity(intent);
                    }
                    else{
                        RUtils.downloadFile(context,projectFileInfo.getFullFilePath());
                    }
                }
            });
            // A touch on a grid spot with no file acts like a tap on the detail area: the memo is
            // marked read, then the detail listener is called.
            gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    modifyItemState(projectMemoInfo, false,tv_red_round);
                    if(showMemoInfoListener != null){
                        showMemoInfoListener.showMemoInfoListener(projectMemoInfo);
                    }
                    return false;
                }
            });
            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyItemState(projectMemoInfo, false,tv_red_round);
                    if(showMemoInfoListener != null){
                        showMemoInfoListener.showMemoInfoListener(projectMemoInfo);
                    }
                }
            });

            final TextView tv_like_title = holder.tv_like_title;
            final ImageView btn_like = holder.btn_like;
            // An empty thumb id selects the unliked icon and text, and the handlers below then
            // send a like. Any other value shows the pressed icon, and the handlers send a cancel.
            if (projectMemoInfo.getThumbId().equals("")) {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
                tv_like_title.setText(context.getString(R.string.edit_like));
            } else {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
                tv_like_title.setText(context.getString(R.string.edit_cancellike));
            }
            btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like, comment and reply actions do nothing unless the current user is in the
                    // project's client group. The check runs at click time against this memo's
                    // project and fails when that project is missing.
                    inClientProjectGroup = memoProjectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), memoProjectInfo.subProjectInfos);
                    if (inClientProjectGroup) {
                        if (likeListener != null) {
                            if (projectMemoInfo.getThumbId().equals("")) {
                                likeListener.onListLikeListener(projectMemoInfo, 1);
                            } else {
                                likeListener.onListCancelLikeListener(projectMemoInfo, 1);
                            }
                        }
                    }
                }
            });
            // The like text repeats the icon's behavior, client-group check included, so either
            // target toggles the like.
            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inClientProjectGroup = memoProjectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), memoProjectInfo.subProjectInfos);
                    if (inClientProjectGroup) {
                        if (likeListener != null) {
                            if (projectMemoInfo.getThumbId().equals("")) {
                                likeListener.onListLikeListener(projectMemoInfo, 1);
                            } else {
                                likeListener.onListCancelLikeListener(projectMemoInfo, 1);
                            }
                        }
                    }
                }
            });
            final TextView tv_post_title = holder.tv_post_title;
            final ImageView btn_post = holder.btn_post;
            // Starts a new top-level comment. It passes "-1" and an empty name, where a reply from
            // the comment list below passes the tapped comment's id and author name.
            btn_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inClientProjectGroup = memoProjectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), memoProjectInfo.subProjectInfos);
                    if (inClientProjectGroup) {
                        if (likeListener != null) {
                            likeListener.onListPostListener(projectMemoInfo, "-1", "");
                        }
                    }
                }
            });
            tv_post_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inClientProjectGroup = memoProjectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), memoProjectInfo.subProjectInfos);
                    if (inClientProjectGroup) {
                        if (likeListener != null) {
                            likeListener.onListPostListener(projectMemoInfo, "-1", "");
                        }
                    }
                }
            });
            final TextView tv_thumb_content = holder.tv_thumb_content;
            final TextView tv_thumbdown_content = holder.tv_thumbdown_content;
            final MyListView lv_posts = holder.lv_posts;
            // showOrHidePostBg runs after updatePostList, so the visibility that call sets is
            // already in place when the container's children are checked.
            updatePostList(tv_thumb_content, tv_thumbdown_content, projectMemoInfo, lv_posts);
            showOrHidePostBg(holder.llt_post_bg);

            // Tapping one's own comment asks for confirmation before onListDeletePostListener is
            // called. The delete runs from the button labelled R.string.comfirm, and the other
            // button only closes the dialog. Tapping anyone else's comment starts a reply to it.
            // The inner position shadows the row position and indexes postInfos.
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    inClientProjectGroup = memoProjectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), memoProjectInfo.subProjectInfos);
                    if (inClientProjectGroup) {
                        final ProjectPostInfo postInfo = projectMemoInfo.postInfos.get(position);
                        if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                            final Dialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(R.string.warm_tips)
                                    .setMessage(R.string.confirm_delete)
                                    .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (likeListener != null) {
                                                likeListener.onListDeletePostListener(projectMemoInfo, postInfo);
                                            }
                                        }
                                    }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                            alertDialog.show();
                        } else {
                            if (likeListener != null) {
                                String replyId = postInfo.getId();
                                likeListener.onListPostListener(projectMemoInfo, replyId, postInfo.getRemarkName());

                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when it is present; for example, 5 memos plus a header
        // give 6.
        return mHeaderView != null?projectMemoInfos.size() + 1:projectMemoInfos.size();
    }

    public ProjectMemoInfo getItem(int position){
        // Undoes the header offset: with a header, adapter position 3 returns memo index 2.
        // Callers pass only memo positions, since the header position 0 would give index -1.
        return mHeaderView == null? projectMemoInfos.get(position):projectMemoInfos.get(position-1);
    }

    /**
     * Builds the signer line and sets the sign switch and payment-check text for one row. It reads
     * the shared projectInfo field, so onBindViewHolder must have set it to this memo's project
     * first. As a side effect it stores the current user's sign record id on the memo through
     * setSignId.
     */
    public void updateSingers(ProjectMemoInfo projectMemoInfo, RelativeLayout rlt_project_signs, TextView item_memo_signers, Switch item_project_sign, TextView text_pay_money_check,final int position){
        String signedString = "",unSignedString = "";
        boolean hasMe = false;
        boolean signed = false;
        item_memo_signers.setText("");
        for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos)
        {
            if (subProjectInfo.getId().equals(projectMemoInfo.getProjectGroupId()))
            {
                break;
            }
        }
        // Each signer goes to the signed or the unsigned string according to signState 1, followed
        // by a comma. Signers A (signed), B (not) and C (signed) give "A,C," and "B,". These are
        // trimmed below and shown as "A,C" in blue, a space, then "B" in the normal text color.
        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
            if (projectSignInfo.getSignState() == 1) {
                signedString += projectSignInfo.getRemarkName() + ",";
            } else unSignedString += projectSignInfo.getRemarkName() + ",";
            if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                hasMe = true;
                projectMemoInfo.setSignId(projectSignInfo.getId());
                if (projectSignInfo.getSignState() == 1)
                    signed = true;
            }
        }
        // The signed flag is fixed when the row is bound and given to the payment callback; it
        // changes only when the row is bound again.
        final boolean finalSigned = signed;
        text_pay_money_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPayMoneyListener != null){
                    checkPayMoneyListener.checkPayMoneyListener(position, finalSigned);
                }
            }
        });
        if (!signedString.equals("")) {
            signedString = signedString.substring(0, signedString.length() - 1);
            SpannableStringBuilder style = new SpannableStringBuilder(signedString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, signedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.setText(style);
        }
        if (!unSignedString.equals("")) {
            unSignedString = unSignedString.substring(0, unSignedString.length() - 1);
            SpannableStringBuilder style = new SpannableStringBuilder(unSignedString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_text_value)), 0, unSignedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The space is added only when a signed part was written, so a row with only unsigned
            // signers has no leading blank.
            if (signedString.length() > 0) item_memo_signers.append(" ");
            item_memo_signers.append(style);
        }
        // The payment text starts hidden. The switch shows only when the current user is a signer
        // and the memo needs confirmation, and a T0200 label code replaces the switch with the
        // payment text.
        text_pay_money_check.setVisibility(View.GONE);
        if(hasMe && projectMemoInfo.getIsNeedConfirm() == 1) {
            item_project_sign.setVisibility(View.VISIBLE);

            if(projectMemoInfo.getLabelCode().equals("T0200")) {
                item_project_sign.setVisibility(View.GONE);
                text_pay_money_check.setVisibility(View.VISIBLE);


            }



        }else
            item_project_sign.setVisibility(View.GONE);
        // The checked state is set while the switch is disabled, so the listener in
        // onBindViewHolder ignores it. A signed memo's payment text gets its signed-state wording
        // and keeps the visibility chosen above. For a T0095 label the switch is disabled again
        // after the update.
        if(signed) {
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(true);
            item_project_sign.setEnabled(true);

            text_pay_money_check.setText("查看记录");

            if (projectMemoInfo.getLabelCode().contains("T0095")) {
                item_project_sign.setText("已审核");
                item_project_sign.setEnabled(false);
            } else
                item_project_sign.setText(R.string.confirmed);
            item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
        }
        else
        {
            // For an unsigned memo, isCheck alone decides whether the payment text shows,
            // overriding the T0200 choice above. The switch gets the unsigned text and black
            // color, so a recycled row does not keep a signed look.
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(false);
            item_project_sign.setEnabled(true);

            text_pay_money_check.setText("到款确认");

            if (isCheck){
                text_pay_money_check.setVisibility(View.VISIBLE);
            }else {
                text_pay_money_check.setVisibility(View.GONE);
            }


            if (projectMemoInfo.getLabelCode().contains("T0095"))
                item_project_sign.setText("需审核");
            else
                item_project_sign.setText(R.string.need_confirm);
            item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
        }

        // The sign area shows only when the memo has any signers, whether or not the current user
        // is one of them.
        if(projectMemoInfo.signInfos.size() > 0)
            rlt_project_signs.setVisibility(View.VISIBLE);
        else
            rlt_project_signs.setVisibility(View.GONE);

    }

    /**
     * Returns a string whose first two characters, the "[]" placeholder, are drawn as the icon,
     * followed by a space and the name. updatePostList calls it only with type 1 for likes and
     * type 3 for dislikes.
     */
    public SpannableString getThumbImage(String remarkname, int postType){
        Drawable drawable = null;
        SpannableString spannableString = null;
        if(postType == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.good_thumb);
        }else if(postType == 3){
            drawable = context.getResources().getDrawable(R.mipmap.bad);
        }
        drawable.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽
        ImageSpan imageSpan = new VerticalImageSpan(drawable );
        spannableString = new SpannableString("[] " + remarkname);
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Removes like entries with an empty remark name from the memo's own thumbInfos list, so the
     * change stays on the model. Matches are collected first and removed afterwards, because
     * removing from a list while a for-each loop walks it throws ConcurrentModificationException.
     */
    public void clearThumbInfos(BaseProjectModuleInfo baseProjectModuleInfo){
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for (ProjectPostInfo projectPostInfo: baseProjectModuleInfo.thumbInfos)
        {
            if (RUtils.isEmpty(projectPostInfo.getRemarkName())) projectPostInfos.add(projectPostInfo);
        }
        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }

    /**
     * Clears both thumb lines before appending, since these TextViews are reused across rows. Each
     * non-empty line starts with its icon, then the names joined by commas; likers A and B give
     * the icon, A, a comma, then B. Names are HTML-escaped before the font tag wraps them, so
     * markup characters in a name show as text.
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo supervisionInfo, MyListView lv_posts) {
        clearThumbInfos(supervisionInfo);

        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");

        if(supervisionInfo.thumbInfos.size() > 0) {
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else
            tv_thumb_content.setVisibility(View.GONE);
        if(supervisionInfo.thumbDownInfos.size() > 0) {
            tv_thumbdown_content.append(getThumbImage("", 3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else
            tv_thumbdown_content.setVisibility(View.GONE);
        if(supervisionInfo.postInfos.size() > 0)
            lv_posts.setVisibility(View.VISIBLE);
        else
            lv_posts.setVisibility(View.GONE);
        for (int i = 0; i < supervisionInfo.thumbInfos.size(); i++) {
            if(i > 0)
                tv_thumb_content.append(",");
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(RUtils.filerEmpty(supervisionInfo.thumbInfos.get(i).getRemarkName())) + "</font>"));
        }
        for (int i = 0; i < supervisionInfo.thumbDownInfos.size(); i++) {
            if(i > 0)
                tv_thumbdown_content.append(",");
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(RUtils.filerEmpty(supervisionInfo.thumbDownInfos.get(i).getRemarkName())) + "</font>"));
        }
        // A new comment adapter per bind keeps a recycled row's old comments out of this one.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    /**
     * Marks a memo read once: only the change from 0 to 1 notifies onModuleStateListener, so
     * repeated taps send one notice. The red dot is hidden on every call, whatever the stored
     * state.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink,TextView tv_red_round){
        if(baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null)
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the same read-state change and notice as modifyItemState but leaves all views alone.
     */
    public void modifyItemStateUnnotifyData(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink){
        if(baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null)
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
        }
    }

    /**
     * Shows the container when at least one direct child is VISIBLE and hides it otherwise; a
     * container with no children stays hidden.
     */
    public void showOrHidePostBg(LinearLayout llt_post_bg){
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0; i < llt_post_bg.getChildCount(); i++) {
            if(llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
