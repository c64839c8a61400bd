/*
 * Shows project supervision records as RecyclerView rows, with an optional header view at position
 * 0. The host sets the record list, listeners and header through setters before the list is
 * displayed. onBindViewHolder fills each row from its record and from the project cached in
 * GlobalData, and it wires clicks that open other activities or pass the record to the listeners
 * for like, comment, delete and read-state changes. The read flag lives on the record itself:
 * modifyItemState changes it from unread to read once, notifies the state listener and hides the
 * row's red dot. updatePostList rebuilds the like, dislike and comment views on every bind.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecycleProjectSuppervisionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, resources, dialogs and starting activities; rows that open the edit
     * screen cast it to Activity, so it must be an Activity when those clicks happen.
     */
    public Context context;
    /**
     * Must be set before the RecyclerView asks for the item count; the row at adapter position p
     * shows element p-1.
     */
    private List<ProjectSupervisionInfo> supervisionInfos;
    /**
     * Overwritten with the bound row's project on every bind, so outside binding it holds the last
     * bound row's project rather than a fixed one.
     */
    private ProjectInfo projectInfo;
    /**
     * Refreshed on a bind only when that row's project is found, so it can keep an earlier row's
     * value; the per-row flag computed in bind is what the click handlers read.
     */
    private boolean inClientProjectGroup;
    public ListLikeListener likeListener; //点赞 评论监听
    /**
     * Replaced by a fresh adapter in every updatePostList call, so a value given to setPostAdapter
     * lasts only until the next bind.
     */
    private ProjectPostAdapter postAdapter;
    private OnGetUserInfoListener onGetUserInfoListener;//点击头像监听
    private RecycleProjectMemoAdapter.ShowLocationListener showLocationListener;//地图查看
    private OnModuleStateListener onModuleStateListener;

    /**
     * When null, getItemViewType reports every position as a normal row.
     */
    private View mHeaderView;
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;

    public RecycleProjectSuppervisionAdapter(Context context){
        this.context=context;
    }

    public void setShowLocationListener(RecycleProjectMemoAdapter.ShowLocationListener showLocationListener) { this.showLocationListener = showLocationListener; }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setmHeaderView(View mHeaderView){
        this.mHeaderView=mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 counts as the header only when a header view has been set.
        if (mHeaderView==null){
            return TYPE_NORMAL;
        }
        if (position==0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    public void setPostAdapter(ProjectPostAdapter postAdapter) {
        this.postAdapter = postAdapter;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setSupervisionInfos(List<ProjectSupervisionInfo> supervisionInfos) {
        this.supervisionInfos = supervisionInfos;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header holder wraps the same mHeaderView instance each time; rows inflate
        // project_supervision_item without a parent.
        if (mHeaderView!=null&&viewType==TYPE_HEADER){
            holder=new HeaderViewHolder(mHeaderView);
        }else {
            View itemView=View.inflate(context, R.layout.project_supervision_item,null);
            holder=new MyViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // Adapter positions run one ahead of list indexes because of the header slot: position
            // 3 shows supervisionInfos.get(2).
            final ProjectSupervisionInfo supervisionInfo=getItem(position);
            LinearLayout llt_go_detail=holder.llt_go_detail;

            // projectInfo and inClientProjectGroup are fields shared by all rows, so click handlers
            // use this row's membership as captured when bound; a project that is not found counts
            // as not in the group.
            projectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());
            if (projectInfo != null) {
                inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
            }
            final boolean rowInClientProjectGroup = projectInfo != null && inClientProjectGroup;

            final TextView tv_red_round = holder.tv_red_round;

            // A value of 1 hides the unread dot with INVISIBLE, which keeps its space in the
            // layout; any other value shows the dot.
            if (supervisionInfo.getIsRead() == 1) {
                tv_red_round.setVisibility(View.INVISIBLE);
            } else {
                tv_red_round.setVisibility(View.VISIBLE);
            }


            TextView tv_item_date = holder.tv_item_date;
            TextView tv_item_split = holder.tv_item_split;
            TextView tv_item_project_name = holder.tv_item_project_name;
            TextView tv_item_project_group_name = holder.tv_item_project_group_name;
            TextView item_project_period=holder.item_project_period;
            TextView tv_item_supervision_content = holder.tv_item_supervision_content;
            TextView tv_item_nickname = holder.tv_item_nickname;
            ImageView img_head=holder.img_head;
            MyGridView gv__memo_files = holder.gv__memo_files;
            // A new grid adapter is made on each bind, and the file list is captured as final for
            // the grid click handler below.
            final ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
            final List<ProjectFileInfo> projectFileInfos = supervisionInfo.fileInfos;
            // At most nine thumbnails are shown: with 12 files, maxlength is 9, subList(0, 9) is
            // displayed and setAddlength receives 3, the count left out; with 4 files all four
            // show and 0 is passed.
            int maxlength = projectFileInfos.size() < 9 ? projectFileInfos.size() : 9;
            imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0, maxlength));
            imageServicePathGridAdapter.setAddlength(projectFileInfos.size() - maxlength);
            gv__memo_files.setAdapter(imageServicePathGridAdapter);

            String projectMemoInfoPosition = supervisionInfo.getPosition();
            // The location icon and text appear only for a non-empty position string, and the text
            // is passed through RUtils.getSubString with a limit of 16.
            if(!RUtils.isEmpty(projectMemoInfoPosition)){
                holder.show_location_image.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setVisibility(View.VISIBLE);
                holder.tv_memo_item_location.setText(RUtils.getSubString(projectMemoInfoPosition,16));
            }else{
                holder.show_location_image.setVisibility(View.GONE);
                holder.tv_memo_item_location.setVisibility(View.GONE);
            }

            RUtils.setSmallHead(img_head,supervisionInfo.getFaceImage());

            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The creator is looked up among all cached users at click time, and the raw
                    // creator id is handed to the listener along with the lookup result.
                    String createPersonId = supervisionInfo.getCreatePersonId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo,createPersonId);
                }
            });
            holder.tv_memo_item_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showLocationListener !=null ){
                        // Resolves the record through the position captured at bind, and does
                        // nothing when no location listener is set.
                        showLocationListener.showLocation(getItem(position));
                    }
                }
            });

            tv_item_nickname.setText(supervisionInfo.getRemarkName());
            RUtils.setTextView(tv_item_nickname,RUtils.filerEmpty(supervisionInfo.getRemarkName()));
            tv_item_date.setText(Utils.secondToDateTime(supervisionInfo.getCreateDate()));

            // The project name stays an empty string when the project is not in the global cache.
            String projectName="";
            String projectGroupName = supervisionInfo.getProjectGroupName();
            if (projectInfo!=null){
                projectName=projectInfo.getName();
            }
            RUtils.setTextView(tv_item_project_name,RUtils.filerEmpty(projectName));
            RUtils.setTextView(tv_item_project_group_name,RUtils.filerEmpty(projectGroupName));

            item_project_period.setText(supervisionInfo.getProjectPhaseName());

            // The dash appears only when both the phase name and the project name are non-empty;
            // otherwise it is cleared, so a recycled row does not keep an old dash.
            if(RUtils.isEmpty(supervisionInfo.getProjectPhaseName())||projectInfo==null||
                    RUtils.isEmpty(projectInfo.getName())){
                tv_item_split.setText("");
            }else{
                tv_item_split.setText("-");
            }

            // The content view is hidden when the text is empty; otherwise the text is shortened
            // by RUtils.subTitle to 600 and converted to emoji spans.
            if (RUtils.isEmpty(supervisionInfo.getMem())){
                tv_item_supervision_content.setVisibility(View.GONE);
            }else {
                tv_item_supervision_content.setVisibility(View.VISIBLE);
                tv_item_supervision_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(supervisionInfo.getMem(),600),true));
            }
            gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the grid cell index, not the row position; it equals the
                    // index into projectFileInfos because the shown sublist starts at 0.
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String ext = projectFileInfo.getFileExt();

                    // Opening any file first marks the record as read and hides the dot.
                    modifyItemState(supervisionInfo,false,tv_red_round);

                    // Images and videos open the preview screen with the whole file list and the
                    // tapped index, so it can page past the nine thumbnails; any other type is
                    // downloaded by its full path.
                    if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                        String createPersonId = supervisionInfo.getCreatePersonId();
                        Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                        intent.putExtra("current_position", position);
                        intent.putExtra("no_edit", true);
                        intent.putExtra("ProjectId",supervisionInfo.getProjectId());
                        // The preview receives the text shortened to 800, longer than the 600
                        // shown in the row.
                        intent.putExtra("Mem",RUtils.subTitle(supervisionInfo.getMem(),800));
                        intent.putExtra("SourceId",supervisionInfo.getId());
                        intent.putExtra("SourceType",supervisionInfo.getSourceType());
                        intent.putExtra("CreatePersonId",createPersonId);
                        context.startActivity(intent);
                    } else {
                        RUtils.downloadFile(context,projectFileInfo.getFullFilePath());
                    }
                }
            });

            // A touch on the grid that lands on no cell acts like a tap on the row body: it marks
            // the record read and opens the edit screen.
            gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    modifyItemState(supervisionInfo,false,tv_red_round);
                    Intent intent = new Intent(context, EditSupervisionActivity.class);
                    intent.putExtra("projectshowtype", 5);
                    intent.putExtra("supervisioninfo", supervisionInfo);
                    ((Activity) context).startActivityForResult(intent, 10102);
                    return false;
                }
            });

            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyItemState(supervisionInfo,false,tv_red_round);
                    Intent intent = new Intent(context, EditSupervisionActivity.class);
                    intent.putExtra("projectshowtype", 5);
                    intent.putExtra("supervisioninfo", supervisionInfo);
                    ((Activity) context).startActivityForResult(intent, 10102);
                }
            });

            LinearLayout llt_edit_post= holder.llt_edit_post;
            final TextView tv_like_title=holder.tv_like_title;
            final ImageView btn_like=holder.btn_like;

            // An empty thumb id means the current user has not liked the record; any other value
            // shows the pressed icon and the cancel label. The click handlers read the id again at
            // click time instead of using this bind-time state.
            if (supervisionInfo.getThumbId().equals("")){
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
                tv_like_title.setText(context.getString(R.string.edit_like));
            }else {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
                tv_like_title.setText(context.getString(R.string.edit_cancellike));
            }

            btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and the label run the same logic; nothing happens unless the row's
                    // project was found and the user is in its client group, and both calls pass 1
                    // as the type argument.
                    if (rowInClientProjectGroup){
                        if (likeListener!=null){
                            if (supervisionInfo.getThumbId().equals("")) {
                                likeListener.onListLikeListener(supervisionInfo, 1);
                            }else {
                                likeListener.onListCancelLikeListener(supervisionInfo, 1);
                            }
                        }
                    }
                }
            });

            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowInClientProjectGroup){
                        if (likeListener!=null){
                            if (supervisionInfo.getThumbId().equals("")) {
                                likeListener.onListLikeListener(supervisionInfo, 1);
                            }else {
                                likeListener.onListCancelLikeListener(supervisionInfo, 1);
                            }
                        }
                    }
                }
            });

            TextView tv_post_title=holder.tv_post_title;
            final ImageView btn_post=holder.btn_post;

            btn_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowInClientProjectGroup){
                        if (likeListener!=null){
                            // "-1" with an empty name starts a top-level comment; a reply to an
                            // existing comment passes that comment's id and remark name instead.
                            likeListener.onListPostListener(supervisionInfo, "-1", "");
                        }
                    }
                }
            });

            tv_post_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowInClientProjectGroup){
                        if (likeListener!=null){
                            likeListener.onListPostListener(supervisionInfo, "-1", "");
                        }
                    }
                }
            });

            TextView tv_thumb_content=holder.tv_thumb_content;
            TextView tv_thumbdown_content=holder.tv_thumbdown_content;
            MyListView lv_posts=holder.lv_posts;

            // Must run before showOrHidePostBg, which reads visibility after updatePostList has
            // set it on the row's thumb and post views.
            updatePostList(tv_thumb_content, tv_thumbdown_content, supervisionInfo, lv_posts);

            showOrHidePostBg(holder.llt_post_bg);

            // Tapping your own comment asks for confirmation to delete it; tapping someone else's
            // comment starts a reply to it. Both are gated by the row's group flag.
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (rowInClientProjectGroup) {
                        // This position indexes postInfos, the same list set on the post adapter
                        // in updatePostList.
                        final ProjectPostInfo postInfo = supervisionInfo.postInfos.get(position);
                        if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                            // The negative button carries the confirm label and runs the delete;
                            // the positive button carries the cancel label and only closes the
                            // dialog.
                            Dialog alertDialog = new AlertDialog.Builder(context).
                                    setTitle(R.string.warm_tips).
                                    setMessage(R.string.confirm_delete).
                                    setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (likeListener != null) {
                                                likeListener.onListDeletePostListener(supervisionInfo, postInfo);
                                            }
                                        }
                                    }).
                                    setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).
                                    create();
                            alertDialog.show();
                        } else {
                            if (likeListener != null) {
                                String replyId = postInfo.getId();
                                likeListener.onListPostListener(supervisionInfo, replyId, postInfo.getRemarkName());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the list size, reserving position 0 for the header;
        // supervisionInfos must already be set when this is called.
        return supervisionInfos.size()+1;
    }

    public ProjectSupervisionInfo getItem(int position) {
        // Steps back over the header slot, so position 1 maps to index 0.
        return supervisionInfos.get(position-1);
    }

    /**
     * Finds each view once, when the holder is created, through AbViewHolder.get; img_head is
     * bound to the id head and gv__memo_files to gv_item_supervision_files.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView show_location_image;//地点标签
        TextView tv_memo_item_location,tv_red_round, item_memo_title;
        LinearLayout llt_go_detail;
        RelativeLayout rlt_project_signs;//标签所在布局
        TextView tv_item_date,tv_item_creater,tv_item_project_name,tv_item_project_group_name,tv_item_memo_content;
        TextView tv_item_split,item_project_period,tv_item_supervision_content,tv_item_nickname;
        ImageView img_head;
        MyGridView gv__memo_files;
        LinearLayout llt_edit_post;
        TextView tv_like_title;
        ImageView btn_like;
        TextView tv_post_title;
        ImageView btn_post;
        TextView tv_thumb_content, tv_thumbdown_content;
        MyListView lv_posts;
        LinearLayout llt_post_bg;

        public MyViewHolder(View view){
            super(view);
            show_location_image = AbViewHolder.get(view,R.id.show_location_image);
            tv_memo_item_location = AbViewHolder.get(view,R.id.tv_memo_item_location);
            llt_go_detail=AbViewHolder.get(view,R.id.llt_go_detail);

            rlt_project_signs=AbViewHolder.get(view,R.id.rlt_project_signs);
            tv_red_round=AbViewHolder.get(view,R.id.tv_red_round);

            item_memo_title=AbViewHolder.get(view,R.id.item_memo_title);

            tv_item_date=AbViewHolder.get(view,R.id.tv_item_date);
            tv_item_creater=AbViewHolder.get(view,R.id.tv_item_creater);
            tv_item_project_name=AbViewHolder.get(view,R.id.tv_item_project_name);
            tv_item_project_group_name=AbViewHolder.get(view,R.id.tv_item_project_group_name);
            tv_item_memo_content=AbViewHolder.get(view,R.id.tv_item_memo_content);

            tv_item_split=AbViewHolder.get(view,R.id.tv_item_split);
            item_project_period=AbViewHolder.get(view,R.id.item_project_period);
            tv_item_supervision_content=AbViewHolder.get(view,R.id.tv_item_supervision_content);
            tv_item_nickname=AbViewHolder.get(view,R.id.tv_item_nickname);
            img_head=AbViewHolder.get(view,R.id.head);
            gv__memo_files = AbViewHolder.get(view, R.id.gv_item_supervision_files);

            llt_edit_post= AbViewHolder.get(view,R.id.llt_edit_post);
            tv_like_title= AbViewHolder.get(view,R.id.tv_like_title);
            btn_like= AbViewHolder.get(view,R.id.btn_like);
            tv_post_title= AbViewHolder.get(view,R.id.tv_post_title);
            btn_post= AbViewHolder.get(view,R.id.btn_post);

            tv_thumb_content=AbViewHolder.get(view,R.id.tv_thumb_content);
            tv_thumbdown_content=AbViewHolder.get(view,R.id.tv_thumbdown_content);
            lv_posts= AbViewHolder.get(view,R.id.lv_posts);
            llt_post_bg= AbViewHolder.get(view,R.id.llt_post_bg);
        }
    }

    /**
     * Holds the header view as it is; onBindViewHolder skips it because it is not a MyViewHolder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds "[] " followed by the name and covers the first two characters with a 50x50 icon span
     * that VerticalImageSpan aligns. Type 1 picks good_thumb and type 3 picks bad. With an empty
     * name the result is the icon plus a space, which serves as the lead-in before the list of
     * names.
     */
    public SpannableString getThumbImage(String remarkName, int type) {
        Drawable drawable = null;
        if (type == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.good_thumb);
        }else if(type == 3) {
            drawable = context.getResources().getDrawable(R.mipmap.bad);
        }
        drawable.setBounds(0, 0, 50, 50);
        ImageSpan imageSpan = new VerticalImageSpan(drawable);
        SpannableString spannableString = new SpannableString("[] " + remarkName);
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Removes like entries whose remark name is empty from the record's own list, so the model
     * itself changes. Matches are collected first and removed afterwards with removeAll, which
     * avoids changing the list while iterating over it. Dislike entries are left alone.
     */
    public void clearThumbInfos(BaseProjectModuleInfo baseProjectModuleInfo) {
        List<ProjectPostInfo> projectPostInfos = new ArrayList<ProjectPostInfo>();
        for (ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbInfos) {
            if (RUtils.isEmpty(projectPostInfo.getRemarkName())) {
                projectPostInfos.add(projectPostInfo);
            }
        }
        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }

    /**
     * The texts are cleared first because rows are recycled and append would otherwise add to old
     * content. With likers A and B, the like line reads icon, space, A, comma, B, with each name
     * in blue; names are HTML-escaped so markup characters show literally.
     */
    private void updatePostList(TextView tv_thumb_content,TextView tv_thumbdown_content,BaseProjectModuleInfo supervisionInfo,MyListView lv_posts) {
        clearThumbInfos(supervisionInfo);
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        // Each line is shown only when its list has entries, so an empty list hides the line
        // instead of leaving the bare icon.
        if (supervisionInfo.thumbInfos.size() > 0) {
            tv_thumb_content.append(getThumbImage("", 1));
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

        for (int i = 0; i < supervisionInfo.thumbInfos.size(); i ++) {
            if (i > 0) {
                tv_thumb_content.append(",");
            }
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(RUtils.filerEmpty(supervisionInfo.thumbInfos.get(i).getRemarkName()))
                    + "</font>"));
        }

        for (int i = 0; i < supervisionInfo.thumbDownInfos.size(); i ++) {
            if (i > 0) {
                tv_thumbdown_content.append(",");
            }
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(RUtils.filerEmpty(supervisionInfo.thumbDownInfos.get(i).getRemarkName()))
                    + "</font>"));
        }

        // Builds a new post adapter on every bind and stores it in the shared field, so the field
        // always refers to the most recently bound row's comments.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink,TextView tv_red_round) {
        // Only the change from unread to read notifies the listener, so repeated taps report once;
        // the dot is hidden on every call. isLink is passed through unchanged, and each call
        // inside this adapter passes false.
        if (baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }

    /**
     * The same one-time read change and notification, for callers that have no row view whose dot
     * needs hiding.
     */
    public void modifyItemStateUnNotifyData(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        if (baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
    }

    public void showOrHidePostBg(LinearLayout llt_post_bg) {
        // The container is hidden first and shown again as soon as one child is found visible; if
        // no child is visible it stays GONE, so an empty comment area takes no space.
        llt_post_bg.setVisibility(View.GONE);
        for (int i= 0;i < llt_post_bg.getChildCount();i++) {
            if (llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
