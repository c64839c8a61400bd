package com.cytenor.anterroom.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnConversationChangeListener;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSearchActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat list: one row per IM conversation (friends and groups), newest first, with the last
 * message and the unread count. A tap opens the chat, a long press offers to delete it. In search
 * mode (isSearch) the rows are only those whose name holds the searched text.
 */
public class ConversationFragment extends MyBaseFragment implements OnConversationChangeListener, TIMMessageListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public boolean isSearch = false;

    private ListView lv_conversation;
    private TextView tv_empty;
    private View llt_search;
    private final List<Row> allRows = new ArrayList<Row>();
    private final List<Row> rows = new ArrayList<Row>();
    private ConversationAdapter adapter;
    private String keyword = "";

    private static class Row {
        TIMConversation conversation;
        String name;
        String faceImage;
        String content = "";
        long time;
        long unread;
        UserInfo userInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    protected void setupPresenter() {
    }

    @Override
    protected void setupView() {
        lv_conversation = (ListView) getView().findViewById(R.id.lv_conversation);
        tv_empty = (TextView) getView().findViewById(R.id.tv_empty);
        llt_search = getView().findViewById(R.id.llt_search);
        llt_search.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        adapter = new ConversationAdapter();
        lv_conversation.setAdapter(adapter);
        GlobalHelper.getInstance().registerConversationChangeListener(this);
        TIMManager.getInstance().addMessageListener(this);
        refresh();
    }

    @Override
    public void setupClick() {
        lv_conversation.setOnItemClickListener(this);
        lv_conversation.setOnItemLongClickListener(this);
        llt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProjectSearchActivity.class);
                intent.putExtra("search", "conversation");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        GlobalHelper.getInstance().unregisterConversationChangeListener(this);
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }

    @Override
    public void onFile() {
    }

    @Override
    public void onConversationChangeListener() {
        refresh();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        refresh();
        return false;
    }

    /** Shows only the conversations whose name contains the keyword (all when it is empty). */
    public void searchConversation(String searchCode) {
        keyword = searchCode == null ? "" : searchCode;
        applyFilter();
    }

    /** Rebuilds the rows from the IM conversations; each last message is fetched asynchronously. */
    public void refresh() {
        allRows.clear();
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation == null || conversation.getType() == TIMConversationType.System
                    || RUtils.isEmpty(conversation.getPeer())) {
                continue;
            }
            final Row row = new Row();
            row.conversation = conversation;
            row.unread = conversation.getUnreadMessageNum();
            if (conversation.getType() == TIMConversationType.C2C) {
                UserInfo userInfo = GlobalData.getInstace().getFriendByTxid(conversation.getPeer());
                if (userInfo == null) {
                    userInfo = GlobalData.getInstace().getUserFromAllByTxId(conversation.getPeer());
                }
                row.userInfo = userInfo;
                row.name = userInfo != null ? userInfo.getNickName() : conversation.getPeer();
                row.faceImage = userInfo != null ? userInfo.getFaceImage() : null;
            } else {
                GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(conversation.getPeer());
                if (groupInfo == null) {
                    groupInfo = GlobalData.getInstace().getDepartmentByTxId(conversation.getPeer());
                }
                row.name = groupInfo != null ? groupInfo.getName() : conversation.getPeer();
            }
            allRows.add(row);
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    if (messages != null && messages.size() > 0 && getActivity() != null) {
                        row.time = messages.get(0).timestamp();
                        row.content = describe(messages.get(0));
                        applyFilter();
                    }
                }
            });
        }
        applyFilter();
    }

    private String describe(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return "";
        }
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Text:
                return ((TIMTextElem) elem).getText();
            case Image:
                return getString(R.string.conversation_image);
            case Sound:
                return getString(R.string.conversation_sound);
            case Video:
                return getString(R.string.conversation_video);
            case File:
                return getString(R.string.conversation_file);
            case Custom:
                String desc = ((TIMCustomElem) elem).getDesc();
                return desc == null ? "" : desc;
            default:
                return getString(R.string.conversation_tips);
        }
    }

    private void applyFilter() {
        if (getActivity() == null || adapter == null) {
            return;
        }
        Collections.sort(allRows, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                return Long.compare(b.time, a.time);
            }
        });
        rows.clear();
        long unread = 0;
        for (Row row : allRows) {
            unread += row.unread;
            if (RUtils.isEmpty(keyword) || (row.name != null && row.name.contains(keyword))) {
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        if (!isSearch && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setConversationUnreadCount((int) unread);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Row row = rows.get(position);
        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
        if (row.conversation.getType() == TIMConversationType.C2C) {
            intent.putExtra("userName", row.conversation.getPeer());
            intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
            intent.putExtra("userinfo", row.userInfo);
        } else {
            intent.putExtra("groupID", row.conversation.getPeer());
            intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
            intent.putExtra("groupName", row.name);
        }
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Row row = rows.get(position);
        new ActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.delete_conversation), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                TIMManager.getInstance().deleteConversation(row.conversation.getType(), row.conversation.getPeer());
                                refresh();
                            }
                        }).show();
        return true;
    }

    private static String formatTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        Date date = new Date(seconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(date);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.conversation_item, parent, false);
            }
            Row row = rows.get(position);
            ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(row.name);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(row.content);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(formatTime(row.time));
            TextView tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
            tv_unread.setVisibility(row.unread > 0 ? View.VISIBLE : View.GONE);
            tv_unread.setText(row.unread > 99 ? "99+" : String.valueOf(row.unread));
            if (row.conversation.getType() == TIMConversationType.C2C && !RUtils.isEmpty(row.faceImage)) {
                RUtils.setSmallHead(iv_head, Constant.ANTEROOM_CLOUD_URL + row.faceImage);
            } else {
                iv_head.setImageResource(row.conversation.getType() == TIMConversationType.C2C
                        ? R.mipmap.gray_head : R.mipmap.group_chat_icon);
            }
            return convertView;
        }
    }
}
