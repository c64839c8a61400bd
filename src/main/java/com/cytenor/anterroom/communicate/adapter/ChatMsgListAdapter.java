/*
 * Binds a list of chat entries, each wrapping one TIM SDK message element, to rows of a
 * ChatNewActivity list. It picks one of thirteen row layouts from the element type and from
 * whether the current user sent it. getView finds or recycles a row, fills the time header, sender
 * name and avatar, then passes the element to one Display method for text, image, file, voice,
 * group tip, friend tip, video or custom card content. Those methods fetch media through SDK
 * callbacks into local cache directories, and taps or long presses start other screens or call
 * back into the activity and the host's listeners. Voice playback state lives in static fields, so
 * one player and one animation are shared by every adapter instance and stopCurrentPttMedia can
 * halt playback from outside.
 */
package com.cytenor.anterroom.communicate.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.ChatEntity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.activity.ChatMenuActivity;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.activity.DisplayVideoActivity;
import com.cytenor.anterroom.communicate.audio.AudioFileFunc;
import com.cytenor.anterroom.communicate.audio.AudioRecordFunc;
import com.cytenor.anterroom.communicate.view.LinkMovementClickMethod;
import com.cytenor.anterroom.communicate.view.MyURLSpan;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.enterprise.activity.EmployeeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ReportInfoActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMSnapshot;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideo;
import com.tencent.TIMVideoElem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgListAdapter extends BaseAdapter {
    private static String TAG = ChatMsgListAdapter.class.getSimpleName();

    private static final int HANDLER_MESSAGE_REFRESH_LIST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Holds the same object as activity, typed as a plain Context; the module-card click path
     * starts its screen through this reference.
     */
    private Context context;
    /**
     * The context cast to ChatNewActivity, so rows can call activity-only members such as
     * contextMenuEntity, appendFilterNickName, getUserInfo and the long-click menu hooks.
     */
    private ChatNewActivity activity;
    /**
     * Stored as given and read live by every adapter method, so the host's inserts and removals
     * appear once it calls notifyDataSetChanged; getView reads it without a null check.
     */
    private List<ChatEntity> listMessage = null;



    /**
     * Built once in the constructor from the activity and used by dynamicCreateView for every new
     * row.
     */
    private LayoutInflater inflater;
    /**
     * Host callbacks for shared cloud file and folder cards; both are null-checked before use, so
     * leaving them unset only makes those card taps do nothing.
     */
    private OnClickProjectFileListener onClickProjectFileListener;
    private OnClickProjectFolderListener onClickProjectFolderListener;
    /**
     * Called without a null check when a shared supervision, memo, schedule or company module card
     * is tapped, so the host must set it before such cards can be tapped.
     */
    private modifyBaseProjectModuleInfoStateListener modifyBaseProjectModuleInfoStateListener;
    /**
     * Peer of a one-to-one chat, filled lazily in getView on the first received row and then
     * reused for every later received row. The host can preset it through setUserInfo to skip the
     * lookups.
     */
    private UserInfo userInfo;
    /**
     * Row view types returned by getItemViewType. The list recycles rows per type index, so each
     * value must stay in the range 0 to ITEMCOUNT - 1.
     */
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;
    public static final int TYPE_IMAGE_SEND = 2;
    public static final int TYPE_IMAGE_RECV = 3;
    public static final int TYPE_FILE_SEND = 4;
    public static final int TYPE_FILE_RECV = 5;
    public static final int TYPE_SOUND_SEND = 6;
    public static final int TYPE_SOUND_RECV = 7;
    public static final int TYPE_GROUP_TIPS = 8;
    public static final int TYPE_VIDEO_SEND = 9;
    public static final int TYPE_VIDEO_RECV = 10;
    public static final int TYPE_CUSTOM_RECV = 11;
    public static final int TYPE_CUSTOM_SEND = 12;

    /**
     * Equals the number of TYPE constants, 0 through 12. Adding a type means raising this count,
     * or the list's per-type recycler gets an index past its end.
     */
    private static final int ITEMCOUNT = 13;
    /**
     * Called without a null check when a company card is tapped, so it must be set before such
     * cards appear.
     */
    private GetCompanyInfoListener getCompanyInfoListener;
    /**
     * Receives the result of the most recent isBlackContact scan, which the method also returns.
     */
    private Boolean isBlactContact;

    /**
     * Sets the folder callback used by shared folder cards; setting null turns those taps into
     * no-ops.
     */
    public void setOnClickProjectFolderListener(OnClickProjectFolderListener onClickProjectFolderListener) {
        this.onClickProjectFolderListener = onClickProjectFolderListener;
    }

    public void setOnClickProjectFileListener(OnClickProjectFileListener onClickProjectFileListener) {
        this.onClickProjectFileListener = onClickProjectFileListener;
    }
    /**
     * Must be called before company cards can be tapped, since the click path calls this listener
     * directly.
     */
    public void setGetCompanyInfoListener(GetCompanyInfoListener getCompanyInfoListener) {
        this.getCompanyInfoListener = getCompanyInfoListener;
    }
    /**
     * Must be called before module cards can be tapped, since the click path calls this listener
     * directly.
     */
    public void setModifyBaseProjectModuleInfoStateListener(modifyBaseProjectModuleInfoStateListener modifyBaseProjectModuleInfoStateListener){
        this.modifyBaseProjectModuleInfoStateListener = modifyBaseProjectModuleInfoStateListener;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Presetting the peer makes getView use this object for every received row in a one-to-one
     * chat instead of looking one up.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Receives a FolderInfo carrying root type, id, storage id and file name when a shared card
     * with file type 2 is tapped.
     */
    public interface OnClickProjectFileListener {
        void OpenProjectFile(FolderInfo folderInfo);
    }

    /**
     * OpenProjectFolder is used when the folder card carries no company id. OpenCompanyFolder is
     * used otherwise, with the folder type set to the common cloud folder type first.
     */
    public interface OnClickProjectFolderListener {
        void OpenProjectFolder(FolderInfo folderInfo, String projectId);
        void OpenCompanyFolder(FolderInfo folderInfo, String companyId);
    }

    /**
     * Gets the module object built from the card payload just before the adapter starts the
     * matching detail screen.
     */
    public interface modifyBaseProjectModuleInfoStateListener {
        void modifyBaseProjectModuleInfoState(BaseProjectModuleInfo baseProjectModuleInfo);
    }

    /**
     * Gets the CompanyInfo that GlobalData.getCompany returns for the card's kUserId, along with
     * that raw code.
     */
    public interface GetCompanyInfoListener {
        void OnItemClickCompanyInfo(CompanyInfo companyInfo, String companyCode);
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
     * truncation. For example, 150 dp at density 2.75 gives 412.5 + 0.5 = 413 px, and at density
     * 1.5 it gives 225.5, truncated to 225.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Scales a bitmap so its width becomes 150 dp while keeping the aspect ratio, enlarging small
     * images as well as shrinking big ones. At density 2, maxWidth is 300 px, so a 600x400 bitmap
     * gets scale 0.5 and becomes 300x200, while a 100x80 bitmap gets scale 3 and becomes 300x240.
     */
    private static Bitmap big(Context context, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int maxWidth = dip2px(context, 150);
        float scale = ((float) maxWidth / bitmap.getWidth());
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        // createBitmap with a matrix allocates a new bitmap, with filtering on; the source bitmap
        // is left unchanged.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Stops whatever voice clip the shared static player is playing, halts the shared animation
     * and puts the idle icon back on the playing row. It is static, so callers need no adapter
     * instance; it uses bSelf, recorded when playback started, to pick the sent or received idle
     * icon.
     */
    public static void stopCurrentPttMedia() {
        // Does nothing when no clip is marked as playing.
        if (mIsVoicePalying) {
            if (mPlayer != null) {
                // The player is stopped, released and cleared so the next playback builds a fresh
                // MediaPlayer.
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            currentAnimation.stop();
            if(bSelf) {
                currentPalyingIV.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
            }
            else{
                currentPalyingIV.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
            }
            mIsVoicePalying = false;
        }
    }

    /**
     * Expects the context to be a ChatNewActivity; any other context makes the cast throw
     * ClassCastException.
     */
    public ChatMsgListAdapter(Context context, List<ChatEntity> listMessage) {
        this.listMessage = listMessage;
        this.context = context;
        this.activity = (ChatNewActivity) context;
        inflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list draws nothing.
        return listMessage != null ? listMessage.size() : 0;
    }

    @Override
    public ChatEntity getItem(int position) {
        // Returns null for a null list; otherwise the position must be in range or List.get
        // throws.
        return listMessage != null ? listMessage.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted above a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps an element to a view type. For example, an image sent by the current user gives
        // TYPE_IMAGE_SEND (2), and a received custom card gives TYPE_CUSTOM_RECV (11). Friend tips
        // share the text layouts because DisplaySNSTips only needs tvContent. Group tips use one
        // type whatever the sender.
        ChatEntity chat = listMessage.get(position);
        if (chat.getElem().getType() == TIMElemType.Text || chat.getElem().getType() == TIMElemType.SNSTips) {
            return chat.getIsSelf() ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
        } else if (chat.getElem().getType() == TIMElemType.Image) {
            return chat.getIsSelf() ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECV;
        } else if (chat.getElem().getType() == TIMElemType.File) {
            return chat.getIsSelf() ? TYPE_FILE_SEND : TYPE_FILE_RECV;
        } else if (chat.getElem().getType() == TIMElemType.Sound) {
            return chat.getIsSelf() ? TYPE_SOUND_SEND : TYPE_SOUND_RECV;
        } else if (chat.getElem().getType() == TIMElemType.GroupTips) {
            return TYPE_GROUP_TIPS;
        } else if (chat.getElem().getType() == TIMElemType.Video) {
            return chat.getIsSelf() ? TYPE_VIDEO_SEND : TYPE_VIDEO_RECV;
        } else if (chat.getElem().getType() == TIMElemType.Custom) {
            return chat.getIsSelf() ? TYPE_CUSTOM_SEND : TYPE_CUSTOM_RECV;
        } else {
            // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle rows of
            // other element types.
            return -1;
        }
    }


    @Override
    public int getViewTypeCount() {
        // Must be larger than the largest TYPE constant, because the list keeps one recycle bin
        // per type.
        return ITEMCOUNT;
    }

    /**
     * Inflates a fresh row for the position's view type without a parent, so the layout roots' own
     * layout_ attributes are not applied. Unknown types fall back to the sent-text layout, so
     * getView still finds the time header, avatar and name views.
     */
    private View dynamicCreateView(int position) {

        View convertView;
        final int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_TEXT_SEND:
                convertView = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
            case TYPE_TEXT_RECV:
                convertView = inflater.inflate(R.layout.chat_item_text_left, null);
                break;
            case TYPE_IMAGE_SEND:
                convertView = inflater.inflate(R.layout.chat_item_pic_right, null);
                break;
            case TYPE_IMAGE_RECV:
                convertView = inflater.inflate(R.layout.chat_item_pic_left, null);
                break;
            case TYPE_FILE_SEND:
                convertView = inflater.inflate(R.layout.chat_item_file_right, null);
                break;
            case TYPE_FILE_RECV:
                convertView = inflater.inflate(R.layout.chat_item_file_left, null);
                break;
            case TYPE_SOUND_SEND:
                convertView = inflater.inflate(R.layout.chat_item_ptt_right, null);
                break;
            case TYPE_SOUND_RECV:
                convertView = inflater.inflate(R.layout.chat_item_ptt_left, null);
                break;
            case TYPE_GROUP_TIPS:
                convertView = inflater.inflate(R.layout.chat_item_group_tips, null);
                break;
            case TYPE_VIDEO_SEND:
                convertView = inflater.inflate(R.layout.chat_item_video_right, null);
                break;
            case TYPE_VIDEO_RECV:
                convertView = inflater.inflate(R.layout.chat_item_video_left, null);
                break;
            case TYPE_CUSTOM_RECV:
                convertView = inflater.inflate(R.layout.chat_item_custom_left, null);
                break;
            case TYPE_CUSTOM_SEND:
                convertView = inflater.inflate(R.layout.chat_item_custom_right, null);
                break;
            default:
                convertView = inflater.inflate(R.layout.chat_item_text_right, null);
                break;
        }
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Binds one row in three stages: build or reuse the holder, fill the time header and
        // sender block, then dispatch on element type to the matching Display method.
        final ChatEntity entity = listMessage.get(position);
        final TIMElem elem = entity.getElem();
        final ViewHolder viewHolder;

        // Only new rows run findViewById. A recycled convertView always comes back with the same
        // view type, so its holder matches the current element's layout.
        if (convertView == null) {
            convertView = dynamicCreateView(position);
            viewHolder = new ViewHolder();
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            // The group tip layout has no avatar or name views; those holder fields stay null, and
            // the sender block below is skipped for group tips.
            if (elem.getType() == TIMElemType.GroupTips) {
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
            } else {
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
                // The width is in pixels. With END ellipsizing, long names are cut with a trailing
                // ellipsis instead of wrapping.
                viewHolder.tvUserName.setWidth(350);
                viewHolder.tvUserName.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.pbSending = (ProgressBar) convertView.findViewById(R.id.pb_status);
                // The failed-send icon exists only in sent layouts. Received rows leave
                // ivMsgStatus null, and the status block checks for that.
                if (entity.getIsSelf()) {
                    viewHolder.ivMsgStatus = (ImageView) convertView.findViewById(R.id.iv_msg_status);
                }
                if (elem.getType() == TIMElemType.Text) {
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Image) {
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    viewHolder.rl_pic_new_content = (RelativeLayout) convertView.findViewById(R.id.rl_pic_new_content);
                } else if (elem.getType() == TIMElemType.File) {
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_file_name);
                    viewHolder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
                    viewHolder.rl_file_content = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    // The saved or not-saved label exists only in the received file layout;
                    // DisplayFileMsg writes it only when isSelf is false.
                    if (!entity.getIsSelf())
                        viewHolder.tvSaveState = (TextView) convertView.findViewById(R.id.tv_state);
                } else if (elem.getType() == TIMElemType.Sound) {
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_total_time);
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    viewHolder.rlPttContent = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
                    // Unread dot shown on received voice rows until the current user plays the
                    // clip.
                    viewHolder.iv_ptt_unread = (ImageView) convertView.findViewById(R.id.iv_ptt_unread);
                } else if (elem.getType() == TIMElemType.SNSTips) {
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (elem.getType() == TIMElemType.Video) {
                    viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
                    viewHolder.rl_pic_new_content = (RelativeLayout) convertView.findViewById(R.id.rl_pic_new_content);
                }else if (elem.getType() == TIMElemType.Custom) {
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.tv_abstract = (TextView) convertView.findViewById(R.id.tv_abstract);
                    viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
                    // In custom card layouts, the id tv_chatcontent names the LinearLayout card
                    // body, which carries the card's click and long-click handlers.
                    viewHolder.llt_content = (LinearLayout) convertView.findViewById(R.id.tv_chatcontent);
                }
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first row always shows its time. Later rows show it only when
        // DateHelper.LongInterval reports a long gap between this message and the previous one in
        // the list; otherwise the header is hidden with GONE so it takes no space.
        if (position == 0) {
            viewHolder.tvSendTime.setText(DateHelper.GetStringFormat(entity.getTime()));
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
        } else {
            if (DateHelper.LongInterval(entity.getTime(), listMessage.get(position - 1).getTime())) {
                viewHolder.tvSendTime.setText(DateHelper.GetStringFormat(entity.getTime()));
                viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSendTime.setVisibility(View.GONE);
            }
        }
        // Sender name, avatar and avatar listeners apply to every type except group tips, whose
        // layout has no such views.
        if(elem.getType() != TIMElemType.GroupTips) {

            // In group chats the sender name is resolved per message, since any member may have
            // sent it.
            if (entity.getType() == TIMConversationType.Group) {

                UserInfo memberInfo = null;
                String sendName = "";
                // Own messages use the logged-in user's remark name and face image from
                // GlobalData.
                if (entity.getIsSelf()) {
                    sendName = GlobalData.getInstace().user.getRemarkName();
                    RUtils.setSmallHead(viewHolder.avatar,GlobalData.getInstace().user.getFaceImage());
                } else {
                    TIMMessage message = entity.getMessage();

                    String TXUserId = message.getSender();
                    // A group message's conversation peer is the group's TX id, used to find the
                    // group among every group kind GlobalData knows.
                    String TXGroupId = message.getConversation().getPeer();
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);

                    // Department groups keep their own member list, so the sender is looked up
                    // there, with the message's sender name as fallback.
                    if(groupInfo instanceof DepartmentInfo){
                        groupInfo = (DepartmentInfo)groupInfo;
                        DepartmentMemberInfo departmentMemberInfo = ((DepartmentInfo) groupInfo).getMemberInfoByTxUserId(TXUserId);
                        memberInfo = departmentMemberInfo;
                        if(departmentMemberInfo != null)
                            sendName = departmentMemberInfo.getName();
                        else {
                            sendName = entity.getSenderName();
                        }

                    }else {
                        // Other groups try every known user by TX id, then friends. When neither
                        // matches, the sender name falls back to the stranger record's nickname
                        // from the local database, then to the entity's sender name.
                        memberInfo = GlobalData.getInstace().getUserFromAllByTxId(TXUserId);
                        if(memberInfo==null)
                        {
                           memberInfo = GlobalData.getInstace().getFriendByTxid(TXUserId);
                        }
                        StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(TXUserId);
                        if(memberInfo == null){
                            if(strangerInfo != null){
                                sendName = strangerInfo.getNickName();
                            }else {
                                sendName = entity.getSenderName();
                            }
                        }else {
                            sendName = memberInfo.getRemarkName();
                        }
                    }
                    // A found member record gives the face image. Otherwise the default contact
                    // icon is decoded, made circular and shown, and the view background is
                    // cleared.
                    if(memberInfo != null){
                        RUtils.setSmallHead(viewHolder.avatar,memberInfo.getFaceImage());
                    }else {
                        viewHolder.avatar.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.contacts_head_icon)));
                        viewHolder.avatar.setBackgroundDrawable(null);
                    }

                }
                // Set for every group row, including the sender's own, so a recycled row never
                // keeps a previous name.
                viewHolder.tvUserName.setText(sendName);

            } else {
                // One-to-one rows hide the name, since only two people take part.
                viewHolder.tvUserName.setVisibility(View.GONE);

                if(entity.getIsSelf()){
                    RUtils.setSmallHead(viewHolder.avatar,GlobalData.getInstace().user.getFaceImage());
                }else {

                    // Looks up the peer by the entity's sender name used as a TX id, friends first
                    // and then all users. The result is kept in the userInfo field, so later
                    // received rows skip these lookups and show that same face.
                    if(userInfo == null)
                        userInfo = GlobalData.getInstace().getFriendByTxid(entity.getSenderName());
                    if(userInfo == null)
                        userInfo = GlobalData.getInstace().getUserFromAllByTxId(entity.getSenderName());
                    if(userInfo != null){
                        RUtils.setSmallHead(viewHolder.avatar,userInfo.getFaceImage());
                    }else {
                        viewHolder.avatar.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.contacts_head_icon)));
                        viewHolder.avatar.setBackgroundDrawable(null);
                    }
                }
            }
            // Tapping an avatar opens a profile screen for the person who sent the message.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getType() == TIMConversationType.Group) {
                        TIMMessage message = entity.getMessage();

                        String TXUserId = message.getSender();
                        String TXGroupId = message.getConversation().getPeer();
                        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);
                        // Department members open EmployeeInfoActivity with the member under
                        // "departmentMember". A sender not found in the department leads to no
                        // screen.
                        if(groupInfo instanceof DepartmentInfo){
                            DepartmentMemberInfo departmentMemberInfo = ((DepartmentInfo) groupInfo).getMemberInfoByTxUserId(TXUserId);
                            if(departmentMemberInfo != null){
                                Intent intent = new Intent(activity, EmployeeInfoActivity.class);
                                intent.putExtra("departmentMember",departmentMemberInfo);
                                activity.startActivity(intent);
                            }

                        }else {
                            // Own avatar opens FriendInfoActivity with the logged-in user, wrapped
                            // in a Bundle under "bd" with key "friendInfo".
                            if (entity.getIsSelf()) {
                                Intent intent = new Intent(activity, FriendInfoActivity.class);
                                Bundle bd = new Bundle();
                                bd.putSerializable("friendInfo", GlobalData.getInstace().user);
                                intent.putExtra("bd", bd);

                                activity.startActivity(intent);
                            } else {
                                // Other senders are looked up among all users by sender name,
                                // falling back to the activity's current peer object.
                                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(entity.getSenderName());
                                if(userInfo == null)
                                    userInfo = activity.getUserInfo();
                                Intent intent = new Intent(activity, FriendInfoActivity.class);
                                Bundle bd = new Bundle();
                                bd.putSerializable("friendInfo", userInfo);
                                intent.putExtra("bd", bd);

                                activity.startActivity(intent);
                            }
                        }

                    } else {
                        // One-to-one chats follow the same two cases as a non-department group:
                        // own profile, or the sender's lookup with the activity's peer as
                        // fallback.
                        if (entity.getIsSelf()) {
                            Intent intent = new Intent(activity, FriendInfoActivity.class);
                            Bundle bd = new Bundle();
                            bd.putSerializable("friendInfo", GlobalData.getInstace().user);
                            intent.putExtra("bd", bd);

                            activity.startActivity(intent);
                        } else {
                            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(entity.getSenderName());
                            if(userInfo == null)
                                userInfo = activity.getUserInfo();
                            Intent intent = new Intent(activity, FriendInfoActivity.class);
                            Bundle bd = new Bundle();
                            bd.putSerializable("friendInfo", userInfo);
                            intent.putExtra("bd", bd);

                            activity.startActivity(intent);
                        }
                    }
                }
            });
            // Long-pressing another member's avatar in a group inserts a mention of them into the
            // activity's input; other cases only consume the press.
            viewHolder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(!entity.getIsSelf() && entity.getType() == TIMConversationType.Group) {

                        if (activity != null) {
                            TIMMessage message = entity.getMessage();

                            String nickName = "";

                            String TXUserId = message.getSender();
                            String TXGroupId = message.getConversation().getPeer();
                            GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);
                            // Name resolution mirrors the display path, except that non-department
                            // members use their nickname here instead of their remark name, and
                            // friends are not consulted.
                            if(groupInfo instanceof DepartmentInfo){
                                DepartmentMemberInfo departmentMemberInfo = ((DepartmentInfo) groupInfo).getMemberInfoByTxUserId(TXUserId);
                                if(departmentMemberInfo != null){
                                    nickName=departmentMemberInfo.getName();
                                }else {
                                    nickName = entity.getSenderName();
                                }

                            }else {
                                UserInfo memberInfo = GlobalData.getInstace().getUserFromAllByTxId(TXUserId);
                                StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(TXUserId);
                                if(memberInfo == null){
                                    if(strangerInfo != null){
                                        nickName=strangerInfo.getNickName();
                                    }else {
                                        nickName = entity.getSenderName();
                                    }
                                }else {
                                    nickName = memberInfo.getNickName();
                                }
                            }


                            // The mention is "@" plus the name and one trailing space, so for a
                            // nickname nick the activity receives "@nick ".
                            activity.appendFilterNickName("@" + nickName + " ");
                        }
                    }
                    // Returning true consumes the long press, so the avatar's click handler does
                    // not also fire.
                    return true;
                }
            });
        }
        // Status is logged on every bind.
        Log.d(TAG,"msg status:"+entity.getStatus());
        // The failure icon is shown only for SendFail and hidden for any other status, so a
        // recycled sent row never keeps a stale icon.
        if (viewHolder.ivMsgStatus != null && entity.getStatus() == TIMMessageStatus.SendFail) {
            viewHolder.ivMsgStatus.setVisibility(View.VISIBLE);
        } else if(viewHolder.ivMsgStatus != null){
            viewHolder.ivMsgStatus.setVisibility(View.GONE);
        }

        // Each element type has its own Display method. Types outside this chain get only the time
        // header and sender block.
        if (elem.getType() == TIMElemType.Text) {
            DisplayTextMsg(elem, viewHolder, position, entity.getStatus());
        } else if (elem.getType() == TIMElemType.Image) {
            DisplayPicMsg(elem, entity.getIsSelf(), entity.getStatus(), viewHolder, position);
        } else if (elem.getType() == TIMElemType.File) {
            DisplayFileMsg(elem, entity.getIsSelf(), viewHolder, position, entity.getStatus());
        } else if (elem.getType() == TIMElemType.Sound) {
            DisplayPttMsg(elem, entity.getIsSelf(), viewHolder, position, entity.getStatus());
        } else if (elem.getType() == TIMElemType.GroupTips) {
            DisplayGroupTips(elem, viewHolder, position);
        }else if (elem.getType() == TIMElemType.SNSTips) {
            DisplaySNSTips(elem, viewHolder, position);
        }else if (elem.getType() == TIMElemType.Video) {
            DisplayVideoMsg(elem, entity.getIsSelf(), entity.getStatus(), viewHolder, position);
        }else if(elem.getType() == TIMElemType.Custom){
            DisplayCustomMsg(elem, entity.getIsSelf(), entity.getStatus(), viewHolder, position);
        }

        return convertView;
    }

    /**
     * Renders a custom card from a JSON payload and wires its tap and long-press actions. The
     * payload's Code decides what a tap does: open a space or company page, open a web page, show
     * a user or company card, open a project or company module, or open a shared cloud file or
     * folder.
     */
    private void DisplayCustomMsg(final TIMElem elem, final boolean flag, TIMMessageStatus status, final ViewHolder viewHolder, final int pos){

        String descText;

        final TIMCustomElem customElem = (TIMCustomElem) elem;

        // The element's description is the default text; non-empty data bytes replace it, decoded
        // with the platform default charset.
        descText = customElem.getDesc();

        if(((TIMCustomElem)elem).getData() != null && ((TIMCustomElem)elem).getData().length > 0) {
            descText = new String(customElem.getData());
        }

        final int finalCode;
        // Defaults the click handler sees if parsing fails. A JSONException stops the try block,
        // so values assigned before the failure are kept and later ones stay at these defaults.
        int Code = 1;
        String Url = "";
        String kUserId = "";
        String ModuleInfo = "";
        Gson gson = new Gson();
        try {
            // Expects an object with an integer "Code" and a "Data" field. Data is read as text
            // and parsed again with Gson into an untyped Map, so its numbers come back as Double.
            JSONObject jsonObject = new JSONObject(descText);
            Code = jsonObject.getInt("Code");
            Map Data = gson.fromJson(jsonObject.getString("Data"), Map.class);
            String title = (String)Data.get("Title");
            viewHolder.tv_title.setText(title);
            viewHolder.tv_abstract.setText(RUtils.ToSBC((String)Data.get("Abstract")));
            Url = (String)Data.get("Url");
            final String image = (String)Data.get("Image");
            kUserId = (String)Data.get("kUserId");
            Object o = Data.get("ModuleInfo");
            // ModuleInfo may arrive as JSON text or as a nested object. The object form is
            // serialised back to text so the later parse treats both alike.
            if(o instanceof String){
                ModuleInfo = (String)o;
            }else if (o instanceof Map){
                ModuleInfo = gson.toJson(o);
            }
            // The card image falls back to the launcher icon when empty. Absolute http addresses
            // load as given. Relative paths are prefixed with the space cloud base when the card
            // has a Url, otherwise with the anteroom cloud base when it has a kUserId; when it has
            // neither, no image is set here.
            if(RUtils.isEmpty(image)){
                viewHolder.img_title.setImageResource(R.mipmap.ic_launcher);
            }else {
                if(RUtils.filerEmpty(image).startsWith("http")){
                    displayCard(viewHolder.img_title, image);
                }else if(!RUtils.isEmpty(Url)){
                    displayCard(viewHolder.img_title, Constant.SPACE_CLOUD_URL+ (String)Data.get("Image"));
                }else if(!RUtils.isEmpty(kUserId)){
                    displayCard(viewHolder.img_title, Constant.ANTEROOM_CLOUD_URL+ (String)Data.get("Image"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress spinner shows only while the message is sending.
        if(status == TIMMessageStatus.Sending){
            viewHolder.pbSending.setVisibility(View.VISIBLE);
        }else{
            viewHolder.pbSending.setVisibility(View.GONE);
        }

        // Copied into final locals so the anonymous listeners below can capture them.
        finalCode = Code;
        final String finalUrl = Url;
        final String finalKUserId = kUserId;

        // Defaults for cards without module data. fileType starts at 1, which the click path
        // treats as a folder.
        BaseProjectModuleInfo baseProjectModuleInfo = null;
        int rootType = 0;
        int fileType = 1;
        String fileName = "";
        String fileId = "";
        String storageId = "";
        String projectId = "";
        String companyId = "";
        // Module data is parsed only when present. Its meaning depends on Code: module-info cards
        // describe a project or company record, and shared file cards describe a cloud file or
        // folder.
        if (!RUtils.isEmpty(ModuleInfo)) {
            Map mapModuleInfo = gson.fromJson(ModuleInfo, Map.class);
            if (finalCode == Constant.CUSTOM_CODE_MODULEINFO) {
                // Gson returns JSON numbers as Double, so the value is unboxed and truncated, for
                // example 3.0 to 3. The SourceType key is required here, because unboxing a
                // missing value throws.
                int SourceType = (int) (double) ((Double) mapModuleInfo.get("SourceType"));
                if (SourceType == Constant.PROJECT_SOURCETYPE_SUPERVISION) {
                    baseProjectModuleInfo = new ProjectSupervisionInfo();
                } else if (SourceType == Constant.PROJECT_SOURCETYPE_MEMO) {
                    baseProjectModuleInfo = new ProjectMemoInfo();
                } else if (SourceType == Constant.PROJECT_SOURCETYPE_SCHEDULE) {
                    baseProjectModuleInfo = new ProjectScheduleInfo();
                }else if(SourceType == Constant.COMPANY_SOURCETYPE_NOTIFICATION || SourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER ||
                        SourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER || SourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER){
                    // Company notices and day, week and month reports become a
                    // BaseCompanyModuleInfo stamped with the current date string as its ticket and
                    // carrying the CompanyId from the payload.
                    baseProjectModuleInfo = new BaseCompanyModuleInfo();
                    ((BaseCompanyModuleInfo) baseProjectModuleInfo).setTicket(Utils.getSaveCurrentDate());
                    baseProjectModuleInfo.setId((String) mapModuleInfo.get("SourceId"));
                    baseProjectModuleInfo.setSourceType(SourceType);
                    companyId = (String) mapModuleInfo.get("CompanyId");
                    baseProjectModuleInfo.setCompanyId(companyId);
                }

                // Fields shared by every module kind. For company modules, id and source type are
                // set a second time with the same values. LinkType is optional and read only when
                // the key exists.
                if (baseProjectModuleInfo != null) {
                    baseProjectModuleInfo.setId((String) mapModuleInfo.get("SourceId"));
                    baseProjectModuleInfo.setProjectId((String) mapModuleInfo.get("ProjectId"));
                    baseProjectModuleInfo.setProjectGroupId((String) mapModuleInfo.get("ProjectGroupId"));
                    baseProjectModuleInfo.setSourceType(SourceType);
                    if (mapModuleInfo.containsKey("LinkType")) {
                        baseProjectModuleInfo.setLinkType((int) (double) ((Double) mapModuleInfo.get("LinkType")));
                    }
                }
            } else if (finalCode == Constant.CUSTOM_CODE_SHARE_FILE_INFO) {
                // Shared file cards default to a file (2) unless FileType says otherwise.
                fileType = 2;
                if (mapModuleInfo.containsKey("FileType")) {
                    double d = (Double) mapModuleInfo.get("FileType");
                    fileType = (int) d;
                }
                fileName = (String) mapModuleInfo.get("FileName");
                storageId = (String) mapModuleInfo.get("StorageId");

                // RootType is required, because unboxing a missing value throws, while FileName,
                // StorageId, FileId, ProjectId and CompanyId may be absent and stay null.
                double type = (Double) mapModuleInfo.get("RootType");
                rootType = (int) type;
                fileId = (String) mapModuleInfo.get("FileId");
                projectId = (String) mapModuleInfo.get("ProjectId");
                companyId = (String) mapModuleInfo.get("CompanyId");

                // Picks a file icon from the name's suffix. The checks run in sequence, so a later
                // match replaces an earlier one and the image check wins last. For example,
                // plan.dwg gets the generic icon and then the dwg icon.
                if (fileType == 2) {
                    viewHolder.img_title.setImageResource(R.mipmap.cloud_file_y);

                    if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_doc_docx);
                    }
                    if (fileName.endsWith("dwg")) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_dwg);
                    }
                    if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_ppt_pptx);
                    }
                    if (fileName.endsWith("pdf")) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_pdf);
                    }
                    if (fileName.endsWith("skb") || fileName.endsWith("skp")) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_skb_skp);
                    }
                    if (fileName.endsWith("txt")) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_txt);
                    }
                    if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_xls_xlsx);
                    }
                    // The image test receives the extension including its dot, and is skipped for
                    // names without any dot.
                    if (fileName.lastIndexOf(".") >= 0 && RUtils.isImage(fileName.substring(fileName.lastIndexOf(".")))) {
                        viewHolder.img_title.setImageResource(R.mipmap.cloud_file_image);
                    }
                } else if (fileType == 1) {
                    viewHolder.img_title.setImageResource(R.mipmap.cloud_folder);
                }
            }
        }

        final BaseProjectModuleInfo finalBaseProjectModuleInfo = baseProjectModuleInfo;
        final String finalFileId = fileId;
        final int finalRootType = rootType;
        final String finalFileName = fileName;
        final String finalStorageId = storageId;
        final int finalFileType = fileType;
        final String finalProjectId = projectId;
        final String finalCompanyId = companyId;
        // Card taps are dispatched by priority: a non-empty Url first, then a non-empty kUserId,
        // then a built module object, and finally shared file info.
        viewHolder.llt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!RUtils.isEmpty(finalUrl)){
                    if(finalCode == Constant.CUSTOM_CODE_SHARE_SPACE_INFO){
                        // Space designer links carry spaceId in their query; RUtils.URLRequest
                        // splits the query into a map, and a non-empty value opens
                        // SpaceInfoActivity with sourceType 1.
                        if (finalUrl.contains("designer.html?spaceId")) {
                            Map<String, String> map = RUtils.URLRequest(finalUrl);
                            if(!RUtils.isEmpty(map.get("spaceId"))){
                                String spaceId = map.get("spaceId");
                                Intent intent = new Intent(activity, SpaceInfoActivity.class);
                                intent.putExtra("spaceId",spaceId);
                                intent.putExtra("sourceType",1);
                                activity.startActivity(intent);
                            }
                        }else if(finalUrl.contains("index.html?companyId")){
                            Map<String, String> map = RUtils.URLRequest(finalUrl);
                            if(!RUtils.isEmpty(map.get("companyId"))){
                                String spaceId = map.get("companyId");
                                Intent intent = new Intent(activity, SpaceInfoActivity.class);
                                intent.putExtra("spaceId",spaceId);
                                intent.putExtra("sourceType",2);
                                activity.startActivity(intent);
                            }
                        }
                    }else if((finalCode == Constant.CUSTOM_CODE_SHARE || finalCode == Constant.CUSTOM_CODE_SHARE_LINK)){
                        if (finalUrl.contains("designer.html?spaceId")) {
                            Map<String, String> map = RUtils.URLRequest(finalUrl);
                            if(!RUtils.isEmpty(map.get("spaceId"))){
                                String spaceId = map.get("spaceId");
                                Intent intent = new Intent(activity, SpaceInfoActivity.class);
                                intent.putExtra("spaceId",spaceId);
                                intent.putExtra("sourceType",1);
                                activity.startActivity(intent);
                            }
                        }else if(finalUrl.contains("index.html?companyId")){
                            Map<String, String> map = RUtils.URLRequest(finalUrl);
                            if(!RUtils.isEmpty(map.get("companyId"))){
                                String spaceId = map.get("companyId");
                                Intent intent = new Intent(activity, SpaceInfoActivity.class);
                                intent.putExtra("result",finalUrl);
                                intent.putExtra("spaceId",spaceId);
                                intent.putExtra("sourceType",2);
                                activity.startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(activity,WebActivity.class);
                            Uri uri = Uri.parse(finalUrl);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    }
                }else if(!RUtils.isEmpty(finalKUserId)){
                    // A shared user card opens FriendInfoActivity. A friend's record is preferred,
                    // then a blacklist entry, then any cached user.
                    if(finalCode == Constant.CUSTOM_CODE_SHARE){
                        Intent intent = new Intent(activity, FriendInfoActivity.class);
                        Bundle bundle = new Bundle();
                        boolean isMyFriend = isMyFriend(GlobalData.getInstace().friendInfos, finalKUserId);
                        boolean isBlackContact = isBlackContact(GlobalData.getInstace().blackContactsInfos, finalKUserId);
                        if(isMyFriend){
                            FriendInfo friendInfo = GlobalData.getInstace().getFriend(finalKUserId);
                            bundle.putSerializable("friendInfo", friendInfo);
                        }else if(isBlackContact){
                            BlackContactInfo blackContactInfo = GlobalData.getInstace().getBlackContactInfoByBlackUserId(finalKUserId);
                            bundle.putSerializable("friendInfo", blackContactInfo);
                        }else{
                            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(finalKUserId);
                            if(userInfo == null){
                                // With no cached user, the activity is asked to fetch the card,
                                // and this tap starts no screen itself.
                                activity.getUserCardInfo(finalKUserId);
                                return;
                            }else {
                                bundle.putSerializable("friendInfo", userInfo);
                            }

                        }
                        intent.putExtra("bd", bundle);
                        activity.startActivity(intent);
                    }else if(finalCode == Constant.CUSTOM_CODE_SHARE_COMPANY_INFO){
                        // Company cards pass the cached company, looked up by the card's code, to
                        // the host listener.
                        CompanyInfo companyInfo= GlobalData.getInstace().getCompany(finalKUserId);
                        getCompanyInfoListener.OnItemClickCompanyInfo(companyInfo,finalKUserId);
                    }
                }else if(finalBaseProjectModuleInfo!=null){
                    Intent intent = new Intent();
                    intent.putExtra("projectshowtype",5);
                    Class moduleClass = ProjectMemoInfoActivity.class;
                    if(finalBaseProjectModuleInfo instanceof ProjectSupervisionInfo){
                        modifyBaseProjectModuleInfoStateListener.modifyBaseProjectModuleInfoState(finalBaseProjectModuleInfo);
                        moduleClass = EditSupervisionActivity.class;
                        intent.putExtra("supervisioninfo",finalBaseProjectModuleInfo);
                    }else if(finalBaseProjectModuleInfo instanceof ProjectMemoInfo){
                        modifyBaseProjectModuleInfoStateListener.modifyBaseProjectModuleInfoState(finalBaseProjectModuleInfo);
                        moduleClass = ProjectMemoInfoActivity.class;
                        intent.putExtra("memoinfo",finalBaseProjectModuleInfo);
                    }else if(finalBaseProjectModuleInfo instanceof ProjectScheduleInfo){
                        modifyBaseProjectModuleInfoStateListener.modifyBaseProjectModuleInfoState(finalBaseProjectModuleInfo);
                        moduleClass = EditScheduleActivity.class;
                        intent.putExtra("scheduleinfo",finalBaseProjectModuleInfo);
                    }else if(finalBaseProjectModuleInfo instanceof BaseCompanyModuleInfo){
                        modifyBaseProjectModuleInfoStateListener.modifyBaseProjectModuleInfoState(finalBaseProjectModuleInfo);
                        // Notices open NoticeInfoActivity, and day, week and month reports open
                        // ReportInfoActivity. The company id and module object go along as extras.
                        if(finalBaseProjectModuleInfo.getSourceType()==Constant.COMPANY_SOURCETYPE_NOTIFICATION){
                            moduleClass = NoticeInfoActivity.class;
                        }else if(finalBaseProjectModuleInfo.getSourceType()==Constant.COMPANY_SOURCETYPE_DAYPAPER
                                ||finalBaseProjectModuleInfo.getSourceType()==Constant.COMPANY_SOURCETYPE_WEEKPAPER
                                ||finalBaseProjectModuleInfo.getSourceType()==Constant.COMPANY_SOURCETYPE_MONTHPAPER){
                            moduleClass = ReportInfoActivity.class;
                        }
                        intent.putExtra("CompanyId",finalBaseProjectModuleInfo.getCompanyId());
                        intent.putExtra("company_signininfo",finalBaseProjectModuleInfo);
                    }
                    intent.setClass(context, moduleClass);
                    context.startActivity(intent);
                }else if(finalCode == Constant.CUSTOM_CODE_SHARE_FILE_INFO){
                    if (finalFileType == 2) {
                        if (onClickProjectFileListener != null) {
                            FolderInfo folderInfo = new FolderInfo();
                            folderInfo.setRootType(finalRootType);
                            folderInfo.setId(finalFileId);
                            folderInfo.setStorageId(finalStorageId);
                            folderInfo.setFileName(finalFileName);
                            onClickProjectFileListener.OpenProjectFile(folderInfo);
                        }
                    } else {
                        if (onClickProjectFolderListener != null) {
                            FolderInfo folderInfo = new FolderInfo();
                            folderInfo.setRootType(finalRootType);
                            folderInfo.setId(finalFileId);
                            folderInfo.setStorageId(finalStorageId);
                            folderInfo.setFolderName(finalFileName);

                            // A folder without a company id belongs to a project. With a company
                            // id it is opened as a common company cloud folder.
                            if (RUtils.isEmpty(finalCompanyId)) {
                                onClickProjectFolderListener.OpenProjectFolder(folderInfo, finalProjectId);
                            } else {
                                folderInfo.setFolderType(Constant.Cloud_FolderType_Common);
                                onClickProjectFolderListener.OpenCompanyFolder(folderInfo, finalCompanyId);
                            }
                        }
                    }
                }
            }
        });
        // Long press records the row in contextMenuEntity before calling the activity, so its menu
        // handlers know the target. Module and shared file cards get the delete menu; other cards
        // get the card menu.
        viewHolder.llt_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.contextMenuEntity = getItem(pos);
                if(finalCode == Constant.CUSTOM_CODE_MODULEINFO || finalCode == Constant.CUSTOM_CODE_SHARE_FILE_INFO){
                    activity.OnCustomDeleteLongClickListener(getItem(pos));
                }else{
                    activity.OnCustomCardLongClickListener(getItem(pos));
                }
                Log.d(TAG, "menu,put item:" + pos);
                return true;
            }
        });
    }

    /**
     * Linear scan comparing each entry's black user id to the given id with equals, stopping at
     * the first match. The list must not be null.
     */
    private Boolean isBlackContact(final ArrayList<BlackContactInfo> blackContactInfos, String id) {
        isBlactContact = false;
        for (BlackContactInfo blackcontact:blackContactInfos){
            if(blackcontact.getBlackUserId().equals(id)){
                isBlactContact = true;
                break;
            }
        }
        return isBlactContact;
    }

    /**
     * Loads a remote card image into the view through AbImageLoader with no size limit (-1, -1).
     * The default contact icon shows while loading, when the address is empty, on error, and when
     * the loaded bitmap is null.
     */
    public void displayCard(ImageView imageView, String img){

        AbImageLoader.getInstance(activity.getApplicationContext()).download(imageView, img, -1, -1, new AbImageLoader.OnImageListener() {
            @Override
            public void onEmpty(ImageView imageView) {
                imageView.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onLoading(ImageView imageView) {
                imageView.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onError(ImageView imageView) {
                imageView.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap) {
                if(bitmap != null)
                    imageView.setImageBitmap(bitmap);
                else {
                    imageView.setImageResource(R.mipmap.contacts_head_icon);
                }
            }
        });
    }

    /**
     * Holds the result of the most recent isMyFriend scan. Java keeps field and method names
     * apart, so it can share the method's name.
     */
    private Boolean isMyFriend;
    /**
     * Linear scan comparing each friend's contact id to the given id with equals, stopping at the
     * first match.
     */
    private boolean isMyFriend(final List<FriendInfo> friendInfos, String id) {
        isMyFriend = false;
        for (FriendInfo info:friendInfos){
            if(info.getContactId().equals(id)){

                isMyFriend = true;
                break;
            }
        }
        return isMyFriend;
    }

    /**
     * Only the add-friend subtype sets text, to the friend tip string. Other subtypes are just
     * logged, and this method does not set the row's text for them.
     */
    private void DisplaySNSTips(final TIMElem elem,final ViewHolder viewHolder,final int position){
        TIMSNSSystemElem tipsElem = (TIMSNSSystemElem)elem;
        if(tipsElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND)
            viewHolder.tvContent.setText(R.string.friend_snstips);
        else
            Log.d(TAG,"sns tips:"+tipsElem.getSubType());
    }

    /**
     * Swaps every Linkify URLSpan whose address starts with "http" for a MyURLSpan over the same
     * range, so taps go through the activity-aware span. getSpans returns an array, so removing
     * spans inside the loop does not disturb the iteration.
     */
    public void replaceUrlPan(SpannableString spannable) {
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for(final URLSpan url : urls) {
            if(url.getURL().startsWith("http") || url.getURL().startsWith("https")){
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(),activity);
                spannable.setSpan(myURLSpan, spannable.getSpanStart(url),  spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.removeSpan(url);
            }
        }
    }

    /**
     * Text runs through emoji conversion, then Linkify adds web link spans, then replaceUrlPan
     * swaps them for MyURLSpan. Links need LinkMovementClickMethod as the movement method to react
     * to taps.
     */
    private void DisplayTextMsg(final TIMElem elem, final ViewHolder viewHolder, final int position, TIMMessageStatus status) {
        TIMTextElem textElem = (TIMTextElem) elem;

        SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(context, textElem.getText(), true);

        Linkify.addLinks(spannableString, Linkify.WEB_URLS);

        replaceUrlPan(spannableString);
        viewHolder.tvContent.setText(spannableString);

        viewHolder.tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());

        viewHolder.tvContent.setText(spannableString);
        // While sending, only the spinner shows. Once sent or failed, a long press records the row
        // and opens the text menu.
        if (status == TIMMessageStatus.Sending) {
            viewHolder.pbSending.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pbSending.setVisibility(View.GONE);
            viewHolder.tvContent.getText().toString().trim();

            viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.contextMenuEntity = getItem(position);
                    activity.OnTextLongClickListener(getItem(position));
                    // Returning false leaves the long press unconsumed, so other handlers on the
                    // view still receive it.
                    return false;
                }
            });
        }
    }

    /**
     * True only when the whole string matches the platform's WEB_URL pattern, because matches()
     * needs a full match rather than a substring.
     */
    private boolean isWebUrl(String text) {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(text);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Builds one sentence for a group event: operator name, an action phrase, the affected users
     * and a suffix. The suffix and wording differ for project sub-groups. For example, a join of
     * two users gives the operator name, the request string, then "A,B" and the joined-group
     * string.
     */
    private void DisplayGroupTips(final TIMElem elem, final ViewHolder viewHolder,final int position){
        final ChatEntity entity = getItem(position);

        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem)elem;
        String strTmp = new String();
        String strOpUser;
        Log.d(TAG,"DisplayGroupTips:"+tipsElem.getOpUser()+":"+tipsElem.getTipsType());

        // The operator name comes from the SDK profile first. When empty, it falls back to the
        // group member's remark name, then the stranger record's nickname, then the raw TX id.
        strOpUser = tipsElem.getOpUserInfo().getNickName();
        UserInfo userInfo;
        String TxGroupId = entity.getMessage().getConversation().getPeer();

        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TxGroupId);

        if (RUtils.isEmpty(strOpUser)) {
            userInfo = getMember(TxGroupId,tipsElem.getOpUser());
            if(userInfo != null){
                strOpUser = userInfo.getRemarkName();
            }else {
                StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(tipsElem.getOpUser());
                if(strangerInfo != null)
                    strOpUser = strangerInfo.getNickName();
                else
                    strOpUser = tipsElem.getOpUser();

            }

        }
        // Any occurrence of rbladmin in the operator name is replaced by the localized admin
        // string.
        strOpUser = strOpUser.replace("rbladmin", MyApplication.getInstance().getString(R.string.admin));

        if (tipsElem.getTipsType() == TIMGroupTipsType.Join) {
            strTmp = strOpUser+ MyApplication.getInstance().getString(R.string.request);
            TIMUserProfile timUserProfile;
            // Each changed user's name follows the same fallback chain as the operator, looked up
            // by TX id in the tip's changed-user map. Commas separate the names but do not follow
            // the last one.
            for (int i=0;i<tipsElem.getUserList().size();i++) {
                timUserProfile = (TIMUserProfile) tipsElem.getChangedUserInfo().get(tipsElem.getUserList().get(i));
                if (RUtils.isEmpty(timUserProfile.getNickName())) {

                    userInfo = getMember(TxGroupId,tipsElem.getUserList().get(i));

                    if(userInfo != null){
                        strTmp += userInfo.getRemarkName();
                    }else {
                        StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(tipsElem.getUserList().get(i));
                        if(strangerInfo != null)
                            strTmp += strangerInfo.getNickName();
                        else
                           strTmp += tipsElem.getUserList().get(i);

                    }
                }
                else {
                    strTmp += timUserProfile.getNickName();
                }
                if(i!=tipsElem.getUserList().size()-1)
                    strTmp+=",";
            }
            // instanceof is already false for null, so the explicit null check does not change the
            // result.
            if(groupInfo != null && groupInfo instanceof SubProjectInfo){
                strTmp += MyApplication.getInstance().getString(R.string.joined_project_group);
            }else {
                strTmp += MyApplication.getInstance().getString(R.string.joined_group);
            }
        }
        else if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
            // Group info changes append a phrase per change, followed by the name of the user
            // whose TX id is in that change's content, or the raw content when no member or
            // stranger matches.
            strTmp = strOpUser;
            Log.d(TAG,"ModifyGroupInfo:"+ tipsElem.getGroupInfoList().size());
            for(int i=0;i<tipsElem.getGroupInfoList().size();i++) {
                TIMGroupTipsElemGroupInfo info = (TIMGroupTipsElemGroupInfo)tipsElem.getGroupInfoList().get(i);
                Log.d(TAG,info.getType()+":"+info.getContent());
                if(info.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                    strTmp += MyApplication.getInstance().getString(R.string.modify_group_name);
                } else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyIntroduction) {
                    strTmp += MyApplication.getInstance().getString(R.string.modified_group_profile);
                } else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                    strTmp += MyApplication.getInstance().getString(R.string.modify_group_announcement);
                }  else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyOwner) {
                    strTmp += MyApplication.getInstance().getString(R.string.ModifyOwner);
                }  else {
                    strTmp +=  MyApplication.getInstance().getString(R.string.modify_group_data);
                }
                // The content string is treated as a TX user id, and the member record is cast to
                // MemberInfo.
                MemberInfo owner = (MemberInfo) GlobalData.getInstace().getUserFromGroupByTxId(groupInfo,info.getContent());
                StrangerInfo strangerOwner = null;
                if(owner == null){
                    strangerOwner = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(info.getContent());
                }
                if(owner != null){
                    strTmp += owner.getRemarkName();
                }else if(strangerOwner != null){
                    strTmp += strangerOwner.getNickName();
                }else {
                    strTmp += info.getContent();
                }
            }
        }
        else if (tipsElem.getTipsType() == TIMGroupTipsType.Quit) {
            // Quit tips use only the operator name and a left-group phrase, which differs for
            // project sub-groups.
            if(groupInfo != null && groupInfo instanceof SubProjectInfo){
                strTmp = strOpUser + MyApplication.getInstance().getString(R.string.left_project_group);
            }else {
                strTmp = strOpUser + MyApplication.getInstance().getString(R.string.left_group);
            }
        }
        else if (tipsElem.getTipsType() == TIMGroupTipsType.Kick) {
            // Kick tips start from an empty string and list only the removed users, with no
            // operator name.
            TIMUserProfile timUserProfile;
            for (int i=0;i<tipsElem.getUserList().size();i++) {
                timUserProfile = (TIMUserProfile) tipsElem.getChangedUserInfo().get(tipsElem.getUserList().get(i));
                if (RUtils.isEmpty(timUserProfile.getNickName())) {
                    userInfo = getMember(TxGroupId, tipsElem.getUserList().get(i));
                    if(userInfo != null){
                        strTmp += userInfo.getRemarkName();
                    }else {
                        StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(tipsElem.getUserList().get(i));
                        if(strangerInfo != null)
                            strTmp += strangerInfo.getNickName();
                        else
                            strTmp += tipsElem.getUserList().get(i);

                    }
                }
                else {
                    strTmp += timUserProfile.getNickName();
                }
                if(i!=tipsElem.getUserList().size()-1)
                    strTmp +=",";
            }
            if(groupInfo != null && groupInfo instanceof SubProjectInfo){
                strTmp +=  MyApplication.getInstance().getString(R.string.kick_out_project_group);
            }else {
                strTmp +=  MyApplication.getInstance().getString(R.string.kick_out_group);
            }
        }
        else if (tipsElem.getTipsType() == TIMGroupTipsType.SetAdmin) {
            // Setting and cancelling admins wrap the user list between an operator phrase and a
            // closing phrase.
            strTmp = strOpUser + MyApplication.getInstance().getString(R.string.setting);
            Log.d(TAG,"set admin:"+tipsElem.getUserList().size());
            TIMUserProfile timUserProfile;
            for (int i=0;i<tipsElem.getUserList().size();i++) {
                timUserProfile = (TIMUserProfile) tipsElem.getChangedUserInfo().get(tipsElem.getUserList().get(i));
                if (RUtils.isEmpty(timUserProfile.getNickName())){
                    userInfo = getMember(TxGroupId,tipsElem.getUserList().get(i));
                    if(userInfo != null){
                        strTmp += userInfo.getRemarkName();
                    }else {
                        StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(tipsElem.getUserList().get(i));
                        if(strangerInfo != null)
                            strTmp += strangerInfo.getNickName();
                        else
                            strTmp += tipsElem.getUserList().get(i);

                    }
                }
                else {
                    strTmp += timUserProfile.getNickName();
                }
                if(i!=tipsElem.getUserList().size()-1)
                    strTmp +=",";
            }
            strTmp += MyApplication.getInstance().getString(R.string.as_administrator);
        }
        else if (tipsElem.getTipsType() == TIMGroupTipsType.CancelAdmin) {
            strTmp = strOpUser+ MyApplication.getInstance().getString(R.string.cancel);
            TIMUserProfile timUserProfile;
            for (int i=0;i<tipsElem.getUserList().size();i++) {
                timUserProfile = (TIMUserProfile) tipsElem.getChangedUserInfo().get(tipsElem.getUserList().get(i));
                if (RUtils.isEmpty(timUserProfile.getNickName())) {
                    userInfo = getMember(TxGroupId, tipsElem.getUserList().get(i));
                    if(userInfo != null){
                        strTmp += userInfo.getRemarkName();
                    }else {
                        StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(tipsElem.getUserList().get(i));
                        if(strangerInfo != null)
                            strTmp += strangerInfo.getNickName();
                        else
                            strTmp += tipsElem.getUserList().get(i);
                    }
                }
                else {
                    strTmp += timUserProfile.getNickName();
                }
                if(i!=tipsElem.getUserList().size()-1)
                    strTmp +=",";
            }
            strTmp += MyApplication.getInstance().getString(R.string.administrator_status);
        }
        else if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {
            // Member info changes use the gag phrase with no closing phrase. Any other tip type
            // leaves the text empty.
            strTmp = strOpUser + MyApplication.getInstance().getString(R.string.gag);
            TIMUserProfile timUserProfile;
            for (int i=0;i<tipsElem.getUserList().size();i++) {
                timUserProfile = (TIMUserProfile) tipsElem.getChangedUserInfo().get(tipsElem.getUserList().get(i));
                if (RUtils.isEmpty(timUserProfile.getNickName())) {
                    userInfo = getMember(TxGroupId, tipsElem.getUserList().get(i));
                    if(userInfo != null){
                        strTmp += userInfo.getRemarkName();
                    }else {
                        StrangerInfo strangerInfo = RDBAccessService.getInstance().selectStrangerInfoByTXUserId(tipsElem.getUserList().get(i));
                        if(strangerInfo != null)
                            strTmp += strangerInfo.getNickName();
                        else
                            strTmp += tipsElem.getUserList().get(i);
                    }
                }
                else {
                    strTmp += timUserProfile.getNickName();
                }
                if(i!=tipsElem.getUserList().size()-1)
                    strTmp +=",";
            }
        }

        viewHolder.tvContent.setText(strTmp);
    }

    /**
     * Returns null when the group's TX id is unknown. Otherwise it returns whatever GlobalData
     * finds for the user within that group.
     */
    private UserInfo getMember(String TXGroupId, String TXUserId) {
        UserInfo memberInfo = null;

        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);
        if(groupInfo!= null){
            memberInfo =  GlobalData.getInstace().getUserFromGroupByTxId(groupInfo, TXUserId);
        }

        return memberInfo;
    }

    /**
     * Writes bytes to a path, creating missing parent directories first. I/O errors are logged and
     * swallowed, so callers cannot tell whether the file exists afterwards.
     */
    private void SaveMap(String filePath, byte[] bytes) {
        try {
            File f = new File(filePath);
            if(!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            FileOutputStream fops = new FileOutputStream(f);
            try {
                fops.write(bytes);
                fops.flush();
            } finally {
                // Closing in finally releases the stream even when write or flush throws.
                fops.close();
            }

        } catch (java.io.IOException e) {
            e.printStackTrace();
            Log.e(TAG,e.toString());
        }
    }

    /**
     * Shows the thumbnail of an image message and wires long press to the picture menu and tap to
     * a gallery of every image in the chat. Downloaded thumbnails and originals are cached as
     * uuid.jpg files in separate cache directories.
     */
    private void DisplayPicMsg(final TIMElem baseElem,final boolean isSelf,TIMMessageStatus status,final ViewHolder holder,final int position){
        final TIMImageElem elem = (TIMImageElem)baseElem;
        final ViewHolder viewHolder = holder;
        Log.d(TAG,"DisplayPicMsg:");

        holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d(TAG,"pic menu,put item:"+position);
                // Long press needs the original on disk first. It finds the first Original entry,
                // downloads and saves it if not cached, and opens the menu only after the save; a
                // failed download shows a toast and opens no menu.
                for(final TIMImage image:elem.getImageList()) {
                    Log.d(TAG,"image type: " + image.getType() + " image size: " + image.getSize()
                            + " image height: " + image.getHeight()
                            + " image width: " + image.getWidth());
                    if (image.getType() == TIMImageType.Original) {
                        final String filePath = Constant.ORG_IMG_CACHE_DIR+image.getUuid()+".jpg";
                        File thFile = new File(filePath);
                        if(!thFile.exists())
                            image.getImage(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int i, String s) {
                                    Log.e(TAG,"getOriginPic failed. code: " + i + " errmsg: " + s);
                                    Toast.makeText(activity, MyApplication.getInstance().getString(R.string.original_picture_failed)+"。 code: " + i + " errmsg: " + s, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(byte[] bytes) {
                                    Log.d(TAG,"getOriginPic success. data size: " + bytes.length);
                                    SaveMap(filePath,bytes);
                                    activity.contextMenuEntity = getItem(position);
                                    activity.OnPictureLongClickListener(getItem(position));
                                }
                            });
                        else{
                            activity.contextMenuEntity = getItem(position);
                            activity.OnPictureLongClickListener(getItem(position));
                        }

                        break;
                    }
                }
                return true;
            }
        });


        // Hidden until a state below decides what to show. Sending and failed messages show the
        // default picture, with the spinner only while sending.
        holder.ivContent.setVisibility(View.GONE);
        if (status == TIMMessageStatus.Sending) {
            holder.ivContent.setVisibility(View.VISIBLE);
            holder.ivContent.setImageResource(R.drawable.defaultpic);
            holder.pbSending.setVisibility(View.VISIBLE);

        } else if (status == TIMMessageStatus.SendFail) {
            holder.ivContent.setVisibility(View.VISIBLE);
            holder.ivContent.setImageResource(R.drawable.defaultpic);
            holder.pbSending.setVisibility(View.GONE);
        }
        else  {
            holder.pbSending.setVisibility(View.GONE);

            // Sent images show the first Thumb entry from the cache, downloading and saving it
            // first when missing.
            for(final TIMImage image:elem.getImageList()) {
                Log.d(TAG,"image type: " + image.getType() + " image size: " + image.getSize()
                        + " image height: " + image.getHeight()
                        + " image width: " + image.getWidth());
                if (image.getType() == TIMImageType.Thumb) {
                    String filePath = Constant.TH_IMG_CACHE_DIR+image.getUuid()+".jpg";
                    File thFile = new File(filePath);
                    if(thFile.exists()) {
                        showThumb(viewHolder.ivContent, filePath);
                    }
                    else  {
                        image.getImage(new TIMValueCallBack<byte[]>() {
                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG,"getOriginPic failed. code: " + i + " errmsg: " + s);
                                Toast.makeText(activity, MyApplication.getInstance().getString(R.string.original_picture_failed)+"。 code: " + i + " errmsg: " + s, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(byte[] bytes) {
                                Log.d(TAG,"getOriginPic success. data size: " + bytes.length);

                                SaveMap(filePath,bytes);
                                showThumb(viewHolder.ivContent, filePath);
                            }
                        });
                    }

                    break;
                }
            }
            holder.ivContent.setClickable(true);
            // A tap collects every image message, finds the index whose message position equals
            // this row, and opens the preview at that index, read-only, with thumbnail width -1.
            // When no entry matches, the preview starts at index 0.
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();

                    findAllImage(projectFileInfos);

                    int imagePositon = 0;
                    for (final ProjectFileInfo projectFileInfo : projectFileInfos) {
                        if (position == projectFileInfo.getMessagePositon()) {
                            imagePositon = projectFileInfos.indexOf(projectFileInfo);
                            break;
                        }
                    }

                    Intent intent = new Intent(activity, PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", imagePositon);
                    intent.putExtra("thumbnail_width", -1);
                    intent.putExtra("no_edit", true);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void showThumb(ImageView ivContent, String filePath) {

        String ThumbPath = "";
        if(!filePath.startsWith("file://")){
            ThumbPath = "file://" + filePath  ;
        }
        AbImageLoader.getInstance(activity.getApplicationContext()).download(ivContent, ThumbPath,-1,-1, new AbImageLoader.OnImageListener() {
            @Override
            public void onEmpty(ImageView imageView) {
                ivContent.setVisibility(View.VISIBLE);
                ivContent .setImageResource(R.drawable.defaultpic);
            }

            @Override
            public void onLoading(ImageView imageView) {
                ivContent.setVisibility(View.VISIBLE);
                ivContent.setImageResource(R.drawable.defaultpic);
            }

            @Override
            public void onError(ImageView imageView) {
                ivContent.setVisibility(View.VISIBLE);
                ivContent.setImageResource(R.drawable.defaultpic);
            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap) {
                ivContent.setVisibility(View.VISIBLE);
                ivContent.setImageBitmap(big(activity, bitmap));
            }
        });

    }

    private void findAllImage(List<ProjectFileInfo> projectFileInfos) {
        int size = listMessage.size();
        for (int i = 0; i < size; i++) {
            TIMElem timElem = listMessage.get(i).getElem();
            if (timElem.getType() == TIMElemType.Image) {
                final TIMImageElem elem_ = (TIMImageElem) timElem;

                ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                projectFileInfo.setMessagePositon(i);
                projectFileInfo.setFileExt(".jpg");
                // Added before its paths are filled in; the list holds the same object, so the
                // later setters still show up in it.
                projectFileInfos.add(projectFileInfo);

                for (final TIMImage image : elem_.getImageList()) {
                    Log.d(TAG, "image type: " + image.getType() + " image size " + image.getSize() + " image height " + image.getHeight() + " image width " + image.getWidth());
                    String filePath ;
                    if (image.getType() == TIMImageType.Thumb) {
                        filePath = Constant.TH_IMG_CACHE_DIR + image.getUuid() + ".jpg";
                        if(filePath.startsWith("file://")){
                            projectFileInfo.setThumbPath(filePath);
                        }else {
                            projectFileInfo.setThumbPath("file://" + filePath);
                        }
                    }
                    if (image.getType() == TIMImageType.Original) {
                        filePath = Constant.ORG_IMG_CACHE_DIR + image.getUuid() + ".jpg";
                        final File thFile = new File(filePath);
                        projectFileInfo.setLocalPath(filePath);
                        if (!thFile.exists()) {
                            projectFileInfo.setFilePath(image.getUrl());
                        }
                    }

                }
            }
        }
    }




    /**
     * Returns the last path segment, for example report.pdf for docs/report.pdf.
     */
    private static String localFileName(String fileName) {
        return new File(fileName).getName();
    }

    /**
     * Shows a file message's type icon, size and, for received files, the saved state. Tap and
     * long press both make sure the file is in FILE_DIR. The download is kept under its uuid and
     * copied once to its original file name; the tap then opens a preview and the long press opens
     * the file menu.
     */
    private void DisplayFileMsg(final TIMElem baseElem,final boolean isSelf,final ViewHolder holder,final int position,TIMMessageStatus status) {

        final TIMFileElem elem = (TIMFileElem) baseElem;
        final ViewHolder viewHolder = holder;

        int index = elem.getFileName().lastIndexOf(".");
        // The extension includes the dot, for example .docx, and is empty for names without a dot.
        String ext = index >= 0 ? elem.getFileName().substring(index, elem.getFileName().length()) : "";


        viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_y);

        // contains tests run in sequence and a later match replaces the icon. For example, .docx
        // matches doc, and the sk test covers both skb and skp.
        if (ext.contains("doc")) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_doc_docx);
        }
        if (ext.contains("dwg")) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_dwg);
        }
        if (ext.contains("ppt")) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_ppt_pptx);
        }
        if (ext.contains("pdf")) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_pdf);
        }
        if (ext.contains("sk")) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_skb_skp);
        }
        if (ext.contains("txt")) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_txt);
        }
        if (ext.contains("xls")) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_xls_xlsx);
        }
        if (RUtils.isImage(ext)) {
            viewHolder.ivContent.setImageResource(R.mipmap.cloud_file_image);
        }
        if (!isSelf) {
            // Saved means a file named by the element's uuid exists in FILE_DIR.
            String fileName = Constant.FILE_DIR + elem.getUuid();
            File tmpFile = new File(fileName);
            if (tmpFile.exists()) {
                viewHolder.tvSaveState.setText(R.string.saved);
            } else
                viewHolder.tvSaveState.setText(R.string.not_save);
        }

        // Integer division truncates the size, so 1500 bytes shows as 1k and 500 bytes as 0k.
        viewHolder.tvFileSize.setText(String.valueOf(elem.getFileSize() / 1024 + "k"));
        viewHolder.tvContent.setText(elem.getFileName());

        viewHolder.rl_file_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String fileName = Constant.FILE_DIR + elem.getUuid();
                File tmpFile = new File(fileName);
                if (tmpFile.exists()) {
                    // The copy under the original name is made only once; an existing file with
                    // that name is left as it is.
                    File newFile = new File(Constant.FILE_DIR + localFileName(elem.getFileName()));
                    if (!newFile.exists()) {
                        RUtils.copyfile(tmpFile, newFile, true);
                    }
                    int index = elem.getFileName().lastIndexOf(".");
                    final String ext = elem.getFileName().substring(index, elem.getFileName().length());

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isSelf)
                                viewHolder.tvSaveState.setText(R.string.saved);

                            Intent intent = new Intent(activity, PreviewFileActivity.class);
                            intent.putExtra("ext", ext);
                            intent.putExtra("path", Constant.FILE_DIR + localFileName(elem.getFileName()));
                            activity.startActivity(intent);
                        }
                    });

                } else {
                    // Not cached: the bytes are downloaded and written under the uuid name, the
                    // named copy is made, and the preview starts on the UI thread.
                    elem.getFile(new TIMValueCallBack<byte[]>() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG,"save file error:"+code+":"+desc);
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            try {
                                File tmpeFile = new File(Constant.FILE_DIR);
                                if (!tmpeFile.exists()) {
                                    tmpeFile.mkdirs();
                                }
                                String fileName = Constant.FILE_DIR + elem.getUuid();
                                FileOutputStream out = new FileOutputStream(fileName);
                                try {
                                    out.write(data);
                                } finally {
                                    out.close();
                                }
                                File newFile = new File(Constant.FILE_DIR + localFileName(elem.getFileName()));
                                if (!newFile.exists()) {
                                    RUtils.copyfile(new File(fileName), newFile, true);
                                }
                                int index = elem.getFileName().lastIndexOf(".");
                                final String ext = elem.getFileName().substring(index, elem.getFileName().length());

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isSelf)
                                            viewHolder.tvSaveState.setText(R.string.saved);

                                        Intent intent = new Intent(activity, PreviewFileActivity.class);
                                        intent.putExtra("ext", ext);
                                        intent.putExtra("path", Constant.FILE_DIR + localFileName(elem.getFileName()));
                                        activity.startActivity(intent);
                                    }
                                });

                                Log.d(TAG,"save file ok:"+fileName+":"+data.length);
                            } catch (FileNotFoundException e) {
                                // A missing storage path is reported with a toast, and the write
                                // permission is requested with request code 1 if
                                // checkSelfPermission does not return 0, the granted value.
                                activity.showToast(activity.getString(R.string.open_permission_storage));
                                //检查是否有权限
                                int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                                if (checkCallPhonePermission != 0) {
                                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                                }
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });

        if (status == TIMMessageStatus.Sending) {
            viewHolder.pbSending.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pbSending.setVisibility(View.GONE);

            // Long press is wired only after sending finishes. It caches the file the same way as
            // a tap before opening the file menu for this row.
            viewHolder.rl_file_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    String fileName = Constant.FILE_DIR + elem.getUuid();
                    File tmpFile = new File(fileName);
                    if (tmpFile.exists()) {
                        File newFile = new File(Constant.FILE_DIR + localFileName(elem.getFileName()));
                        if (!newFile.exists()) {
                            RUtils.copyfile(tmpFile, newFile, true);
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.contextMenuEntity = getItem(position);
                                activity.OnFileLongClickListener(getItem(position));
                            }
                        });

                    } else {

                        elem.getFile(new TIMValueCallBack<byte[]>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e(TAG,"save file error:"+code+":"+desc);
                            }

                            @Override
                            public void onSuccess(byte[] data) {
                                try {
                                    File tmpeFile = new File(Constant.FILE_DIR);
                                    if (!tmpeFile.exists()) {
                                        tmpeFile.mkdirs();
                                    }
                                    String fileName = Constant.FILE_DIR + elem.getUuid();
                                    FileOutputStream out = new FileOutputStream(fileName);
                                    out.write(data);
                                    out.close();
                                    if (!isSelf)
                                        viewHolder.tvSaveState.setText(R.string.saved);
                                    File newFile = new File(Constant.FILE_DIR + localFileName(elem.getFileName()));
                                    if (!newFile.exists()) {
                                        RUtils.copyfile(new File(fileName), newFile, true);
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.contextMenuEntity = getItem(position);
                                            activity.OnFileLongClickListener(getItem(position));
                                        }
                                    });

                                    Log.d(TAG,"save file ok:"+fileName+":"+data.length);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    Log.d(TAG,"file menu,put item:"+position);

                    return true;
                }
            });
        }
    }

    /**
     * Shows a voice message's duration, unread dot and play state, and toggles playback on tap.
     * Playback uses the shared static player. The bytes are written to a single wav path from
     * AudioFileFunc and played from there, with a frame animation on the row while the clip plays.
     */
    private void DisplayPttMsg(final TIMElem baseElem,final boolean isSelf,final ViewHolder holder,final int position,TIMMessageStatus status) {
        final ChatEntity soundChatEntity = getItem(position);
        // Read state lives in the message's custom string as {"ReadList":[{"UserId":...}]}. The
        // dot shows unless the logged-in user's id is in that list, and a parse failure leaves it
        // counted as unread.
        if(!isSelf){
            int readState = 0;
            String readStateString = soundChatEntity.getMessage().getCustomStr();
            if(!RUtils.isEmpty(readStateString)){
                try {
                    JSONObject jsonObject = new JSONObject(readStateString);
                    if (jsonObject.has("ReadList")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("ReadList"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectItem = (JSONObject) jsonArray.get(i);
                            if(jsonObjectItem.getString("UserId").equals(GlobalData.getInstace().user.getId())){
                                readState = 1;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(readState == 0)
                holder.iv_ptt_unread.setVisibility(View.VISIBLE);
            else if(readState == 1)
                holder.iv_ptt_unread.setVisibility(View.GONE);

        }
        final TIMSoundElem elem = (TIMSoundElem) baseElem;
        final int tmpPs = position;
        // Duration is shown in seconds with two apostrophes, for example 5 becomes 5''.
        holder.tvContent.setText(elem.getDuration()+"''");
        final ImageView im = holder.ivContent;
        // The playing row was recycled or rebound, so the animation is rebuilt on this row's image
        // view and the shared fields are updated to point at it.
        if (position == playPos && mIsVoicePalying) {
            currentPalyingIV = im;
            currentAnimation = null;
            int animationResId;
            if(isSelf){
                animationResId = R.drawable.mystop;
            }
            else
            {
                animationResId = R.drawable.stop;
            }
            AnimationDrawable ani = (AnimationDrawable)context.getResources().getDrawable(animationResId);
            im.setImageDrawable(ani);
            ani.start();
            currentAnimation = ani;
        }
        else if(isSelf){
            im.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
        }
        else
        {
            im.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
        }
        holder.rlPttContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The first play of a received clip appends the user's id to ReadList and writes
                // the custom string back with only the ReadList key. The dot is hidden even if
                // that update fails.
                if (!isSelf) {
                    int readState = 0;
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = null;
                    try {
                        String readStateString = soundChatEntity.getMessage().getCustomStr();
                        if(!RUtils.isEmpty(readStateString)){
                            jsonObject = new JSONObject(readStateString);
                            if (jsonObject.has("ReadList")) {
                                jsonArray = new JSONArray(jsonObject.getString("ReadList"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectItem = (JSONObject) jsonArray.get(i);
                                    if(jsonObjectItem.getString("UserId").equals(GlobalData.getInstace().user.getId())){
                                        readState = 1;
                                        break;
                                    }
                                }
                            }
                        }

                        JSONObject jsonObject1 = new JSONObject();
                        if(jsonArray == null)
                            jsonArray = new JSONArray();

                        if(readState == 0){
                            JSONObject jsonObjectItem = new JSONObject();
                            jsonObjectItem.put("UserId",GlobalData.getInstace().user.getId());
                            jsonArray.put(jsonObjectItem);
                            jsonObject1.put("ReadList",jsonArray);
                            soundChatEntity.getMessage().setCustomStr(jsonObject1.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    holder.iv_ptt_unread.setVisibility(View.GONE);
                }
                // Tapping the row that is already playing stops it. Any other tap fetches this
                // clip and replaces the current playback.
                if (currentPalyingIV == im && mIsVoicePalying) {
                    stopCurrentPttMedia();
                }
                else {
                    elem.getSound(new TIMValueCallBack<byte[]>() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "getSound failed. code: " + i + " errmsg: " + s);
                        }

                        @Override
                        public void onSuccess(byte[] bytes) {
                            Log.d(TAG," getSound succ");
                            final byte [] bytes_ = bytes;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Log.d(TAG, "voice status:" + mIsVoicePalying);
                                        // The wav file is rewritten before the current clip is
                                        // stopped, then a new player is prepared synchronously
                                        // from that path and started.
                                        AudioRecordFunc.getInstance().copyWaveFile(bytes_, AudioFileFunc.getWavFilePath());
                                        if (mIsVoicePalying) {
                                            stopCurrentPttMedia();
                                        }
                                        mPlayer = new MediaPlayer();
                                        mPlayer.setDataSource(AudioFileFunc.getWavFilePath());
                                        mPlayer.prepare();
                                        mPlayer.start();
                                        mIsVoicePalying = true;
                                        int animationResId;
                                        if(isSelf){
                                            animationResId = R.drawable.mystop;
                                        }
                                        else
                                        {
                                            animationResId = R.drawable.stop;
                                        }
                                        AnimationDrawable animateDrawable = (AnimationDrawable)context.getResources().getDrawable(animationResId);
                                        currentPalyingIV = im;
                                        currentAnimation = animateDrawable;
                                        // playPos and bSelf record the playing row and side, so
                                        // rebinding and stopCurrentPttMedia can restore the
                                        // correct icon.
                                        playPos = position;
                                        im.setImageDrawable(animateDrawable);
                                        Log.d(TAG, "anmination status:" + tmpPs + ":" + animateDrawable.isRunning());
                                        currentAnimation.start();
                                        bSelf = isSelf;

                                        // On completion the shared player is released and cleared,
                                        // and the idle icon for this clip's side is put back.
                                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                                        {
                                            @Override
                                            public void onCompletion(MediaPlayer mp)
                                            {
                                                mIsVoicePalying = false;
                                                if (mPlayer != null) {
                                                    mPlayer.release();
                                                    mPlayer = null;
                                                }
                                                currentAnimation.stop();
                                                if (isSelf) {
                                                    currentPalyingIV.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
                                                } else {
                                                    currentPalyingIV.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
                                                }
                                            }
                                        });
                                    } catch (IllegalArgumentException e) {
                                        Log.e(TAG,"ptt paly  failed"+e.toString());
                                    } catch (IOException e) {
                                        Log.e(TAG,"ptt paly  failed"+e.toString());
                                        if (mPlayer != null) {
                                            mPlayer.release();
                                            mPlayer = null;
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        if (status == TIMMessageStatus.Sending) {
            holder.pbSending.setVisibility(View.VISIBLE);
        } else {
            holder.pbSending.setVisibility(View.GONE);
            holder.rlPttContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.contextMenuEntity = getItem(position);
                    activity.OnVoiceLongClickListener(getItem(position));
                    return true;
                }
            });
        }
    }

    /**
     * Shows a video's snapshot and plays the video on tap, caching both in VEDIO_DIR by uuid. Long
     * press opens ChatMenuActivity for video, asking for a resend option when the status captured
     * at bind time was SendFail.
     */
    private void DisplayVideoMsg(final TIMElem baseElem, final boolean isSelf,final TIMMessageStatus status,final ViewHolder holder,final int position) {
        final TIMVideoElem elem = (TIMVideoElem) baseElem;
        final ViewHolder viewHolder = holder;
        holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, ChatMenuActivity.class);
                activity.contextMenuEntity = getItem(position);
                intent.putExtra("type",ChatMenuActivity.TYPE_VIDEO);
                if (status == TIMMessageStatus.SendFail)
                    intent.putExtra("needReSend", true);
                else
                    intent.putExtra("needReSend", false);

                activity.startActivityForResult(intent, ChatNewActivity.FOR_CHAT_IMAGE_MENU);

                Log.d(TAG,"video menu,put item:"+position);
                return true;
            }
        });
        if (status == TIMMessageStatus.Sending) {
            holder.ivContent.setVisibility(View.VISIBLE);
            holder.ivContent.setImageResource(R.drawable.defaultpic);
            holder.pbSending.setVisibility(View.VISIBLE);
        } else if (status == TIMMessageStatus.SendFail) {
            holder.ivContent.setVisibility(View.VISIBLE);
            holder.ivContent.setImageResource(R.drawable.defaultpic);
            holder.pbSending.setVisibility(View.GONE);
        } else {
            holder.pbSending.setVisibility(View.GONE);
            // A cached snapshot is shown with RUtils.GetRightOritationNew. Otherwise it is
            // downloaded to that path, shown, and the list is refreshed.
            TIMSnapshot snap = elem.getSnapshotInfo();
            final String filePath = Constant.VEDIO_DIR+snap.getUuid()+".jpg";
            File thumbFile = new File(filePath);
            if(thumbFile.exists()) {
                holder.ivContent.setVisibility(View.VISIBLE);
                holder.ivContent.setImageBitmap(RUtils.GetRightOritationNew(filePath));
            }
            else {
                snap.getImage(filePath, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "getThumbPic failed. code: " + i + " errmsg: " + s);
                        viewHolder.ivContent.setVisibility(View.VISIBLE);
                        viewHolder.ivContent.setImageResource(R.drawable.defaultpic);

                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "get video thumb image succ");
                        viewHolder.ivContent.setVisibility(View.VISIBLE);
                        viewHolder.ivContent.setImageBitmap(RUtils.GetRightOritationNew(filePath));
                        notifyDataSetChanged();

                    }
                });
            }
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows an indeterminate loading dialog, which is made cancelable right after.
                    // It is kept in a field so the download callbacks can dismiss it.
                    progressDialog = ProgressDialog.show(activity, MyApplication.getInstance().getString(R.string.loading), MyApplication.getInstance().getString(R.string.wait), true, false);
                    progressDialog.setCancelable(true);
                    final TIMVideo video = elem.getVideoInfo();
                    String typeName;
                    // Maps the SDK type string to a file extension with exact, case-sensitive
                    // matches: THREE_GPP becomes .3gp, MOV .mov and mp4 .mp4. Any other type is
                    // logged and the dialog closed.
                    if (video.getType().equals("THREE_GPP"))
                        typeName = ".3gp";
                    else if (video.getType().equals("MOV"))
                        typeName = ".mov";
                    else if (video.getType().equals("mp4"))
                        typeName = ".mp4";
                    else {
                        Log.e(TAG, "error format:" + video.getType());
                        progressDialog.dismiss();
                        return;
                    }
                    // Plays from the cache when the file exists, otherwise downloads to the same
                    // path first. Either way it opens DisplayVideoActivity with the file path and
                    // closes the dialog.
                    final String filePath = Constant.VEDIO_DIR+video.getUuid()+typeName;
                    File orgFile = new File(filePath);
                    if(orgFile.exists()) {
                        Intent intent = new Intent(activity, DisplayVideoActivity.class);
                        intent.putExtra("filePath", filePath);
                        activity.startActivity(intent);
                        progressDialog.dismiss();
                    }
                    else {
                        video.getVideo(filePath, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG, "get video failed. code: " + i + " errmsg: " + s);
                                Toast.makeText(activity, MyApplication.getInstance().getString(R.string.get_video_failed) + "。 code: " + i + " errmsg: " + s, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "get video success.");
                                Intent intent = new Intent(activity, DisplayVideoActivity.class);
                                intent.putExtra("filePath", filePath);
                                activity.startActivity(intent);
                                progressDialog.dismiss();
                            }
                        });
                    }

                }
            });
        }

    }

    /**
     * Loading dialog of the latest video tap. A new tap overwrites it, and callbacks dismiss
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog;

    /**
     * Row views cached in the row's tag. Which fields are filled depends on the element type and
     * side; the rest stay null.
     */
    static class ViewHolder {
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView tvContent;
        public TextView tvFileSize;
        public TextView tvSaveState;
        public RelativeLayout rlPttContent;
        public ProgressBar pbSending;
        public ImageView ivContent;
        public ImageView ivMsgStatus;
        public ImageView iv_ptt_unread;
        public RelativeLayout rl_file_content;
        public RelativeLayout rl_pic_new_content;
        public ImageView avatar;
        public TextView tv_title;
        public TextView tv_abstract;
        public ImageView img_title;
        public LinearLayout llt_content;
    }


    /**
     * Shared by every adapter instance and readable from outside. It is non-null only between the
     * start of playback and its stop or completion.
     */
    public static MediaPlayer mPlayer = null;
    /**
     * True while a clip plays; set when playback starts, and cleared by stopCurrentPttMedia and on
     * completion.
     */
    public static boolean mIsVoicePalying = false;
    /**
     * Animation and image view of the playing row, replaced whenever playback starts or the
     * playing row is rebound.
     */
    private static AnimationDrawable currentAnimation;
    private static ImageView currentPalyingIV;
    /**
     * Compared with row positions only while mIsVoicePalying is true, so its default of 0 matters
     * only during playback.
     */
    private int playPos = 0;//记录语音播放的位置
    /**
     * Side of the clip last started, which stopCurrentPttMedia uses to choose the sent or received
     * idle icon.
     */
    public static boolean bSelf;
}
