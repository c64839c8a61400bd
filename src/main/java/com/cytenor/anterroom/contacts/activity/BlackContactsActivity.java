/*
 * Shows the user's black list from a local copy of GlobalData's blackContactsInfos. The copy is
 * filled at once from what is cached, then again when the server request started in onCreate
 * succeeds or when GlobalHelper reports a black-list change. showBlackContacts is the one refresh
 * path: it recopies the list, tells the adapter and toggles the empty hint. The activity registers
 * as a change listener in onCreate and must unregister in onDestroy. A row tap sends the tapped
 * entry to FriendInfoActivity inside a bundle.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnBlackContactChangeListener;
import com.cytenor.anterroom.common.presenter.GetBlackContactsPresenter;
import com.cytenor.anterroom.common.view.GetBlackContactsView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The user's black list, loaded from the server on opening and kept in step with GlobalData. A
 * tap opens the person's card, where he can be taken off the list.
 */
public class BlackContactsActivity extends MyBaseActivity implements GetBlackContactsView, OnBlackContactChangeListener {

    /**
     * Copy that both the adapter and the click handler index, so it changes only inside
     * showBlackContacts, followed at once by notifyDataSetChanged.
     */
    private final ArrayList<BlackContactInfo> blackContacts = new ArrayList<>();
    private BlackContactsAdapter adapter;
    private TextView tv_black_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_contacts);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.black_contacts);
        tv_black_empty = (TextView) findViewById(R.id.tv_black_empty);
        ListView lv_black_contacts = (ListView) findViewById(R.id.lv_black_contacts);
        adapter = new BlackContactsAdapter();
        lv_black_contacts.setAdapter(adapter);
        lv_black_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BlackContactsActivity.this, FriendInfoActivity.class);
                Bundle bd = new Bundle();
                // The position indexes blackContacts, which lines up with the rows because the
                // adapter reads the same list. FriendInfoActivity gets the entry under friendInfo
                // inside the "bd" bundle.
                bd.putSerializable("friendInfo", blackContacts.get(position));
                intent.putExtra("bd", bd);
                startActivity(intent);
            }
        });
        // Registered before the first request, so a change reported while the request runs also
        // refreshes the list.
        GlobalHelper.getInstance().registerBlackContactChangeListener(this);
        // Shows the cached list at once; the request below refreshes it again when it succeeds.
        showBlackContacts();
        new GetBlackContactsPresenter(this).getBlackContacts();
    }

    private void showBlackContacts() {
        // Clearing before the copy keeps entries that left GlobalData from lingering; with an
        // empty source the list ends empty and the hint shows.
        blackContacts.clear();
        blackContacts.addAll(GlobalData.getInstace().blackContactsInfos);
        adapter.notifyDataSetChanged();
        tv_black_empty.setVisibility(blackContacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getBlackContactsOnSuccess() {
        showBlackContacts();
    }

    @Override
    public void onBlackContactChangeListener() {
        showBlackContacts();
    }

    @Override
    protected void onDestroy() {
        // Without this, GlobalHelper would keep calling showBlackContacts on a finished activity.
        GlobalHelper.getInstance().unregisterBlackContactChangeListener(this);
        super.onDestroy();
    }

    private class BlackContactsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return blackContacts.size();
        }

        @Override
        public BlackContactInfo getItem(int position) {
            return blackContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the list offers no recycled view; a reused row has its head
            // and name overwritten below.
            if (convertView == null) {
                convertView = View.inflate(BlackContactsActivity.this, R.layout.contacts_search_member_item, null);
            }
            ImageView head = AbViewHolder.get(convertView, R.id.head);
            TextView name = AbViewHolder.get(convertView, R.id.member_name);
            BlackContactInfo blackContactInfo = getItem(position);
            RUtils.setSmallHead(head, blackContactInfo.getFaceImage());
            RUtils.setTextView(name, blackContactInfo.getNickName(), 20);
            return convertView;
        }
    }
}
