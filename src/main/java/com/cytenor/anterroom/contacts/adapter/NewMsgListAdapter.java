/*
 * Shows a list of new-message notices. Each notice has the sender's head image, remark name, a
 * formatted time, a content area chosen by message type, and either a downscaled image of an
 * attached file or the title text. While firstShow is true, one footer row is appended after the
 * notices and its click goes to showMoreOnClick; a click on a notice row goes to showModuleInfo
 * with that row's position. newMsgInfos must be set before the list asks for its count. Notice
 * rows read it at the same index as their adapter position, because the footer is the only extra
 * row and it sits last. Images load through AbImageLoader, which shows a default photo while
 * loading, on error and when empty.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class NewMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NewMsgInfo> newMsgInfos;
    private OnItemClickShowModuleInfo onItemClickShowModuleInfo;
    private View foot_item;
    /**
     * Public so the host can drop the footer; changing it changes getItemCount, and the
     * RecyclerView sees the new count only after a notify call.
     */
    public boolean firstShow = true;

    public static final int ITEM_TYPE_CONTENT = 0;
    public static final int ITEM_TYPE_FOOT = 1;


    public void setFoot_item(View foot_item) {
        this.foot_item = foot_item;
    }
    public void setOnItemClickShowModuleInfo(OnItemClickShowModuleInfo onItemClickShowModuleInfo) {
        this.onItemClickShowModuleInfo = onItemClickShowModuleInfo;
    }
    public void setNewMsgInfos(ArrayList<NewMsgInfo> newMsgInfos) {
        this.newMsgInfos = newMsgInfos;
    }

    public NewMsgListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {

        // Example: three notices with firstShow true give a count of 4, and position 3 is the
        // footer.
        return firstShow?newMsgInfos.size() + 1 : newMsgInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ties the footer to the last position, so notice positions 0 to size − 1 index
        // newMsgInfos directly.
        return firstShow && position == getItemCount() - 1 ? ITEM_TYPE_FOOT : ITEM_TYPE_CONTENT;
    }


    public NewMsgInfo getItem(int position)
    {
        // Valid only for notice positions; the footer position lies past the end of newMsgInfos.
        return newMsgInfos.get(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The notice layout is inflated first; for the footer type it is replaced by the footer
        // layout.
        View layout = inflater.inflate(R.layout.new_msg_list_item, parent, false);
        RecyclerView.ViewHolder holder;
        if(viewType == ITEM_TYPE_CONTENT) {
            holder = new MyViewHolder(layout);
        }else {
            layout = inflater.inflate(R.layout.new_mgs_foot_item, parent, false);
            holder = new MyFootViewHolder(layout);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Dispatch goes by holder class rather than by view type, so getItem is never reached for
        // the footer.
        if(viewHolder instanceof MyViewHolder) {

            MyViewHolder holder = ((MyViewHolder) viewHolder);

            NewMsgInfo newMsgInfo = getItem(position);
            RUtils.setSmallHead(holder.mNewMsgHeadImage, newMsgInfo.getFaceImage());
            holder.mNewMsgNameText.setText(newMsgInfo.getRemarkName());
            // The stored date carries a marker prefix that is removed before parsing, and anything
            // left that is not a number makes parseLong throw. For "@Date@123000", the value
            // 123000 is divided by 1000 and 123 is passed to DateHelper.
            String createDate = newMsgInfo.getCreateDate().replace("@Date@", "");
            holder.mNewMsgContentTime.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(createDate) / 1000, false));
            // Each listed type sets the visibility of both the good image and the content text, so
            // a recycled row never shows both. The good type shows only the image, while comment
            // and reply-comment types show emoji-rendered post or reply text. The other types show
            // a fixed string, and participant and responsible share the same one. A type outside
            // these branches leaves both views as they were.
            if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_CONFIRM)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.confirmed));
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_GOOD)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.VISIBLE);
                holder.mNewMsgContentGoodImage.setImageResource(R.mipmap.good);
                holder.mNewMsgContentText.setVisibility(View.GONE);
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_COMMENT)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(EmojiUtil.getInstace().getSpannableString(context, newMsgInfo.getPostContent(), true));
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_REPLY_COMMENT)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(EmojiUtil.getInstace().getSpannableString(context,newMsgInfo.getReplyContent(),true));
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_UNCONFIRM)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.not_confirmed));
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_PARTICIPANT)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.need_accept));
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_RESPONSIBLE)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.need_accept));
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_ACCEPT)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.already_accept));
            }
            else if(newMsgInfo.getType()==Constant.NEW_MSG_TYPE_FINSIH)
            {
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.already_finish));
            }

            // With an attached file, the row shows an image in place of the title.
            String filePath=newMsgInfo.getFilePath();
            if(!RUtils.isEmpty(filePath))
            {

                // Relative paths get Constant.PROJECT_CLOUD_URL prepended; paths starting with
                // "http" are used as they are.
                String fulleFilePath = getFullFilePath(filePath);
                String files[] = fulleFilePath.split("\\.");
                String fileUrl = "";
                if(!RUtils.isEmpty(fulleFilePath)) {
                    // Inserts "_la" before the last extension: ".../a/photo.jpg" has the last part
                    // "jpg", the prefix ".../a/photo" is kept, and the result is
                    // ".../a/photo_la.jpg".
                    fileUrl = fulleFilePath.substring(0, fulleFilePath.length() - files[files.length - 1].length() - 1) + "_la." + files[files.length - 1];
                }
                if(!RUtils.isEmpty(filePath))
                {

                    holder.mNewMsgTitleText.setVisibility(View.GONE);
                    holder.mNewMsgContentImage.setVisibility(View.VISIBLE);
                    // Requested at 200 by 200; the listener shows the bitmap on success and the
                    // default photo while loading, on error and when empty.
                    AbImageLoader.getInstance(context).download(holder.mNewMsgContentImage,fileUrl, 200, 200, new AbImageLoader.OnImageListener() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoading(ImageView imageView) {
                            imageView.setImageResource(R.drawable.ic_gf_default_photo);
                        }

                        @Override
                        public void onError(ImageView imageView) {
                            imageView.setImageResource(R.drawable.ic_gf_default_photo);
                        }
                        @Override
                        public void onEmpty(ImageView imageView) {
                            imageView.setImageResource(R.drawable.ic_gf_default_photo);
                        }
                    });
                }
            }
            else
            {
                // With no file, the image is hidden and the title is shown in its place.
                holder.mNewMsgContentImage.setVisibility(View.GONE);
                holder.mNewMsgTitleText.setVisibility(View.VISIBLE);
                // The title is set only when non-empty; otherwise the text is cleared.
                if(!RUtils.isEmpty(newMsgInfo.getTitle()))
                    holder.mNewMsgTitleText.setText(EmojiUtil.getInstace().getSpannableString(context,newMsgInfo.getTitle(),true));
                else
                    holder.mNewMsgTitleText.setText("");
            }
            // The listener captures this bind's position, which is also the index into
            // newMsgInfos; with no listener set, taps do nothing.
            holder.mNewMsgItemLlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickShowModuleInfo!=null)
                        onItemClickShowModuleInfo.showModuleInfo(position);
                }
            });

        } else if(viewHolder instanceof MyFootViewHolder) {

            MyFootViewHolder myFootViewHolder=(MyFootViewHolder)viewHolder;

            // The footer passes its own view rather than a position.
            myFootViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(onItemClickShowModuleInfo!=null)
                    onItemClickShowModuleInfo.showMoreOnClick(v);

                }
            });
        }


    }


    /**
     * Holds the views of a notice row, looked up once per holder so that binding does no lookups.
     */
    public  static class MyViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mNewMsgItemLlt;
        ImageView   mNewMsgHeadImage;
        TextView     mNewMsgNameText;
        TextView    mNewMsgContentText;
        ImageView   mNewMsgContentGoodImage;
        TextView    mNewMsgContentTime;
        TextView    mNewMsgTitleText;
        ImageView    mNewMsgContentImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            mNewMsgItemLlt=(LinearLayout)itemView.findViewById(R.id.new_msg_list_item_llt);
            mNewMsgHeadImage=(ImageView) itemView.findViewById(R.id.new_msg_item_head_image);
            mNewMsgNameText=(TextView)itemView.findViewById(R.id.new_msg_item_name_text);
            mNewMsgContentText=(TextView)itemView.findViewById(R.id.new_msg_item_content_text);
            mNewMsgContentGoodImage=(ImageView)itemView.findViewById(R.id.new_msg_item_good_image);
            mNewMsgContentTime=(TextView)itemView.findViewById(R.id.new_msg_item_time_text);
            mNewMsgTitleText=(TextView) itemView.findViewById(R.id.new_msg_item_content_title);
            mNewMsgContentImage=(ImageView)itemView.findViewById(R.id.new_msg_item_content_image);
        }

    }

    /**
     * The footer needs no view references; only its itemView gets a click listener.
     */
    public  static class MyFootViewHolder extends RecyclerView.ViewHolder{

        public MyFootViewHolder(View itemView) {
            super(itemView);

        }

    }


    /**
     * Implemented by the host to handle both notice row taps and the footer tap; each callback is
     * skipped while no listener is set.
     */
    public interface OnItemClickShowModuleInfo
    {
        void showModuleInfo(int position);
        void showMoreOnClick(View view);
    }

    /**
     * http and https URLs both start with "http" and are returned unchanged; anything else is
     * treated as relative to the cloud base.
     */
    private String getFullFilePath(String filePath)
    {
        if(!filePath .startsWith("http"))
            return Constant.PROJECT_CLOUD_URL + filePath;
        return filePath;
    }



}
