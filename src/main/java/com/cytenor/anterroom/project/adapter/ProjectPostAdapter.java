/*
 * Turns each comment into one line of styled text. The line holds the writer's name in blue, then
 * for a reply the reply word and the name replied to, then a full-width colon, then the content
 * with emoji spans. The text is rebuilt on every getView call, so a recycled row never keeps the
 * spans of an earlier comment.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.util.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under an item: "name: text", or "name reply name: text" for a reply (ReplyId other
 * than "-1" or empty). Emoji codes in the text are shown as pictures.
 */
public class ProjectPostAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectPostInfo> postInfos = new ArrayList<>();

    public ProjectPostAdapter(Context context) {
        this.context = context;
    }

    public void setPostInfos(List<ProjectPostInfo> postInfos) {
        this.postInfos = postInfos == null ? new ArrayList<ProjectPostInfo>() : postInfos;
    }

    @Override
    public int getCount() {
        return postInfos.size();
    }

    @Override
    public ProjectPostInfo getItem(int position) {
        return postInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_post_item, null);
        }
        TextView tv_post_content = AbViewHolder.get(convertView, R.id.tv_post_content);
        ProjectPostInfo postInfo = getItem(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Names are HTML-escaped before they are wrapped in the font tag. A name that holds
        // characters such as < or & is therefore shown as written instead of being read as markup.
        text.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(postInfo.getRemarkName()) + "</font>"));
        String replyId = postInfo.getReplyId();
        // Example: ReplyId "7" with the names Li and Wang gives Li, the reply string, Wang, then
        // "：" and the content. ReplyId "-1" gives only Li, "：" and the content.
        if (replyId != null && !replyId.isEmpty() && !replyId.equals("-1")) {
            text.append(context.getString(R.string.edit_reply));
            text.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(postInfo.getReplyUserRemarkName()) + "</font>"));
        }
        text.append("：");
        text.append(EmojiUtil.getInstace().getSpannableString(context, postInfo.getContent(), true));
        tv_post_content.setText(text);
        return convertView;
    }
}
