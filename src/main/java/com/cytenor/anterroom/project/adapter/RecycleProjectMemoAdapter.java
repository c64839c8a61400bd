/*
 * Binds a list of project memos into a RecyclerView, with an optional header view at position 0
 * that shifts every memo index down by one. onBindViewHolder fills each memo row from its
 * ProjectMemoInfo and from the project it looks up in GlobalData. It stores that project in the
 * shared projectInfo field, which updateSingers then reads. It wires taps to callbacks: like,
 * reply and delete-post go to likeListener, confirm and cancel-confirm go to listSignListener,
 * read-state changes go to onModuleStateListener, and avatar and location taps go to their own
 * listeners. updatePostList and showOrHidePostBg build the thumb, thumb-down and reply sections,
 * in that order, because the second reads the visibility of child views. The data list and
 * listeners come in through setters before the list is shown, since getItemCount dereferences
 * projectMemoInfos directly.
 */
package com.cytenor.anterroom.project.adapter;

import android.app.Activity;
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
import android.text.Spanned;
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
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecycleProjectMemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and not copied, so getItem and getItemCount read the caller's list as it
     * is at that moment; the caller's changes appear once the adapter is notified.
     */
    private List<ProjectMemoInfo> projectMemoInfos;
    /**
     * updatePostList replaces this with a new ProjectPostAdapter on every bind, so after binding
     * it refers to the reply adapter of the row bound last, not to the one passed to
     * setPostAdapter.
     */
    private ProjectPostAdapter postAdapter;

    public static final int TYPE_HEADER  =  0;
    public static final int TYPE_NORMAL  =  1;
    /**
     * A non-null value turns on the header slot: getItemViewType, getItemCount and getItem all
     * shift by one position, so setting or clearing it changes the count and needs a full notify.
     */
    private View mHeaderView;

    /**
     * onBindViewHolder overwrites this with the project of the memo being bound. updateSingers
     * reads the field, so it sees the matching project only because it is called within the same
     * bind, after that assignment.
     */
    private ProjectInfo projectInfo;
    private OnGetUserInfoListener onGetUserInfoListener;
    /**
     * Public and possibly null; every like and post handler below checks it for null at tap time
     * rather than at bind time.
     */
    public ListLikeListener likeListener;
    /**
     * Called by the confirm switch handler without a null check, so it must be set before any row
     * whose switch is visible can be toggled.
     */
    public ListSignListener listSignListener;
    private boolean inClientProjectGroup;
    private ShowLocationListener showLocationListener;
    private OnModuleStateListener onModuleStateListener;
    /**
     * Used for inflation, resources, toasts and starting activities; the detail-opening handlers
     * cast it to Activity, so it must be an Activity instance.
     */
    public Context context;

    public RecycleProjectMemoAdapter(Context context){
        this.context = context;
    }


    public void setShowLocationListener(ShowLocationListener showLocationListener) {
        this.showLocationListener = showLocationListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public void setmHeaderView(View mHeaderView){this.mHeaderView = mHeaderView;}

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a memo row; with one, position 0 alone is the header.
        if (mHeaderView == null)
            return TYPE_NORMAL;
        if (position == 0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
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

    public void setProjectMemoInfos(List<ProjectMemoInfo> projectMemoInfos) {
        this.projectMemoInfos = projectMemoInfos;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setListSignListener(ListSignListener listSignListener) {
        this.listSignListener = listSignListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        //若mHeaderView不为空使用HeaderViewHolder
        if (mHeaderView != null &&viewType ==TYPE_HEADER){
            holder = new HeaderViewHolder(mHeaderView);
            return holder;
        }
        //正常创建ViewHolder
        View itemView = View.inflate(context, R.layout.project_memo_item, null);
        // The item view was inflated with a null root, so the layout_ attributes on the root of
        // project_memo_item are not resolved against parent.
        holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header holders get no binding here; their content is whatever the caller put into
        // mHeaderView.
        if(viewHolder instanceof MyViewHolder){
            MyViewHolder holder = (MyViewHolder)viewHolder;
            // position is captured final for the handlers below; the location handler calls
            // getItem(position) again at tap time, which gives the same memo as long as the header
            // state and list have not changed.
            final  ProjectMemoInfo projectMemoInfo = getItem(position);
            // The lookup can give null when the memo's project is not in GlobalData; every later
            // read of projectInfo in this bind and in updateSingers checks for null first.
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if (projectInfo != null) {
                // inClientProjectGroup is one field shared by all rows. The like and post handlers
                // read a copy taken at bind time, so each row keeps its own value. A project that
                // is not found counts as not in the group.
                inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
            }
            final boolean memoInClientProjectGroup = projectInfo != null && inClientProjectGroup;
            final LinearLayout llt_go_detail = holder.llt_go_detail;
            final Switch item_project_sign = holder.item_project_sign;
            final RelativeLayout rlt_project_signs = holder.rlt_project_signs;
            final TextView tv_red_round = holder.tv_red_round;
            // getIsRead() equal to 1 hides the unread dot and any other value shows it; INVISIBLE
            // keeps its space in the layout. modifyItemState sets 1 and hides the dot when the row
            // is opened.
            if(projectMemoInfo.getIsRead()==1){
                tv_red_round.setVisibility(View.INVISIBLE);
            }else {
                tv_red_round.setVisibility(View.VISIBLE);
            }
            TextView item_memo_title = holder.item_memo_title;
            TextView tv_item_date = holder.tv_item_date;
            TextView tv_item_creater = holder.tv_item_creater;
            TextView tv_item_project_name = holder.tv_item_project_name;
            TextView tv_item_project_group_name = holder.tv_item_project_group_name;
            TextView tv_item_memo_content = holder.tv_item_memo_content;
            TextView tv_item_split = holder.tv_item_split;
            TextView item_project_period = holder.item_project_period;
            TextView item_memo_signers = holder.item_memo_signers;
            String projectMemoInfoPosition = projectMemoInfo.getPosition();
            // The location icon and text appear only for a non-empty position string, with the
            // text cut by RUtils.getSubString using 16.
            if (!RUtils.isEmpty(projectMemoInfoPosition)) {
                holder.show_location_image.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setText(RUtils.getSubString(projectMemoInfoPosition, 16));
            } else {
                holder.show_location_image.setVisibility(View.GONE);
                holder.tv_memo_item_location.setVisibility(View.GONE);
            }

            ImageView img_head = holder.img_head;
            RUtils.setSmallHead(img_head, projectMemoInfo.getFaceImage());
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The creator is looked up in GlobalData's full user list when tapped, not at
                    // bind time; both the looked-up UserInfo and the raw id go to
                    // onGetUserInfoListener, which has no null check and so must be set before
                    // rows are tapped.
                    String createPersonId = projectMemoInfo.getCreatePersonId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);
                }
            });
            holder.tv_memo_item_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showLocationListener != null)
                        showLocationListener.showLocation(getItem(position));
                }
            });
            String Title = projectMemoInfo.getTitle();
            String content = projectMemoInfo.getMem();
            // A memo with an empty title still gets a heading, derived from its content through
            // RUtils.subTitle.
            if (RUtils.isEmpty(Title))
                Title = RUtils.subTitle(content);
            item_memo_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));
            // The body text goes through RUtils.subTitle with 600 and then through EmojiUtil
            // before display.
            tv_item_memo_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(content, 600), true));
            tv_item_date.setText(Utils.secondToDateTime(projectMemoInfo.getPublishDate()));
            RUtils.setTextView(tv_item_creater, RUtils.filerEmpty(projectMemoInfo.getRemarkName()));
            String projectName = "";
            String projectGroupName = projectMemoInfo.getProjectGroupName();
            if (projectInfo != null) {
                projectName = projectInfo.getName();
            }
            RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName));
            RUtils.setTextView(tv_item_project_group_name, RUtils.filerEmpty(projectGroupName));

            item_project_period.setText(projectMemoInfo.getProjectPhaseName());
            // The "-" separator between phase name and project name is shown only when the phase
            // name is non-empty and a project with a non-empty name was found; otherwise the
            // separator is cleared so a recycled row keeps no stale dash.
            if (!RUtils.isEmpty(projectMemoInfo.getProjectPhaseName()) && projectInfo != null && !RUtils.isEmpty(projectInfo.getName())) {
                tv_item_split.setText("-");
            } else {
                tv_item_split.setText("");
            }

            // The signer views are refreshed on every bind, so a recycled holder never keeps
            // another memo's signers.
            updateSingers(projectMemoInfo, rlt_project_signs, item_memo_signers, item_project_sign);

            // This listener is attached after updateSingers has set the checked state. While
            // updateSingers runs, the switch still carries the listener from the holder's previous
            // bind, and the disable around those calls is what keeps that listener silent.
            item_project_sign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every place in this class that changes the checked state in code disables
                    // the switch first, so this check lets those changes through silently and only
                    // user toggles reach the sign listeners.
                    if (item_project_sign.isEnabled()) {
                        if (AbAppUtil.isNetworkAvailable(context)) {
                            // A memo that exists only in the local cache cannot be confirmed: the
                            // toggle is reverted under the disable guard and nothing is sent.
                            if (projectMemoInfo.isLocalCacheUnSubmit()) {
                                item_project_sign.setEnabled(false);
                                item_project_sign.setChecked(!isChecked);
                                item_project_sign.setEnabled(true);
                            } else {
                                if (isChecked) {
                                    listSignListener.onListSignListener(projectMemoInfo);
                                    // For label codes containing "T0095" the checked switch gets
                                    // the literal "已审核" label and is left disabled, so it cannot
                                    // be toggled back; other memos get R.string.confirmed and stay
                                    // toggleable.
                                    if (projectMemoInfo.getLabelCode().contains("T0095")) {
                                        item_project_sign.setText("已审核");
                                        item_project_sign.setEnabled(false);
                                    } else {
                                        item_project_sign.setText(R.string.confirmed);
                                    }
                                    item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
                                } else {
                                    // Unchecking cancels the confirmation; the labels and color
                                    // chosen here match the unsigned branch of updateSingers, so a
                                    // rebind shows the same state.
                                    listSignListener.onListCancelSignListener(projectMemoInfo);
                                    if (projectMemoInfo.getLabelCode().contains("T0095")) {
                                        item_project_sign.setText("需审核");
                                    } else {
                                        item_project_sign.setText(R.string.need_confirm);
                                    }
                                    item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
                                }
                            }
                        } else {
                            // Without a network the toast is shown and the toggle reverted, again
                            // wrapped in setEnabled(false) and setEnabled(true) so the revert does
                            // not re-enter this listener.
                            Toast.makeText(context, R.string.net_tip, Toast.LENGTH_SHORT).show();
                            item_project_sign.setEnabled(false);
                            item_project_sign.setChecked(!isChecked);
                            item_project_sign.setEnabled(true);
                        }
                    }
                }
            });

            final MyGridView gv__memo_files = holder.gv__memo_files;
            ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
            final List<ProjectFileInfo> projectFileInfos = projectMemoInfo.fileInfos;
            int maxlength;
            // At most 9 files go to the grid and the rest are passed as a count: with 12 files,
            // subList(0, 9) is shown and setAddlength gets 3; with 4 files, all 4 are shown and
            // setAddlength gets 0.
            maxlength = 9;
            if (projectFileInfos.size() < 9)
                maxlength = projectFileInfos.size();
            imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0, maxlength));
            imageServicePathGridAdapter.setAddlength(projectFileInfos.size() - maxlength);
            gv__memo_files.setAdapter(imageServicePathGridAdapter);

            gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the grid cell index and shadows the row position; it
                    // indexes the full file list, which lines up with the shown cells because they
                    // are the first 9 entries of that list.
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String ext = projectFileInfo.getFileExt();
                    // Any file tap marks the memo as read first, whether the file then opens in
                    // the preview or is downloaded.
                    modifyItemState(projectMemoInfo, false, tv_red_round);
                    if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                        String createPersonId = projectMemoInfo.getCreatePersonId();
                        Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                        // The preview receives the full file list, not only the shown 9, with the
                        // tapped index; the cast requires the list object to be Serializable at
                        // runtime.
                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                        intent.putExtra("current_position", position);
                        intent.putExtra("no_edit", true);
                        intent.putExtra("ProjectId", projectMemoInfo.getProjectId());
                        intent.putExtra("CreatePersonId", createPersonId);
                        intent.putExtra("SourceId", projectMemoInfo.getId());
                        intent.putExtra("SourceType", projectMemoInfo.getSourceType());
                        // The memo text is passed through RUtils.subTitle with 800 before it goes
                        // into the Intent extra.
                        intent.putExtra("Mem", RUtils.subTitle(projectMemoInfo.getMem(), 800));
                        context.startActivity(intent);
                    } else {
                        // Files that are neither image nor video go to RUtils.downloadFile by
                        // their full path.
                        RUtils.downloadFile(context, projectFileInfo.getFullFilePath());
                    }
                }
            });

            gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    // Has the same effect as tapping llt_go_detail: marks the memo read and opens
                    // ProjectMemoInfoActivity with request code 10101; the listener then returns
                    // false.
                    modifyItemState(projectMemoInfo, false, tv_red_round);
                    Intent intent = new Intent(context, ProjectMemoInfoActivity.class);
                    intent.putExtra("memoinfo", projectMemoInfo);
                    ((Activity) context).startActivityForResult(intent, 10101);

                    return false;
                }
            });

            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyItemState(projectMemoInfo, false, tv_red_round);

                    Intent intent = new Intent(context, ProjectMemoInfoActivity.class);
                    // The whole ProjectMemoInfo goes in the "memoinfo" extra, and the result comes
                    // back to the hosting Activity under request code 10101.
                    intent.putExtra("memoinfo", projectMemoInfo);
                    ((Activity) context).startActivityForResult(intent, 10101);
                }
            });

            final TextView tv_like_title = holder.tv_like_title;
            final ImageView btn_like = holder.btn_like;
            // An empty thumb id selects the plain icon and like label; any other value selects the
            // pressed icon and cancel-like label. The handlers below read getThumbId again at tap
            // time to choose between like and cancel.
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
                    // Like and cancel-like do nothing unless the row was bound with
                    // memoInClientProjectGroup true; the icon and its label text carry identical
                    // handlers.
                    if (memoInClientProjectGroup) {
                        if (likeListener != null) {
                            if (projectMemoInfo.getThumbId().equals("")) {
                                likeListener.onListLikeListener(projectMemoInfo, Constant.PROJECT_POSTTYPE_LIKE);
                            } else {
                                likeListener.onListCancelLikeListener(projectMemoInfo, Constant.PROJECT_POSTTYPE_LIKE);
                            }
                        }
                    }
                }
            });

            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (memoInClientProjectGroup) {
                        if (likeListener != null) {
                            if (projectMemoInfo.getThumbId().equals("")) {
                                likeListener.onListLikeListener(projectMemoInfo, Constant.PROJECT_POSTTYPE_LIKE);
                            } else {
                                likeListener.onListCancelLikeListener(projectMemoInfo, Constant.PROJECT_POSTTYPE_LIKE);
                            }
                        }
                    }
                }
            });

            TextView tv_post_title = holder.tv_post_title;
            ImageView btn_post = holder.btn_post;
            btn_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (memoInClientProjectGroup) {
                        // A top-level reply passes "-1" as the reply id and an empty name; a reply
                        // to an existing post passes that post's id and remark name.
                        if (likeListener != null)
                            likeListener.onListPostListener(projectMemoInfo, "-1", "");
                    }
                }
            });

            tv_post_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (memoInClientProjectGroup) {
                        if (likeListener != null)
                            likeListener.onListPostListener(projectMemoInfo, "-1", "");
                    }
                }
            });

            final TextView tv_thumb_content = holder.tv_thumb_content;
            final TextView tv_thumbdown_content = holder.tv_thumbdown_content;
            final MyListView lv_posts = holder.lv_posts;
            // updatePostList runs before showOrHidePostBg because the latter decides the
            // background's visibility from the current visibility of its child views.
            updatePostList(tv_thumb_content, tv_thumbdown_content, projectMemoInfo, lv_posts);
            final LinearLayout llt_post_bg = holder.llt_post_bg;
            showOrHidePostBg(llt_post_bg);
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (memoInClientProjectGroup) {
                        // This position indexes postInfos directly, in the same order the list was
                        // handed to ProjectPostAdapter in updatePostList.
                        final ProjectPostInfo postInfo = projectMemoInfo.postInfos.get(position);
                        // A post by the current user opens a delete confirmation; a post by anyone
                        // else starts a reply to it.
                        if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                            // The delete runs from the negative button, which carries
                            // R.string.comfirm; the positive button carries R.string.cancel and
                            // only closes the dialog.
                            Dialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(R.string.warm_tips)
                                    .setMessage(R.string.confirm_delete)
                                    .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (likeListener != null) {
                                                likeListener.onListDeletePostListener(projectMemoInfo, postInfo);
                                            }
                                        }
                                    })
                                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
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
        // Position 0 is counted as the header slot only when a header view is set. projectMemoInfos
        // must be set before the adapter is attached, because size() is called on it directly.
        return projectMemoInfos.size() + (mHeaderView == null ? 0 : 1);
    }

    public ProjectMemoInfo getItem(int position) {
        // With a header, position 0 is reserved for it, so adapter position n maps to list index
        // n-1. Without a header, position n maps to index n.
        return projectMemoInfos.get(mHeaderView == null ? position : position - 1);
    }

    /**
     * Rebuilds the signer names line and the current user's confirm switch for one memo, and
     * writes the current user's sign id into the memo as a side effect.
     */
    public void updateSingers(ProjectMemoInfo projectMemoInfo, RelativeLayout rlt_project_signs, TextView item_memo_signers, Switch item_project_sign) {
        boolean hasMe = false;
        boolean signed = false;
        String signedString = "";
        String unSignedString = "";
        // Cleared first, so a recycled view never keeps the previous memo's names when this memo
        // has no sign entries.
        item_memo_signers.setText("");
        if (projectInfo != null) {
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                if (subProjectInfo.getId().equals(projectMemoInfo.getProjectGroupId())) {
                    break;
                }
            }
        }
        // Names are split by sign state and joined with a trailing comma. For example, A signed, B
        // pending and C signed give "A,C," and "B,".
        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
            if (projectSignInfo.getSignState() == 1) {
                signedString += projectSignInfo.getRemarkName() + ",";
            } else {
                unSignedString += projectSignInfo.getRemarkName() + ",";
            }
            // When the current user has several entries, the last one's id is kept by setSignId,
            // and signed becomes true if any of those entries has state 1.
            if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                hasMe = true;
                projectMemoInfo.setSignId(projectSignInfo.getId());
                if (projectSignInfo.getSignState() == 1) {
                    signed = true;
                }
            }
        }

        if (!signedString.equals("")) {
            // The trailing comma is removed and the names are colored blue; the example becomes
            // "A,C".
            signedString = signedString.substring(0, signedString.length() - 1);
            SpannableStringBuilder style = new SpannableStringBuilder(signedString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, signedString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.setText(style);
        }
        if (!unSignedString.equals("")) {
            unSignedString = unSignedString.substring(0, unSignedString.length() - 1);
            SpannableStringBuilder style = new SpannableStringBuilder(unSignedString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_text_value)), 0, unSignedString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // A space separates the two groups only when there are signed names, so the example
            // shows "A,C B", with B in normal_text_value color.
            if (signedString.length() > 0)
                item_memo_signers.append(" ");
            item_memo_signers.append(style);
        }

        // The switch is shown only when the current user is among the signers and
        // getIsNeedConfirm() is 1, and it is hidden again for label codes containing "T0200".
        if (hasMe && projectMemoInfo.getIsNeedConfirm() == 1) {
            item_project_sign.setVisibility(View.VISIBLE);
            if (projectMemoInfo.getLabelCode().contains("T0200")) {
                item_project_sign.setVisibility(View.GONE);
            }
        } else {
            item_project_sign.setVisibility(View.GONE);
        }


        // Both branches wrap setChecked in setEnabled(false) and setEnabled(true) so the previous
        // bind's listener ignores it. The signed T0095 case then leaves the switch disabled, and
        // the unsigned branch re-enables it, which clears that state on a recycled holder.
        if (signed) {
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(true);
            item_project_sign.setEnabled(true);
            if (projectMemoInfo.getLabelCode().contains("T0095")) {
                item_project_sign.setText("已审核");
                item_project_sign.setEnabled(false);
            } else {
                item_project_sign.setText(R.string.confirmed);
            }
            item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(false);
            item_project_sign.setEnabled(true);
            if (projectMemoInfo.getLabelCode().contains("T0095")) {
                item_project_sign.setText("需审核");
            } else {
                item_project_sign.setText(R.string.need_confirm);
            }
            item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
        }

        // The whole signer block is hidden when the memo has no sign entries.
        if (projectMemoInfo.signInfos.size() > 0) {
            rlt_project_signs.setVisibility(View.VISIBLE);
        } else {
            rlt_project_signs.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "[] " plus the name, and characters 0 to 2 are drawn as the icon. postType must be
     * 1, which gives the like icon, or 3, which gives the thumb-down icon. Any other
     * value leaves drawable null and setBounds throws.
     */
    public SpannableString getThumbImage(String remarkname, int postType) {
        Drawable drawable = null;
        if (postType == Constant.PROJECT_POSTTYPE_LIKE) {
            drawable = context.getResources().getDrawable(R.mipmap.good_thumb);
        } else if (postType == 3) {
            drawable = context.getResources().getDrawable(R.mipmap.bad);
        }
        drawable.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽
        ImageSpan imageSpan = new VerticalImageSpan(drawable);
        SpannableString spannableString = new SpannableString("[] " + remarkname);
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Removes thumb entries with empty remark names from the model list itself, not only from the
     * display. Matches are collected first and removed with removeAll, because removing during the
     * for-each loop would throw ConcurrentModificationException. Only thumbInfos is filtered;
     * thumbDownInfos keeps such entries.
     */
    public void clearThumbInfos(BaseProjectModuleInfo baseProjectModuleInfo) {
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for (ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbInfos) {
            if (RUtils.isEmpty(projectPostInfo.getRemarkName())) {
                projectPostInfos.add(projectPostInfo);
            }
        }
        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }

    /**
     * Rebuilds the thumb line, the thumb-down line and the reply list for one row, filtering
     * thumbInfos in the model before counting it.
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo supervisionInfo, MyListView lv_posts) {
        clearThumbInfos(supervisionInfo);
        // Both lines are cleared because the code below uses append and the views are recycled.
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        if (supervisionInfo.thumbInfos.size() > 0) {
            // The icon prefix is appended before any names; getThumbImage("") gives the icon drawn
            // over "[]" followed by one space, which separates it from the first name.
            tv_thumb_content.append(getThumbImage("", Constant.PROJECT_POSTTYPE_LIKE));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumb_content.setVisibility(View.GONE);
        }

        if (supervisionInfo.thumbDownInfos.size() > 0) {
            tv_thumbdown_content.append(getThumbImage("", 3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumbdown_content.setVisibility(View.GONE);
        }

        if (supervisionInfo.postInfos.size() > 0) {
            lv_posts.setVisibility(View.VISIBLE);
        } else {
            lv_posts.setVisibility(View.GONE);
        }

        for (int i = 0; i < supervisionInfo.thumbInfos.size(); i++) {
            if (i > 0)
                tv_thumb_content.append(",");
            // Each name is escaped with Html.escapeHtml before being wrapped in the font tag, so a
            // name containing < or & shows as text. For example, thumbs by A and B give the icon,
            // then A, ",", B, with both names in #037BFF.
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(RUtils.filerEmpty(supervisionInfo.thumbInfos.get(i).getRemarkName())) + "</font>"));
        }

        for (int i = 0; i < supervisionInfo.thumbDownInfos.size(); i++) {
            if (i > 0)
                tv_thumbdown_content.append(",");
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(RUtils.filerEmpty(supervisionInfo.thumbDownInfos.get(i).getRemarkName())) + "</font>"));
        }

        // A new ProjectPostAdapter is created on every bind and stored in the field, replacing any
        // adapter given through setPostAdapter.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    /**
     * The listener is notified only on the change from 0 to 1, so repeated taps on an already-read
     * memo send nothing, while the dot is hidden on every call. isLink is passed through
     * unchanged, and every call in this class passes false.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink, TextView tv_red_round) {
        if (baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the same read-state change and notification as modifyItemState without touching any
     * view.
     */
    public void modifyItemStateUnnotifyData(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        if (baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
    }

    /**
     * Starts GONE and becomes VISIBLE only if at least one direct child is VISIBLE, so it stays
     * hidden when it has no children or all of them are hidden or gone. Call it only after those
     * children have been updated for the row.
     */
    public void showOrHidePostBg(LinearLayout llt_post_bg) {
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0; i < llt_post_bg.getChildCount(); i++) {
            if (llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Finds each row view once per holder through AbViewHolder.get, so binding does no view
     * lookups. Some fields use different ids: img_head uses R.id.head and gv__memo_files uses
     * R.id.gv_item_memo_files.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView show_location_image;
        TextView tv_memo_item_location;
        LinearLayout llt_go_detail;
        RelativeLayout rlt_project_signs;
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

        public MyViewHolder(View itemView) {
            super(itemView);
            show_location_image = AbViewHolder.get(itemView, R.id.show_location_image);
            tv_memo_item_location = AbViewHolder.get(itemView, R.id.tv_memo_item_location);
            llt_go_detail = AbViewHolder.get(itemView, R.id.llt_go_detail);
            rlt_project_signs = AbViewHolder.get(itemView, R.id.rlt_project_signs);
            tv_red_round = AbViewHolder.get(itemView, R.id.tv_red_round);
            item_memo_title = AbViewHolder.get(itemView, R.id.item_memo_title);
            tv_item_date = AbViewHolder.get(itemView, R.id.tv_item_date);
            tv_item_creater = AbViewHolder.get(itemView, R.id.tv_item_creater);
            tv_item_project_name = AbViewHolder.get(itemView, R.id.tv_item_project_name);
            tv_item_project_group_name = AbViewHolder.get(itemView, R.id.tv_item_project_group_name);
            tv_item_memo_content = AbViewHolder.get(itemView, R.id.tv_item_memo_content);
            tv_item_split = AbViewHolder.get(itemView, R.id.tv_item_split);
            item_project_sign = AbViewHolder.get(itemView, R.id.item_project_sign);
            item_project_period = AbViewHolder.get(itemView, R.id.item_project_period);
            item_memo_signers = AbViewHolder.get(itemView, R.id.item_memo_signers);
            img_head = AbViewHolder.get(itemView, R.id.head);
            gv__memo_files = AbViewHolder.get(itemView, R.id.gv_item_memo_files);
            llt_edit_post = AbViewHolder.get(itemView, R.id.llt_edit_post);
            tv_like_title = AbViewHolder.get(itemView, R.id.tv_like_title);
            btn_like = AbViewHolder.get(itemView, R.id.btn_like);
            tv_post_title = AbViewHolder.get(itemView, R.id.tv_post_title);
            btn_post = AbViewHolder.get(itemView, R.id.btn_post);
            tv_thumb_content = AbViewHolder.get(itemView, R.id.tv_thumb_content);
            tv_thumbdown_content = AbViewHolder.get(itemView, R.id.tv_thumbdown_content);
            lv_posts = AbViewHolder.get(itemView, R.id.lv_posts);
            llt_post_bg = AbViewHolder.get(itemView, R.id.llt_post_bg);
        }
    }

    /**
     * Wraps mHeaderView only; onBindViewHolder skips it, so the header is never bound from memo
     * data.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Called when the location text is tapped, with the memo found by getItem for that row's
     * position at tap time.
     */
    public interface ShowLocationListener {
        void showLocation(BaseProjectModuleInfo projectMemoInfo);
    }
}
