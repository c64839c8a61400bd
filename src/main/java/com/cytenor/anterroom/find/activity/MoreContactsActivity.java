/*
 * Builds one flat list of share targets from the global caches: friends first, then chat groups,
 * then one row per project sub-project. The list is shown in a ListView. In single mode a tap
 * returns that target at once. In multiple mode taps toggle membership in the selected list,
 * matched by txId, and the save button returns a copy of it. onCreate must fill contacts before
 * the adapter is attached, and must find btn_save before updateButton runs.
 */
package com.cytenor.anterroom.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Friends, chat groups and project groups to share to, beyond the recent chats. Extra
 * select_type "single": a tap returns that one; "multiple": boxes are ticked (starting from
 * selectCommonList) and the button returns them. The choice comes back under commonInfo with
 * RESULT_OK.
 */
public class MoreContactsActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Order matches the ListView rows one to one, so a click position indexes this list directly.
     */
    private final ArrayList<RecommendCommonInfo> contacts = new ArrayList<>();
    /**
     * May hold entries from the incoming extra that are not in contacts. They still count on the
     * button and are still returned.
     */
    private final ArrayList<RecommendCommonInfo> selected = new ArrayList<>();
    /**
     * True only for the exact extra value "multiple"; any other or missing value means single
     * choice.
     */
    private boolean multiple;
    private ContactsAdapter adapter;
    private Button btn_save;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_contacts);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.more_contacts);
        multiple = "multiple".equals(getIntent().getStringExtra("select_type"));
        // Null when the caller passes no preselection, in which case the selection starts empty.
        ArrayList<RecommendCommonInfo> given = (ArrayList<RecommendCommonInfo>) getIntent().getSerializableExtra("selectCommonList");
        if (given != null) {
            selected.addAll(given);
        }
        // Must run before the adapter is attached, because getCount reads contacts.
        loadContacts();

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setVisibility(multiple ? View.VISIBLE : View.GONE);
        btn_save.setOnClickListener(this);
        // Runs after btn_save is assigned. The label counts any preselected entries even in single
        // mode, where the button is hidden.
        updateButton();

        ListView lv_more_contacts = (ListView) findViewById(R.id.lv_more_contacts);
        adapter = new ContactsAdapter();
        lv_more_contacts.setAdapter(adapter);
        lv_more_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to the ListView, so the click position equals the
                // contacts index.
                RecommendCommonInfo info = contacts.get(position);
                if (!multiple) {
                    ArrayList<RecommendCommonInfo> one = new ArrayList<>();
                    one.add(info);
                    finishWith(one);
                    return;
                }
                // Toggles by txId rather than by object. A preselected entry from the extra, a
                // different object with the same txId, is found and removed on tap. For example,
                // with "g1" preselected, tapping the g1 row removes it and lowers the count by
                // one.
                RecommendCommonInfo already = find(info.getTxId());
                if (already != null) {
                    selected.remove(already);
                } else {
                    selected.add(info);
                }
                // Rebuilds the rows so every checkbox re-reads the selection.
                adapter.notifyDataSetChanged();
                updateButton();
            }
        });
    }

    private void loadContacts() {
        // Friend rows use the remark name and keep the face image for the head. Group rows built
        // below carry no image.
        for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos) {
            RecommendCommonInfo info = new RecommendCommonInfo();
            info.setName(friendInfo.getRemarkName());
            info.setTxId(friendInfo.getTXUserId());
            info.setGroupMsg(false);
            info.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            info.setHeaderImage(friendInfo.getFaceImage());
            contacts.add(info);
        }
        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
            contacts.add(groupEntry(groupInfo.getName(), groupInfo));
        }
        // Each sub-project becomes its own row named "project-sub"; a project "A" with subs "B"
        // and "C" gives "A-B" and "A-C". A project with no sub-projects adds no row.
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                contacts.add(groupEntry(projectInfo.getName() + "-" + subProjectInfo.getName(), subProjectInfo));
            }
        }
    }

    /**
     * Group rows are flagged as group messages and keep the group's type, which the adapter uses
     * to pick a fixed icon instead of a head image.
     */
    private static RecommendCommonInfo groupEntry(String name, GroupInfo groupInfo) {
        RecommendCommonInfo info = new RecommendCommonInfo();
        info.setName(name);
        info.setTxId(groupInfo.getTXGroupId());
        info.setGroupMsg(true);
        info.setGroupType(groupInfo.getGroupType());
        return info;
    }

    /**
     * Returns the first selected entry whose non-null txId equals the given one, or null. Selected
     * entries with a null txId never match.
     */
    private RecommendCommonInfo find(String txId) {
        for (RecommendCommonInfo info : selected) {
            if (info.getTxId() != null && info.getTxId().equals(txId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Shows the sure label followed by the count in parentheses; with three picks it ends in
     * "(3)".
     */
    private void updateButton() {
        btn_save.setText(getString(R.string.sure) + "(" + selected.size() + ")");
    }

    private void finishWith(ArrayList<RecommendCommonInfo> infos) {
        Intent intent = new Intent();
        // The list travels as a Serializable extra under commonInfo.
        intent.putExtra("commonInfo", infos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // A new ArrayList is returned, so the result is a separate list from the activity's
            // field.
            finishWith(new ArrayList<>(selected));
        }
    }

    /**
     * Reads the activity's contacts, selected and multiple fields directly, so it must be notified
     * after any of them change.
     */
    private class ContactsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public RecommendCommonInfo getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered; otherwise the old row is rebound.
            if (convertView == null) {
                convertView = View.inflate(MoreContactsActivity.this, R.layout.item_share_where_recent, null);
            }
            ImageView head = AbViewHolder.get(convertView, R.id.iv_recent_head);
            TextView name = AbViewHolder.get(convertView, R.id.tv_recent_name);
            CheckBox check = AbViewHolder.get(convertView, R.id.cb_recent_select);
            RecommendCommonInfo info = getItem(position);
            // Group rows get a fixed icon, the project icon for project groups and the chat-group
            // icon otherwise. Friend rows load their head image.
            if (info.getIsGroupMsg()) {
                head.setImageResource(info.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT
                        ? R.mipmap.show_project : R.mipmap.group_chat_icon);
            } else {
                RUtils.setSmallHead(head, info.getHeaderImage());
            }
            RUtils.setTextView(name, info.getName(), 24);
            // The box is made not clickable so taps fall through to the list's item click, which
            // owns the toggle.
            check.setClickable(false);
            check.setVisibility(multiple ? View.VISIBLE : View.GONE);
            // Checked state is recomputed from the selection on each getView, so recycled rows
            // never keep a stale tick.
            check.setChecked(find(info.getTxId()) != null);
            return convertView;
        }
    }
}
