/*
 * Shows a list of project schedule items in a RecyclerView, in one of two layouts. When no header
 * view is set, every row uses the compact calendar layout; when a header is set, position 0 shows
 * that header and every later row uses the full layout with signers, accept and finish buttons,
 * likes and posts. Each bind looks up the row's project and group in the GlobalData cache and
 * reads the current user from it. The bind then forwards user actions to listeners that the owner
 * registers through the setters. Opening a row or its files first marks the item read through one
 * of the modifyItemState variants. The owner must set the schedule list before the RecyclerView
 * asks for a count, because getItemCount reads its size directly.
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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.ProjectScheduleSetStateListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no item data of its own beyond the list reference: item models are mutated in place (read
 * flag, read count, sign id, thumb list), so changes show in the caller's list too.
 */
public class RecycleProjectScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType; TYPE_HEADER is returned only when a header
     * view is set and the position is 0.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 0;

    /**
     * Must be an Activity for the row and grid handlers, which cast it to call
     * startActivityForResult; it is also used for inflating, strings, resources and starting the
     * preview activity.
     */
    public Context                                context;
    /**
     * Replaced with a fresh ProjectPostAdapter on every full-layout bind in updatePostList, so a
     * value given through setPostAdapter lasts only until the next bind.
     */
    private ProjectPostAdapter                    postAdapter;
    public ListLikeListener                       likeListener;
    public ListSignListener                       listSignListener;
    /**
     * Decides both the layout and the index offset: null means every position is a calendar row
     * mapping straight onto scheduleInfos; non-null adds one header row in front.
     */
    private View                                  mHeaderView;
    private ProjectScheduleSetStateListener       projectScheduleSetStateListener;
    private OnModuleStateListener                 onModuleStateListener;
    private RecycleProjectMemoAdapter.ShowLocationListener showLocationListener;
    /**
     * Scratch value written during each bind; the full-layout handlers read a final local copy
     * rather than this field.
     */
    private boolean                 inClientProjectGroup;
    /**
     * Backing list for every row; getItemCount and getItem dereference it without a null check,
     * and the setter does not notify the RecyclerView, so callers refresh the adapter after
     * replacing it.
     */
    private List<ProjectScheduleInfo> scheduleInfos;
    private                 OnGetUserInfoListener onGetUserInfoListener;
    /**
     * Overwritten with the bound row's project on every bind; updateSingers reads this field, so
     * it must run only after the bind has set it for the same row.
     */
    private                 ProjectInfo           projectInfo;

    public void setProjectScheduleSetStateListener(ProjectScheduleSetStateListener projectScheduleSetStateListener) {
        this.projectScheduleSetStateListener = projectScheduleSetStateListener;
    }
    public RecycleProjectScheduleAdapter(Context context){
        this.context = context;
    }

    public void setShowLocationListener(RecycleProjectMemoAdapter.ShowLocationListener showLocationListener) {
        this.showLocationListener = showLocationListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener){
        this.onModuleStateListener = onModuleStateListener;
    }

    /**
     * Reads the optional header; see the field for how it changes counts and layouts.
     */
    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Setting or clearing the header changes the item count, the position-to-index mapping and the
     * layout chosen in onCreateViewHolder, so it should be followed by a full refresh of the
     * adapter.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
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

    public List<ProjectScheduleInfo> getScheduleInfos() {
        return scheduleInfos;
    }

    public void setScheduleInfos(List<ProjectScheduleInfo> scheduleInfos) {
        this.scheduleInfos = scheduleInfos;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setListSignListener(ListSignListener listSignListener) {
        this.listSignListener = listSignListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(mHeaderView == null){
            View itemView = View.inflate(context, R.layout.project_calendar_schedule_item, null);
            holder = new MyCalendarViewHolder(itemView);
        }else {
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                holder = new HeaderViewHolder(mHeaderView);
            } else {
                View itemView = View.inflate(context, R.layout.project_schedule_item, null);
                holder = new MyViewHolder(itemView);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // getItem applies the header offset, so position here is the adapter position, not the
            // list index.
            final ProjectScheduleInfo projectScheduleInfo = getItem(position);
            // Reassigned on every bind, so the field holds the project of the most recently bound
            // row. Click handlers use captured locals, so they see this row's values.
            projectInfo = GlobalData.getInstace().getProject(projectScheduleInfo.getProjectId());
            // Reset before the lookup so that a row whose project is missing from the cache is
            // treated as outside the client group instead of keeping the previous row's result.
            inClientProjectGroup = false;
            if(projectInfo != null) {
                // Stored in a field and captured below, so the action handlers test this row's
                // value.
                inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
            }
            final boolean inClientProjectGroup = this.inClientProjectGroup;
            final LinearLayout llt_go_detail = holder.llt_go_detail;
            final RelativeLayout rlt_project_signs = holder.rlt_project_signs;
            final TextView tv_red_round = holder.tv_red_round;

            // An isRead of 1 hides the unread dot with INVISIBLE so the row keeps its layout
            // width; any other value shows it.
            if(projectScheduleInfo.getIsRead() ==1){
                tv_red_round.setVisibility(View.INVISIBLE);
            }else{
                tv_red_round.setVisibility(View.VISIBLE);
            }
            TextView tv_item_level = holder.tv_item_level;
            TextView tv_item_responsible = holder.tv_item_responsible;
            ImageView btn_accept = holder.btn_accept;
            TextView tv_accept_title = holder.tv_accept_title;
            ImageView btn_finish = holder.btn_finish;
            TextView tv_finish_title = holder.tv_finish_title;
            TextView tv_accept_content = holder.tv_accept_content;
            TextView tv_finish_content = holder.tv_finish_content;
            TextView item_memo_title = holder.item_memo_title;
            TextView tv_item_date = holder.tv_item_date;
            TextView tv_item_creater = holder.tv_item_creater;
            TextView tv_item_project_name = holder.tv_item_project_name;
            TextView tv_item_project_group_name = holder.tv_item_project_group_name;
            TextView tv_item_memo_content = holder.tv_item_memo_content;
            TextView tv_item_split = holder.tv_item_split;
            TextView item_project_period = holder.item_project_period;
            TextView item_memo_signers = holder.item_memo_signers;
            ImageView img_head = holder.img_head;
            LinearLayout llt_finish = holder.llt_finish;
            LinearLayout llt_accept = holder.llt_accept;
            final LinearLayout llt_post_bg = holder.llt_post_bg;
            // Draws the priority badge; see setLevel for the values it handles.
            setLevel(tv_item_level, projectScheduleInfo.getPriority());

            // The location, if present, is shown shortened by RUtils.getSubString with a limit of
            // 16 together with its icon; an empty location hides both views.
            final String projectMemoInfoPosition = projectScheduleInfo.getPosition();
            if (!RUtils.isEmpty(projectMemoInfoPosition)) {
                holder.show_location_image.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setText(RUtils.getSubString(projectMemoInfoPosition, 16));
            } else {
                holder.show_location_image.setVisibility(View.GONE);
                holder.tv_memo_item_location.setVisibility(View.GONE);
            }

            // Prefers the face image from the global user cache for the responsible user, so a
            // changed avatar shows at once; falls back to the image stored on the schedule when
            // that user is not cached.
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(projectScheduleInfo.getResponsibleUserId());
            if(userInfo != null) {
                RUtils.setSmallHead(img_head, userInfo.getFaceImage());
            }else {
                RUtils.setSmallHead(img_head, projectScheduleInfo.getFaceImage());
            }

            // The label combines the localized creator string with the schedule's remark name,
            // separated by a colon and a space.
            tv_item_responsible.setText(context.getString(R.string.creater) + ": " + projectScheduleInfo.getRemarkName());

            // Fills or hides the finished line before showOrHidePostBg reads its visibility
            // further down.
            updateFinishContent(tv_finish_content, projectScheduleInfo);
            // The user is looked up again at click time, so the listener gets the cache entry as
            // it is then, plus the raw id for when the lookup finds nothing.
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = projectScheduleInfo.getResponsibleUserId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);

                }
            });

            // Resolves the item through getItem(position) when clicked, using the position
            // captured at bind time rather than the captured schedule object.
            holder.tv_memo_item_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showLocationListener != null){
                        showLocationListener.showLocation(getItem(position));
                    }
                }
            });

            // A blank title falls back to a title cut from the content by RUtils.subTitle.
            String Title = projectScheduleInfo.getTitle();
            String content = projectScheduleInfo.getMem();
            if(RUtils.isEmpty(Title)){
                Title = RUtils.subTitle(content);
            }
            item_memo_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));
            // The content body is limited to 600 through RUtils.subTitle before emoji spans are
            // applied.
            tv_item_memo_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(content, 600), true));
            tv_item_date.setText(Utils.secondToDateTime(projectScheduleInfo.getPlanDate()));

            RUtils.setTextView(tv_item_creater, RUtils.filerEmpty(projectScheduleInfo.getResponsibleUserName()));

            // The project name stays empty when the project is not in the cache, and filerEmpty is
            // applied before it reaches the view.
            String projectName = "";
            String projectGroupName = projectScheduleInfo.getProjectGroupName();
            if(projectInfo != null){
                projectName = projectInfo.getName();
            }
            RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName));
            RUtils.setTextView(tv_item_project_group_name, RUtils.filerEmpty(projectGroupName));

            item_project_period.setText(projectScheduleInfo.getProjectPhaseName());
            // The dash between phase and project name appears only when both are non-empty and the
            // project was found; otherwise the separator view is cleared so a recycled row does
            // not keep an old dash.
            if(!RUtils.isEmpty(projectScheduleInfo.getProjectPhaseName()) && projectInfo != null
                    && !RUtils.isEmpty(projectInfo.getName())){
                tv_item_split.setText("-");
            }else{
                tv_item_split.setText("");
            }


            // A new grid adapter is created per bind so the recycled grid never shows another
            // row's files.
            MyGridView gv__memo_files = holder.gv__memo_files;
            final ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
            final List<ProjectFileInfo> projectFileInfos = projectScheduleInfo.fileInfos;
            // Shows at most nine files and passes the count left over to setAddlength. Example: 12
            // files give maxlength 9 and an extra count of 3; 4 files give maxlength 4 and an
            // extra count of 0.
            int maxlength = 9;
            if(projectFileInfos.size()<9) {
                maxlength = projectFileInfos.size();
            }
            imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0, maxlength));
            imageServicePathGridAdapter.setAddlength(projectFileInfos.size() - maxlength);
            gv__memo_files.setAdapter(imageServicePathGridAdapter);
            gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid shows the first entries of projectFileInfos in order, so the
                    // clicked grid position is also the index in the full list.
                    final ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String ext = projectFileInfo.getFileExt();
                    // Marks the item read and hides the dot before opening anything, without
                    // changing the read count or refreshing the adapter.
                    modifyItemState(projectScheduleInfo, false, tv_red_round);
                    // Images and videos open the preview; any other extension is handed to
                    // RUtils.downloadFile with its full path.
                    if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                        String createPersonId = projectScheduleInfo.getCreatePersonId();
                        Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                        // The preview receives the whole file list, not only the nine shown, along
                        // with the tapped index, so it can page through every file.
                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                        intent.putExtra("current_position", position);
                        intent.putExtra("no_edit", true);
                        intent.putExtra("ProjectId", projectScheduleInfo.getProjectId());
                        intent.putExtra("CreatePersonId", createPersonId);
                        intent.putExtra("Mem", RUtils.subTitle(projectScheduleInfo.getMem(), 800));
                        context.startActivity(intent);
                    } else {
                        RUtils.downloadFile(context, projectFileInfo.getFullFilePath());
                    }
                }
            });
            // A touch on the grid outside any cell opens the schedule detail the same way a row
            // tap does; returning false leaves the touch unconsumed for the grid.
            gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int touchPosition) {

                    modifyItemState(projectScheduleInfo, false, tv_red_round);
                    Intent intent = new Intent(context, EditScheduleActivity.class);
                    // Uses the same extras and request code as the row click below, so the
                    // caller's result handling treats both entry points alike.
                    intent.putExtra("projectshowtype", 5);
                    intent.putExtra("scheduleinfo", projectScheduleInfo);
                    ((Activity)context).startActivityForResult(intent, 10110);
                    return false;
                }
            });

            // Tapping the body opens the editor for this schedule after marking it read, with the
            // result delivered to the hosting Activity.
            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyItemState(projectScheduleInfo, false, tv_red_round);
                    Intent intent = new Intent(context, EditScheduleActivity.class);
                    intent.putExtra("projectshowtype", 5);
                    intent.putExtra("scheduleinfo", projectScheduleInfo);
                    ((Activity)context).startActivityForResult(intent, 10110);
                }
            });

            final TextView tv_like_title = holder.tv_like_title;
            final ImageView btn_like = holder.btn_like;
            // An empty thumb id means the current user has not liked this item: unpressed icon and
            // like label; any other value shows the pressed icon and the cancel label.
            if (projectScheduleInfo.getThumbId().equals("")) {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
                tv_like_title.setText(context.getString(R.string.edit_like));
            } else {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
                tv_like_title.setText(context.getString(R.string.edit_cancellike));
            }

            // A state of 1 counts as finished and offers the "not finished" action; every other
            // state offers "finish".
            if(projectScheduleInfo.getState() == 1){
                btn_finish.setImageResource(R.mipmap.schedule_finish_selected);
                tv_finish_title.setText(R.string.no_finish_title);
            }else{
                btn_finish.setImageResource(R.mipmap.schedule_finish_normal);
                tv_finish_title.setText(R.string.finish_title);
            }

            // Signer names come from the project's groups, so without a cached project the signer
            // and accept lines are cleared and hidden instead.
            if(projectInfo != null){
                updateSingers(projectScheduleInfo, rlt_project_signs, item_memo_signers, tv_accept_content);
            }else{
                item_memo_signers.setText("");
                tv_accept_content.setText("");
                tv_accept_content.setVisibility(View.GONE);
                rlt_project_signs.setVisibility(View.GONE);
            }
            // The accept button is shown only under the rules in needShowAcceptLlt, checked for
            // the current user.
            if(!needShowAcceptLlt(projectScheduleInfo)){
                llt_accept.setVisibility(View.GONE);
            }else{
                llt_accept.setVisibility(View.VISIBLE);
            }
            // Icon and label reflect whether the current user has already accepted or signed; see
            // Isaccepted.
            if(Isaccepted(projectScheduleInfo)){
                btn_accept.setImageResource(R.mipmap.accept_selected);
                tv_accept_title.setText(R.string.no_accept_title);
            }else{
                btn_accept.setImageResource(R.mipmap.accept_normal);
                tv_accept_title.setText(R.string.accept_title);
            }

            // Unlike finish, like and post, accepting is not limited to members of the client
            // group; it is forwarded whenever a listener is set.
            llt_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(projectScheduleSetStateListener != null){
                        projectScheduleSetStateListener.onProjectScheduleSetAcceptState(projectScheduleInfo);
                    }
                }
            });

            llt_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only members of the client group, as computed during this bind, can change
                    // the finished state here.
                    if (inClientProjectGroup) {

                        if(projectScheduleSetStateListener != null){
                            projectScheduleSetStateListener.onProjectScheduleSetFinishState(projectScheduleInfo);
                        }

                    }
                }
            });

            holder.llt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The like button toggles: with no thumb id it asks the listener to like,
                    // otherwise to cancel, passing 1 as the type in both cases.
                    if (inClientProjectGroup) {

                        if (likeListener != null) {

                            if (projectScheduleInfo.getThumbId().equals("")) {

                                likeListener.onListLikeListener(projectScheduleInfo, 1);
                            } else {

                                likeListener.onListCancelLikeListener(projectScheduleInfo, 1);
                            }
                        }

                    }
                }
            });
            holder.llt_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inClientProjectGroup) {

                        if (likeListener != null) {
                           // A reply id of "-1" with an empty name asks for a new top-level post
                           // rather than a reply to an existing one.
                           likeListener.onListPostListener(projectScheduleInfo, "-1", "");
                        }
                    }
                }
            });

            final TextView tv_thumb_content = holder.tv_thumb_content;
            final TextView tv_thumbdown_content = holder.tv_thumbdown_content;
            final MyListView lv_posts = holder.lv_posts;

            // Builds the like, dislike and post sections, which also sets their visibilities.
            updatePostList(tv_thumb_content, tv_thumbdown_content, projectScheduleInfo, lv_posts);

            // Must run last, because it reads the visibilities set by updateSingers,
            // updateFinishContent and updatePostList to decide whether the shared background
            // shows.
            showOrHidePostBg(holder);

            // Tapping a post works only for client group members: one's own post asks to confirm
            // deletion, anyone else's starts a reply addressed to that post and its author.
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (inClientProjectGroup) {

                        // The list position indexes postInfos directly, matching the list that
                        // updatePostList gave the post adapter.
                        final ProjectPostInfo postInfo = projectScheduleInfo.postInfos.get(position);
                        if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                            // The negative button carries the confirm label and performs the
                            // delete through the listener; the positive button carries the cancel
                            // label and only closes the dialog.
                            Dialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(R.string.warm_tips)
                                    .setMessage(R.string.confirm_delete)
                                    .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (likeListener != null) {
                                                likeListener.onListDeletePostListener(projectScheduleInfo, postInfo);

                                            }
                                        }
                                    })
                                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        } else {

                            if(likeListener != null){
                                String replyId = postInfo.getId();
                                likeListener.onListPostListener(projectScheduleInfo, replyId, postInfo.getRemarkName());
                            }
                        }
                    }

                }
            });

        }else if (viewHolder instanceof MyCalendarViewHolder) {
            // Calendar rows show a compact summary with counters, a finish toggle and up to three
            // file thumbnails.
            MyCalendarViewHolder holder = (MyCalendarViewHolder) viewHolder;
            final ProjectScheduleInfo projectScheduleInfo = getItem(position);
            projectInfo = GlobalData.getInstace().getProject(projectScheduleInfo.getProjectId());
            if(projectInfo != null) {
                // Only set when the project is found; the calendar handlers do not read this
                // value.
                inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
            }
            final ImageView img_head = holder.img_head;
            final LinearLayout llt_go_detail = holder.llt_go_detail;
            final TextView tv_red_round = holder.tv_red_round;
            final TextView tv_item_level = holder.tv_item_level;
            final TextView item_title = holder.item_title;
            final MyGridView gv_item_memo_files = holder.gv__memo_files;
            // The "is_show_image" preference, true by default, decides whether file thumbnails
            // appear in calendar rows.
            Boolean is_show_tip = (Boolean)SharedPreferencesHelper.getInstance().getData("is_show_image", true);
            TextView tv_creater = holder.tv_item_creater;
            TextView tv_create_time = holder.tv_item_date;
            TextView read_num = holder.read_num;
            TextView good_num = holder.good_num;
            TextView post_num = holder.post_num;
            LinearLayout llt_finish = holder.llt_finish;
            TextView tv_finish_title = holder.tv_finish_title;
            ImageView btn_finish = holder.btn_finish;
            TextView tv_item_project_name = holder.tv_item_project_name;

            if(projectScheduleInfo.getIsRead() ==1){
                tv_red_round.setVisibility(View.INVISIBLE);
            }else{
                tv_red_round.setVisibility(View.VISIBLE);
            }
            setLevel(tv_item_level, projectScheduleInfo.getPriority());

            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(projectScheduleInfo.getResponsibleUserId());
            if(userInfo != null) {
                RUtils.setSmallHead(img_head, userInfo.getFaceImage());
            }else {
                RUtils.setSmallHead(img_head, projectScheduleInfo.getFaceImage());
            }

            String Title = projectScheduleInfo.getTitle();
            String content = projectScheduleInfo.getMem();
            if(RUtils.isEmpty(Title)){
                Title = RUtils.subTitle(content);
            }
            item_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));

            // The plan date is stored with the marker "@Date@", which is removed before parsing;
            // the remainder must be a plain number for Long.parseLong, and it is then formatted by
            // Utils.secondToTime.
            String time = projectScheduleInfo.getPlanDate();
            time = time.replace("@Date@", "");
            String creater = projectScheduleInfo.getResponsibleUserName();
            RUtils.setTextView(tv_creater, creater, 4);
            tv_create_time.setText(Utils.secondToTime(Long.parseLong(time)));
            String projectName = "";
            // Looked up again and captured as rowProjectInfo so the finish handler checks the
            // member type of this row's project, not whatever the field holds when it is tapped.
            projectInfo = GlobalData.getInstace().getProject(projectScheduleInfo.getProjectId());
            final ProjectInfo rowProjectInfo = projectInfo;
            if(projectInfo != null){
                projectName = projectInfo.getName();
            }
            RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName), 6);

            // Counters are appended to an empty string so TextView gets text rather than an int,
            // which it would treat as a resource id.
            good_num.setText(projectScheduleInfo.getThumbCount() + "");
            post_num.setText(projectScheduleInfo.getPostCount() + "");
            read_num.setText(projectScheduleInfo.getReadCount() + "");

            if(projectScheduleInfo.getState() == 1){
                btn_finish.setImageResource(R.mipmap.schedule_finish_selected);
                tv_finish_title.setText(R.string.no_finish_title);
            }else{
                btn_finish.setImageResource(R.mipmap.schedule_finish_normal);
                tv_finish_title.setText(R.string.finish_title);
            }

            // Here the finish action is gated by the project's member type rather than by client
            // group membership; nothing happens when the project is not cached.
            llt_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // visitors may not change the finish state
                    if(rowProjectInfo != null && rowProjectInfo.getMemberType() != Constant.MEMBERTYPE_YOUKE){
                        if(projectScheduleSetStateListener != null){
                            projectScheduleSetStateListener.onProjectScheduleSetFinishState(projectScheduleInfo);
                        }
                    }
                }
            });

            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = projectScheduleInfo.getResponsibleUserId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);

                }
            });
            // Calendar rows use the counting variant, so the first open raises the read count and
            // refreshes the adapter to show the new number.
            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyItemStateAndChangeReadCount(projectScheduleInfo, false, tv_red_round);
                    Intent intent = new Intent(context, EditScheduleActivity.class);
                    intent.putExtra("projectshowtype", 5);
                    intent.putExtra("scheduleinfo", projectScheduleInfo);
                    ((Activity)context).startActivityForResult(intent, 10110);
                }
            });

            // Guarded so a calendar layout without the file grid still binds.
            if(gv_item_memo_files != null) {
                ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
                final List<ProjectFileInfo> projectFileInfos = projectScheduleInfo.fileInfos;
                // Calendar rows show at most three files and, unlike full rows, report no count of
                // the remaining ones.
                int maxlength = 3;
                if(projectFileInfos.size()<3) {
                    maxlength = projectFileInfos.size();
                }
                imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0, maxlength));
                // With images turned off the grid's adapter is removed and the grid is hidden, so
                // a recycled row does not keep showing another item's thumbnails.
                if(is_show_tip) {
                    gv_item_memo_files.setVisibility(View.VISIBLE);
                    gv_item_memo_files.setAdapter(imageServicePathGridAdapter);
                }else{
                    gv_item_memo_files.setAdapter(null);
                    gv_item_memo_files.setVisibility(View.GONE);
                }
                gv_item_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        final ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                        String ext = projectFileInfo.getFileExt();

                        // Only opening a preview marks the item read here; downloading a non-media
                        // file leaves the read state and count unchanged.
                        if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                            modifyItemStateAndChangeReadCount(projectScheduleInfo, false, tv_red_round);
                            String createPersonId = projectScheduleInfo.getCreatePersonId();
                            Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                            intent.putExtra("photo_list", (Serializable) projectFileInfos);
                            intent.putExtra("current_position", position);
                            intent.putExtra("no_edit", true);
                            intent.putExtra("ProjectId", projectScheduleInfo.getProjectId());
                            intent.putExtra("CreatePersonId", createPersonId);
                            intent.putExtra("Mem", RUtils.subTitle(projectScheduleInfo.getMem(), 800));
                            context.startActivity(intent);
                        } else {
                            RUtils.downloadFile(context, projectFileInfo.getFullFilePath());
                        }
                   }
                });

                gv_item_memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                  @Override
                    public boolean onTouchInvalidPosition(int touchPosition) {
                        modifyItemStateAndChangeReadCount(projectScheduleInfo, false, tv_red_round);
                        Intent intent = new Intent(context, EditScheduleActivity.class);
                        intent.putExtra("projectshowtype", 5);
                        intent.putExtra("scheduleinfo", projectScheduleInfo);
                        ((Activity)context).startActivityForResult(intent, 10110);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Maps priorities 1 to 4 onto badge images; any other value leaves the badge's background as
     * it was, which on a recycled view is the previous row's badge.
     */
    private void setLevel(TextView tv_item_level, int priority) {

        if(priority == 1){
            tv_item_level.setBackgroundResource(R.mipmap.level_first);
        }
        if(priority == 2){
            tv_item_level.setBackgroundResource(R.mipmap.level_sec);
        }
        if(priority == 3){
            tv_item_level.setBackgroundResource(R.mipmap.level_third);
        }
        if(priority == 4){
            tv_item_level.setBackgroundResource(R.mipmap.level_four);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? scheduleInfos.size() : scheduleInfos.size() + 1;
    }

    /**
     * Converts an adapter position into a list index by removing the header offset. Example: with
     * a header, position 1 reads index 0; without one, position 1 reads index 1.
     */
    public ProjectScheduleInfo getItem(int position) {
        return mHeaderView == null ? scheduleInfos.get(position) : scheduleInfos.get(position - 1);
    }

    /**
     * Wraps the owner's header view; onBindViewHolder binds nothing into it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Fills the signer line and the accept line for one full-layout row, using the group members
     * of the project held in the projectInfo field. Signers whose user is not a member of the
     * schedule's group are skipped; if the group is not found no names are collected. As a side
     * effect it stores the current user's sign id on the schedule.
     */
    public void updateSingers(ProjectScheduleInfo projectScheduleInfo, RelativeLayout rlt_project_signs, TextView item_memo_signers, TextView tv_accept_content){
        String signedString = "";
        String unSignedString = "";
        String signerText = "";
        String acceptSign = "";
        String finishString = "";
        item_memo_signers.setText("");
        tv_accept_content.setText("");

        SubProjectInfo subProjectInfo = null;
        // Finds the group whose id equals the schedule's group id; the first match wins.
        for(SubProjectInfo subProjectInfo1 : projectInfo.subProjectInfos){
            if(subProjectInfo1.getId().equals(projectScheduleInfo.getProjectGroupId())){
                subProjectInfo = subProjectInfo1;
                break;
            }
        }
        if(subProjectInfo != null) {
            for (ProjectSignInfo projectSignInfo : projectScheduleInfo.signInfos) {
                for (MemberInfo m : subProjectInfo.members) {
                    if (projectSignInfo.getUserId().equals(m.getUserId())) {
                        // A sign state of 1 counts as signed and the name is shortened by
                        // getSubString with a limit of 10; any other state counts as not signed
                        // and keeps the full remark name. Each name gets a trailing comma that is
                        // trimmed below.
                        if (projectSignInfo.getSignState() == 1) {
                            signedString += RUtils.getSubString(m.getRemarkName(), 10) + ",";
                        } else {
                            unSignedString += m.getRemarkName() + ",";
                        }
                        if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                            projectScheduleInfo.setSignId(projectSignInfo.getId());
                        }
                        // Stops at the first member matching this sign entry, so each sign entry
                        // adds at most one name.
                        break;
                    }
                }
            }
        }
        String center = "";
        // The "joiner" label is written only when at least one name was collected; the view was
        // cleared above, so rows without names stay empty.
        if ((!unSignedString.equals("")) || (!signedString.equals(""))) {
            signerText = context.getString(R.string.joiner);
            item_memo_signers.setText(signerText);
        }
        // A comma joins the two groups only when both exist. Example: signed "X,Y," and unsigned
        // "Z," display as the label, then "X,Y" in the signed color, then ",", then "Z" in the
        // normal text color.
        if(!unSignedString.equals("") && !signedString.equals("")){
            center = ",";
        }
        if(!signedString.equals("")){

            // Drops the trailing comma; the trimmed value is reused for the accept line below.
            signedString = signedString.substring(0, signedString.length()-1);
            SpannableStringBuilder style=new SpannableStringBuilder(signedString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),0,signedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.append(style);
            item_memo_signers.append(center);
        }
        if(!unSignedString.equals("")){

            unSignedString = unSignedString.substring(0, unSignedString.length()-1);
            SpannableStringBuilder unstyle = new SpannableStringBuilder(unSignedString);
            unstyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_text_value)), 0, unSignedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.append(unstyle);
        }

        // The signer block's visibility follows the count of sign entries, even when none of them
        // matched a group member.
        if(projectScheduleInfo.signInfos.size()>0){
            rlt_project_signs.setVisibility(View.VISIBLE);
        }else{
            rlt_project_signs.setVisibility(View.GONE);
        }
        String acceptCenter = "";
        // The responsible user appears on the accept line only when they have accepted and are not
        // already one of the signers, which keeps a name from appearing twice.
        if(!accepterInSigners(projectScheduleInfo) && projectScheduleInfo.getAccept() == 1) {
            acceptSign = RUtils.getSubString(projectScheduleInfo.getResponsibleUserName(), 10);
        }
        // Example: responsible name "X" and signed names "Y,Z" give "X,Y,Z"; if only one part is
        // present no comma is added.
        if(acceptSign.length()>0 && signedString.length()>0){
            acceptCenter = ",";
        }
        finishString = acceptSign +acceptCenter+ signedString;

        if(finishString.length()>0){
            // The accept icon is placed before the names; the line is hidden when no name is
            // present.
            tv_accept_content.append(getAcceptOrFinishThumbImage(R.mipmap.accept_selected));
            tv_accept_content.append(finishString);

            tv_accept_content.setVisibility(View.VISIBLE);
        }else{
            tv_accept_content.setVisibility(View.GONE);
        }
    }


    /**
     * True when any sign entry belongs to the schedule's responsible user; an empty sign list
     * gives false.
     */
    public boolean accepterInSigners(ProjectScheduleInfo projectScheduleInfo){


        for(ProjectSignInfo projectSignInfo : projectScheduleInfo.signInfos) {
            if(projectSignInfo.getUserId().equals(projectScheduleInfo.getResponsibleUserId())){
                return true;

            }
        }
        return false;
    }

    /**
     * True only when the schedule's group is in the global cache, the current user did not create
     * the schedule, and the current user is either the responsible user or has a sign entry.
     */
    public boolean needShowAcceptLlt(ProjectScheduleInfo projectScheduleInfo){
        SubProjectInfo subProjectInfo = GlobalData.getInstace().getProjectGroup(projectScheduleInfo.getProjectGroupId());

        if(subProjectInfo != null){
            if(!projectScheduleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                if (projectScheduleInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId()) || needSign(projectScheduleInfo)){
                return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any sign entry belongs to the current user; it does not look at the sign state.
     */
    public boolean needSign(ProjectScheduleInfo projectScheduleInfo){

        for(ProjectSignInfo projectSignInfo : projectScheduleInfo.signInfos) {
            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                return true;
            }
        }
        return false;
    }
    /**
     * True when the current user is the responsible user and the schedule's accept flag is 1, or
     * when the current user has a sign entry with a sign state of 1; otherwise false.
     */
    public boolean Isaccepted(ProjectScheduleInfo projectScheduleInfo){

        if(projectScheduleInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId())){
            if(projectScheduleInfo.getAccept() == 1){
                return true;
            }
        }
        for(ProjectSignInfo projectSignInfo : projectScheduleInfo.signInfos) {
            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                if(projectSignInfo.getSignState() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds an icon span followed by a space and the name; postType 1 picks the like icon and 3
     * the dislike icon, and callers here pass only those two values.
     */
    public SpannableString getThumbImage(String remarkname, int postType){
        Drawable imageDrawable = null;
        if(postType == 1){
            imageDrawable = context.getResources().getDrawable(R.mipmap.good_thumb);
        }else if(postType == 3){
            imageDrawable = context.getResources().getDrawable(R.mipmap.bad);
        }
        // The icon is given fixed 50 by 50 pixel bounds, and the span replaces the two bracket
        // characters at indices 0 and 1, so only the icon and the following space remain visible.
        imageDrawable.setBounds(0, 0, 50, 50);
        ImageSpan span = new VerticalImageSpan(imageDrawable);
        SpannableString spannableString = new SpannableString("[] " +remarkname);
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Same icon span as getThumbImage but for any drawable resource and with no text after the
     * space.
     */
    public SpannableString getAcceptOrFinishThumbImage(int res){
        Drawable imageDrawable = context.getResources().getDrawable(res);
        imageDrawable.setBounds(0, 0, 50, 50);
        ImageSpan span = new VerticalImageSpan(imageDrawable);
        SpannableString spannableString = new SpannableString("[] ");
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A state of 0 hides the finished line; any other state shows the finish icon, the finisher's
     * name shortened with a limit of 10, three spaces, and the finish date. The text is cleared
     * first so appends never stack up on a recycled view.
     */
    public void updateFinishContent(TextView tv_finish_content, ProjectScheduleInfo scheduleInfo){

        tv_finish_content.setText("");
        if(scheduleInfo.getState() == 0){
            tv_finish_content.setVisibility(View.GONE);
        }else{
            tv_finish_content.setVisibility(View.VISIBLE);
            tv_finish_content.setText(getAcceptOrFinishThumbImage(R.mipmap.schedule_finish_selected));
            tv_finish_content.append(RUtils.getSubString(scheduleInfo.getFinishUserName(), 10)+ "   ");
            tv_finish_content.append(Utils.secondToDateTime(scheduleInfo.getFinishDate()));
        }
    }
    /**
     * The post background is shown when at least one of the accept, finish, like, dislike or post
     * views is visible, and hidden when all are hidden.
     */
    public void showOrHidePostBg(MyViewHolder myViewHolder){

        if(myViewHolder.tv_accept_content.getVisibility() == View.VISIBLE || myViewHolder.tv_finish_content.getVisibility() == View.VISIBLE || myViewHolder.tv_thumb_content.getVisibility() == View.VISIBLE || myViewHolder.tv_thumbdown_content.getVisibility() == View.VISIBLE || myViewHolder.lv_posts.getVisibility() == View.VISIBLE)
        {
            myViewHolder.llt_post_bg.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.llt_post_bg.setVisibility(View.GONE);
        }
    }
    /**
     * Removes like entries with an empty remark name from the model itself; they are gathered
     * first and removed afterwards so the list is not changed while the loop walks it.
     */
    public void clearThumbInfos(BaseProjectModuleInfo baseProjectModuleInfo){
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for(ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbInfos){
            if(RUtils.isEmpty(projectPostInfo.getRemarkName())){
                projectPostInfos.add(projectPostInfo);
            }
        }
        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }
    /**
     * Rebuilds the like line, the dislike line and the post list from scratch on each bind; each
     * line starts with its icon and is hidden when its list is empty.
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo supervisionInfo, MyListView lv_posts){
        // Runs first so the like count and names below ignore entries without a name; dislike
        // entries are not filtered.
        clearThumbInfos(supervisionInfo);
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        if(supervisionInfo.thumbInfos.size() > 0){
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        }else{
            tv_thumb_content.setVisibility(View.GONE);
        }
        if(supervisionInfo.thumbDownInfos.size() > 0){

            tv_thumbdown_content.append(getThumbImage("", 3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        }else{
            tv_thumbdown_content.setVisibility(View.GONE);
        }

        if(supervisionInfo.postInfos.size() > 0){
            lv_posts.setVisibility(View.VISIBLE);
        }else{
            lv_posts.setVisibility(View.GONE);
        }

        // Names are comma separated and HTML-escaped before being wrapped in a font tag, so
        // characters such as < or & in a name show as text instead of being parsed as markup.
        for(int i=0; i< supervisionInfo.thumbInfos.size(); i++) {
            if(i>0){
                tv_thumb_content.append(",");
            }
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(supervisionInfo.thumbInfos.get(i).getRemarkName()) + "</font>"));
        }

        for(int i=0; i< supervisionInfo.thumbDownInfos.size(); i++) {
            if(i>0){
                tv_thumbdown_content.append(",");
            }
            // String.valueOf turns a missing remark name into the text "null" rather than failing
            // in htmlEncode.
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(String.valueOf(supervisionInfo.thumbDownInfos.get(i).getRemarkName())) + "</font>"));
        }
        // A new post adapter over this item's posts replaces the field each time, so the list
        // shows only the bound item's posts.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    /**
     * On the first open it sets the read flag, raises the read count by one, refreshes the whole
     * adapter so the calendar counter redraws, and informs the listener. Later calls only hide the
     * dot. Example: an unread item with read count 4 becomes read with count 5.
     */
    public void modifyItemStateAndChangeReadCount(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink, TextView tv_red_round){
        if(baseProjectModuleInfo.getIsRead() == 0){
            baseProjectModuleInfo.setIsRead(1);
            baseProjectModuleInfo.setReadCount(baseProjectModuleInfo.getReadCount()+1);
            notifyDataSetChanged();
            if(onModuleStateListener != null){
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }
    /**
     * Same first-open handling without changing the read count or refreshing the adapter; the dot
     * is hidden directly on the given view.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink,  TextView tv_red_round){
        if(baseProjectModuleInfo.getIsRead() == 0){
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null){
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }
    /**
     * Only updates the model and informs the listener; no view is touched and the adapter is not
     * refreshed.
     */
    public void modifyItemStateUnnotifyData(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink){
        if(baseProjectModuleInfo.getIsRead() == 0){
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null){
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
    }
    /**
     * Holds the views of the compact calendar row, looked up once by id when the holder is
     * created.
     */
    public static class  MyCalendarViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llt_go_detail;
        TextView tv_red_round;
        TextView tv_item_level;
        TextView tv_item_date;
        TextView tv_item_creater;
        TextView tv_item_project_name;
        TextView tv_item_project_group_name;
        TextView tv_item_content;
        TextView tv_item_split;
        TextView item_title;
        MyGridView gv__memo_files;
        ImageView img_head;
        TextView read_num;
        TextView good_num;
        TextView post_num;

        LinearLayout llt_finish;
        TextView tv_finish_title;
        ImageView btn_finish;
        TextView tv_memo_item_location;

        public MyCalendarViewHolder(View v){
            super(v);
            tv_memo_item_location = AbViewHolder.get(v, R.id.tv_memo_item_location);
            llt_go_detail = AbViewHolder.get(v, R.id.llt_go_detail);
            tv_red_round = AbViewHolder.get(v, R.id.tv_red_round);
            tv_item_date = AbViewHolder.get(v, R.id.tv_item_date);
            tv_item_creater = AbViewHolder.get(v, R.id.tv_item_creater);
            tv_item_project_name = AbViewHolder.get(v, R.id.tv_item_project_name);
            tv_item_project_group_name = AbViewHolder.get(v, R.id.tv_item_project_group_name);
            tv_item_content = AbViewHolder.get(v, R.id.tv_item_content);
            item_title = AbViewHolder.get(v, R.id.item_title);
            tv_item_split = AbViewHolder.get(v, R.id.tv_item_split);
            img_head = AbViewHolder.get(v, R.id.head);
            gv__memo_files = AbViewHolder.get(v, R.id.gv_item_memo_files);
            tv_item_level = AbViewHolder.get(v, R.id.tv_item_level);
            read_num = AbViewHolder.get(v, R.id.read_num);
            good_num = AbViewHolder.get(v, R.id.good_num);
            post_num = AbViewHolder.get(v, R.id.post_num);
            tv_finish_title = AbViewHolder.get(v, R.id.tv_finish_title);
            btn_finish = AbViewHolder.get(v, R.id.btn_finish);
            llt_finish = AbViewHolder.get(v, R.id.llt_finish);
        }
    }

    /**
     * Holds the views of the full schedule row, looked up once by id when the holder is created;
     * onBindViewHolder reads them on every bind.
     */
    public static class  MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llt_post_bg;
        LinearLayout llt_go_detail;
        RelativeLayout rlt_project_signs;
        TextView tv_red_round;
        TextView tv_item_date;
        TextView tv_item_creater;
        TextView tv_item_project_name;
        TextView tv_item_project_group_name;
        TextView tv_item_memo_content;
        TextView tv_item_split;
        TextView item_project_period;
        TextView item_memo_signers;

        TextView item_memo_title;
        MyGridView gv__memo_files;
        ImageView img_head;
        LinearLayout llt_edit_post;
        TextView tv_like_title;
        ImageView btn_like;
        TextView tv_post_title;
        ImageView btn_post;
        TextView tv_thumb_content;
        TextView tv_thumbdown_content;
        MyListView lv_posts;
        TextView tv_item_level;
        TextView tv_item_responsible;
        ImageView btn_accept;
        TextView tv_accept_title;
        ImageView btn_finish;
        TextView tv_finish_title;
        TextView tv_accept_content;
        TextView tv_finish_content;

        LinearLayout llt_finish;
        LinearLayout llt_accept;
        LinearLayout llt_like;
        LinearLayout llt_post;

        ImageView show_location_image;
        TextView tv_memo_item_location;

        public MyViewHolder(View v) {
            super(v);
            show_location_image = AbViewHolder.get(v, R.id.show_location_image);
            tv_memo_item_location = AbViewHolder.get(v, R.id.tv_memo_item_location);
            llt_post_bg = AbViewHolder.get(v, R.id.llt_post_bg);
            llt_go_detail = AbViewHolder.get(v, R.id.llt_go_detail);
            rlt_project_signs = AbViewHolder.get(v, R.id.rlt_project_signs);
            tv_red_round = AbViewHolder.get(v, R.id.tv_red_round);
            tv_item_date = AbViewHolder.get(v, R.id.tv_item_date);
            tv_item_creater = AbViewHolder.get(v, R.id.tv_item_creater);
            tv_item_project_name = AbViewHolder.get(v, R.id.tv_item_project_name);
            tv_item_project_group_name = AbViewHolder.get(v, R.id.tv_item_project_group_name);
            tv_item_memo_content = AbViewHolder.get(v, R.id.tv_item_memo_content);
            tv_item_split = AbViewHolder.get(v, R.id.tv_item_split);
            item_project_period = AbViewHolder.get(v, R.id.item_project_period);
            item_memo_signers = AbViewHolder.get(v, R.id.item_memo_signers);

            item_memo_title = AbViewHolder.get(v, R.id.item_memo_title);
            gv__memo_files = AbViewHolder.get(v, R.id.gv_item_memo_files);
            img_head = AbViewHolder.get(v, R.id.head);
            llt_edit_post = AbViewHolder.get(v, R.id.llt_edit_post);
            tv_like_title = AbViewHolder.get(v, R.id.tv_like_title);
            btn_like = AbViewHolder.get(v, R.id.btn_like);
            tv_post_title = AbViewHolder.get(v, R.id.tv_post_title);
            btn_post = AbViewHolder.get(v, R.id.btn_post);
            tv_thumb_content = AbViewHolder.get(v, R.id.tv_thumb_content);
            tv_thumbdown_content = AbViewHolder.get(v, R.id.tv_thumbdown_content);
            lv_posts = AbViewHolder.get(v, R.id.lv_posts);
            tv_item_level = AbViewHolder.get(v, R.id.tv_item_level);
            tv_item_responsible = AbViewHolder.get(v, R.id.tv_item_responsible);
            btn_accept = AbViewHolder.get(v, R.id.btn_accept);
            tv_accept_title = AbViewHolder.get(v, R.id.tv_accept_title);
            btn_finish = AbViewHolder.get(v, R.id.btn_finish);
            tv_finish_title = AbViewHolder.get(v, R.id.tv_finish_title);
            tv_accept_content = AbViewHolder.get(v, R.id.tv_accept_content);
            tv_finish_content = AbViewHolder.get(v, R.id.tv_finish_content);
            llt_finish = AbViewHolder.get(v, R.id.llt_finish);
            llt_accept = AbViewHolder.get(v, R.id.llt_accept);
            llt_like = AbViewHolder.get(v, R.id.llt_like);
            llt_post = AbViewHolder.get(v, R.id.llt_post);
        }
    }
}
