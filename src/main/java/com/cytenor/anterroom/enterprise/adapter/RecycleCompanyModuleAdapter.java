/*
 * Shared base for RecyclerView adapters that list company module items, optionally preceded by a
 * single header view. Subclasses bind their own fields and then call setupModulePublic, which
 * wires the parts every item has: the confirm toggle, the unread dot, up to nine attachment
 * thumbnails, the like and comment controls and the comment list. Taps are routed to listeners
 * injected through the setters (sign, like, state, intent). Opening an item or an attachment first
 * marks it read through modifyItemState. getItem shifts positions by one when a header is set, so
 * a subclass's getItemCount and getItemViewType must apply the same offset.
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
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.enterprise.listener.CompanyModuleIntentListener;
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
 * Leaves view holder creation, binding and item count to subclasses; a subclass must assign
 * context before any bind, because every resource and string lookup here goes through it.
 */
public abstract class RecycleCompanyModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds data items only; when mHeaderView is non-null, adapter position p maps to index p - 1
     * here.
     */
    public List<BaseCompanyModuleInfo> companyModuleInfos;
    private CompanyModuleIntentListener companyModuleIntentListener;
    public OnModuleStateListener onModuleStateListener;
    public OnGetUserInfoListener onGetUserInfoListener;
    public ListSignListener listSignListener;
    public BaseCompanyModuleInfo baseCompanyModuleInfo;
    public ListLikeListener likeListener;
    /**
     * Replaced by updatePostList on every bind, so it only refers to the comment adapter of the
     * most recently bound item.
     */
    public ProjectPostAdapter postAdapter;
    /**
     * When non-null, this view occupies adapter position 0 and every data row moves down by one.
     */
    public View mHeaderView;
    public static final int TYPE_HEADER = 0, TYPE_NORMAL = 1;

    public ShowLocationListener showLocationListener;

    public void setListSignListener(ListSignListener listSignListener) {
        this.listSignListener = listSignListener;
    }

    public CompanyModuleIntentListener getCompanyModuleIntentListener() {
        return companyModuleIntentListener;
    }

    /**
     * Only swaps the list reference; it does not notify the RecyclerView of the change.
     */
    public void setCompanyModuleInfos(List<BaseCompanyModuleInfo> companyModuleInfos) {
        this.companyModuleInfos = companyModuleInfos;
    }

    public void setCompanyModuleIntentListener(CompanyModuleIntentListener companyModuleIntentListener) {
        this.companyModuleIntentListener = companyModuleIntentListener;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    public void setShowLocationListener(ShowLocationListener showLocationListener) {
        this.showLocationListener = showLocationListener;
    }

    /**
     * Holders are recycled, so every listener is reattached on each call; each one then captures
     * the item being bound now instead of the one the holder showed before.
     */
    public  void setupModulePublic(final MyCompanyModuleHolder holder, final BaseCompanyModuleInfo baseCompanyModuleInfo) {
        if (baseCompanyModuleInfo.needComfirm()) {
            holder.rlt_project_signs.setVisibility(View.VISIBLE);
        } else {
            holder.rlt_project_signs.setVisibility(View.GONE);
        }

        // The listener is attached before the checked state is restored below; that restore runs
        // with the toggle disabled, so this callback ignores it.
        holder.item_project_sign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while the toggle is disabled are programmatic and ignored here
                if(holder.item_project_sign.isEnabled()) {
                    if (AbAppUtil.isNetworkAvailable(RecycleCompanyModuleAdapter.this.context)) {
                        if (isChecked) {
                            // Label and colour are changed right away, without waiting for any
                            // result from the sign listener.
                            listSignListener.onListSignListener(baseCompanyModuleInfo);
                            holder.item_project_sign.setText(R.string.confirmed);
                            holder.item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
                        } else {
                            listSignListener.onListCancelSignListener(baseCompanyModuleInfo);
                            holder.item_project_sign.setText(R.string.need_confirm);
                            holder.item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
                        }
                    } else {
                        // Offline: the tap is undone, and the revert runs while disabled so it
                        // does not re-enter the sign or cancel branch.
                        Toast.makeText(context, R.string.net_tip, Toast.LENGTH_SHORT).show();
                        holder.item_project_sign.setEnabled(false);
                        holder.item_project_sign.setChecked(!isChecked);
                        holder.item_project_sign.setEnabled(true);
                    }
                }
            }
        });

        // For example, a recycled holder left checked that is bound to an unconfirmed item is
        // unchecked here without calling onListCancelSignListener.
        if (baseCompanyModuleInfo.IsComfirmed()) {
            holder.item_project_sign.setEnabled(false);
            holder.item_project_sign.setChecked(true);
            holder.item_project_sign.setEnabled(true);
            holder.item_project_sign.setText(R.string.confirmed);
            holder.item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.item_project_sign.setEnabled(false);
            holder.item_project_sign.setChecked(false);
            holder.item_project_sign.setEnabled(true);
            holder.item_project_sign.setText(R.string.need_confirm);
            holder.item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
        }

        // An isRead of 1 hides the dot; any other value shows it. INVISIBLE keeps the dot's layout
        // space.
        if (baseCompanyModuleInfo.getIsRead() == 1) {
            holder.tv_red_round.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_red_round.setVisibility(View.VISIBLE);
        }

        MyGridView gv__memo_files = holder.gv__memo_files;
        ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
        List<ProjectFileInfo> projectFileInfos = baseCompanyModuleInfo.fileInfos;
        // At most nine thumbnails are shown, and the rest are passed as a count: 12 files gives
        // subList(0, 9) with an add length of 3, while 4 files gives subList(0, 4) with 0.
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
                ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                String ext = projectFileInfo.getFileExt();
                // Opening an attachment marks the item read before anything else happens.
                modifyItemState(baseCompanyModuleInfo, false, holder.tv_red_round);

                // Images and videos open in the previewer; any other extension is downloaded from
                // its full path.
                if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                    Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                    // The full file list is passed, not the nine-item sublist, together with the
                    // tapped position.
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", position);
                    intent.putExtra("no_edit", true);
                    intent.putExtra("Mem", RUtils.subTitle(baseCompanyModuleInfo.getContent(), 800));
                    context.startActivity(intent);
                } else {
                    RUtils.downloadFile(context, projectFileInfo.getFullFilePath());
                }
            }
        });

        // A touch on empty grid space counts as a tap on the item itself: it marks the item read
        // and opens the detail view.
        gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int position) {
                modifyItemState(baseCompanyModuleInfo, false, holder.tv_red_round);
                if (companyModuleIntentListener != null) {
                    companyModuleIntentListener.onCompanyModuleIntentListener(baseCompanyModuleInfo);
                }
                return false;
            }
        });

        holder.llt_go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyItemState(baseCompanyModuleInfo, false,  holder.tv_red_round);
                if (companyModuleIntentListener != null) {
                    companyModuleIntentListener.onCompanyModuleIntentListener(baseCompanyModuleInfo);
                }
            }
        });

        TextView tv_like_title = holder.tv_like_title;
        ImageView btn_like = holder.btn_like;

        // An empty thumb id selects the plain icon and the like label; any other value selects the
        // pressed icon and the cancel label.
        if (baseCompanyModuleInfo.getThumbId().equals("")) {
            btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
            tv_like_title.setText(context.getString(R.string.edit_like));
        } else {
            btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
            tv_like_title.setText(context.getString(R.string.edit_cancellike));
        }

        // The icon and the label run the same toggle. Neither changes the view here, so the icon
        // only changes when the item is bound again.
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeListener != null) {
                    if (baseCompanyModuleInfo.getThumbId().equals("")) {
                        likeListener.onListLikeListener(baseCompanyModuleInfo, 1);
                    } else {
                        likeListener.onListCancelLikeListener(baseCompanyModuleInfo, 1);
                    }
                }
            }
        });

        tv_like_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeListener != null) {
                    if (baseCompanyModuleInfo.getThumbId().equals("")) {
                        likeListener.onListLikeListener(baseCompanyModuleInfo, 1);
                    } else {
                        likeListener.onListCancelLikeListener(baseCompanyModuleInfo, 1);
                    }
                }
            }
        });

        TextView tv_post_title = holder.tv_post_title;
        ImageView btn_post = holder.btn_post;
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RecycleCompanyModuleAdapter.this.likeListener != null) {
                    // Passes "-1" and an empty name as the reply target, whereas tapping another
                    // user's comment in the list passes that comment's id and remark name.
                    RecycleCompanyModuleAdapter.this.likeListener.onListPostListener(baseCompanyModuleInfo, "-1", "");
                }
            }
        });

        tv_post_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RecycleCompanyModuleAdapter.this.likeListener != null) {
                    RecycleCompanyModuleAdapter.this.likeListener.onListPostListener(baseCompanyModuleInfo, "-1", "");
                }
            }
        });

        TextView tv_thumb_content = holder.tv_thumb_content;
        TextView tv_thumbdown_content = holder.tv_thumbdown_content;
        MyListView lv_posts = holder.lv_posts;
        // The like line and the comment list are filled first, so showOrHidePostBg can see which
        // children ended up visible.
        updatePostList(tv_thumb_content, tv_thumbdown_content, baseCompanyModuleInfo, lv_posts);
        showOrHidePostBg(holder.llt_post_bg);

        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long d) {
                final ProjectPostInfo  postInfo= baseCompanyModuleInfo.postInfos.get(position);
                // Tapping your own comment offers to delete it; tapping anyone else's starts a
                // reply to it.
                if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    Dialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle(R.string.warm_tips)
                            .setMessage(R.string.confirm_delete)
                            .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (likeListener != null) {
                                        likeListener.onListDeletePostListener(baseCompanyModuleInfo, postInfo);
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
                        String replyPersonRemarkName = postInfo.getRemarkName();
                        likeListener.onListPostListener(baseCompanyModuleInfo, replyId, replyPersonRemarkName);
                    }
                }
            }
        });
    }

    /**
     * With a header, adapter position 1 maps to index 0; for example, position 5 returns
     * companyModuleInfos.get(4). Call this only for data rows, since header position 0 would ask
     * for index -1.
     */
    public BaseCompanyModuleInfo getItem(int position){
        return mHeaderView == null ? companyModuleInfos.get(position) : companyModuleInfos.get(position - 1);
    }

    /**
     * Builds text whose first two characters, the "[]" placeholder, are covered by a 50x50 icon,
     * followed by a space and remarkname. postType 1 uses R.mipmap.good_thumb and 3 uses
     * R.mipmap.bad.
     */
    public SpannableString getThumbImage(String remarkname,int postType){
        Drawable dra = null;
        if (postType == 1){
            dra = context.getResources().getDrawable(R.mipmap.good_thumb);
        }else if (postType == 3){
            dra = context.getResources().getDrawable(R.mipmap.bad);
        }
        dra.setBounds(0, 0, 50, 50);
        ImageSpan span = new VerticalImageSpan(dra);
        SpannableString ss = new SpannableString("[] "+remarkname);
        ss.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  ss;
    }

    /**
     * Removes from thumbInfos, in place, every entry whose remark name RUtils.isEmpty reports as
     * empty. Matches are collected first because removing inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    public void clearThumbInfos(BaseCompanyModuleInfo baseProjectModuleInfo) {
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for(ProjectPostInfo projectPostInfo : baseProjectModuleInfo.thumbInfos) {
            if(RUtils.isEmpty(projectPostInfo.getRemarkName())) {
                projectPostInfos.add(projectPostInfo);
            }
        }

        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }

    /**
     * Rebuilds the like line from scratch on each bind. For likers named A and B, the result is
     * the icon, a space, then "A,B". tv_thumbdown_content is cleared here but never filled.
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseCompanyModuleInfo supervisionInfo, MyListView lv_posts) {
        // Entries without a name are dropped from the model itself, not only from what is
        // displayed.
        clearThumbInfos(supervisionInfo);
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");

        if(supervisionInfo.thumbInfos.size() > 0) {
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumb_content.setVisibility(View.GONE);
        }

        if(supervisionInfo.postInfos.size() > 0) {
            lv_posts.setVisibility(View.VISIBLE);
        } else {
            lv_posts.setVisibility(View.GONE);
        }

        for(int i = 0; i < supervisionInfo.thumbInfos.size(); i++) {
            if(i > 0) {
                tv_thumb_content.append(",");
            }

            // Names are escaped before being wrapped in the font tag, so a name containing < is
            // shown literally instead of being parsed as markup.
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(RUtils.filerEmpty(supervisionInfo.thumbInfos.get(i).getRemarkName())) + "</font>"));

        }

        // A new comment adapter is created per bind, and it is backed directly by the item's own
        // postInfos list.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    /**
     * Only the first change from unread (0) to read notifies onModuleStateListener; later calls
     * just hide the dot. The model is changed in place, so a later rebind also keeps the dot
     * hidden.
     */
    public void modifyItemState(BaseCompanyModuleInfo baseProjectModuleInfo, boolean isLink, TextView tv_red_round) {
        if(baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }

    /**
     * Same read transition as modifyItemState, but it takes a BaseProjectModuleInfo and touches no
     * view.
     */
    public void modifyItemStateUnnotifyData(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        if(baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }
    }

    /**
     * Hides the container, then shows it again as soon as one visible child is found; with no
     * children, or all of them hidden, it stays GONE. It must run after the children's visibility
     * has been set.
     */
    public void showOrHidePostBg(LinearLayout llt_post_bg) {
        llt_post_bg.setVisibility(View.GONE);
        for(int i = 0; i < llt_post_bg.getChildCount(); i++) {
            if(llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Callback that receives the item whose location should be shown; it is stored by
     * setShowLocationListener.
     */
    public interface ShowLocationListener{
        void showLocation(BaseCompanyModuleInfo baseCompanyModuleInfo);
    }
}
