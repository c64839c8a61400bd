/*
 * Holds the child views of one company module row for a RecyclerView, looking each one up once in
 * the constructor so binding code can use the fields without searching again. Only tv_red_round
 * and llt_go_detail are public; the rest are package-private, so only classes in this adapter
 * package can reach them.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;

public class MyCompanyModuleHolder extends RecyclerView.ViewHolder {

    /**
     * Public, like llt_go_detail, so code outside this package can reach it through the holder.
     */
    public TextView tv_red_round;

    public LinearLayout llt_go_detail;
    ImageView img_head;
    MyGridView gv__memo_files;

    TextView tv_post_title;
    ImageView btn_post;

    TextView tv_like_title;
    ImageView btn_like;


    TextView tv_thumb_content;
    TextView tv_thumbdown_content;

    LinearLayout llt_edit_post;
    MyListView lv_posts;
    LinearLayout llt_post_bg;
    RelativeLayout rlt_project_signs;
    Switch item_project_sign;
    TextView item_memo_signers;

    public MyCompanyModuleHolder(View itemView) {
        super(itemView);
        // Each field takes what AbViewHolder.get returns for its id in itemView; field names and
        // ids differ in places, such as img_head for R.id.head and gv__memo_files for
        // R.id.gv_item_memo_files, so search by the id when changing the layout.
        llt_go_detail = AbViewHolder.get(itemView, R.id.llt_go_detail);
        tv_red_round = AbViewHolder.get(itemView, R.id.tv_red_round);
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
        rlt_project_signs = AbViewHolder.get(itemView, R.id.rlt_project_signs);
        item_project_sign = AbViewHolder.get(itemView, R.id.item_project_sign);
        item_memo_signers  = AbViewHolder.get(itemView, R.id.item_memo_signers);
    }
}
