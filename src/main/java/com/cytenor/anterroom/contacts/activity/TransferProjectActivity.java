/*
 * Lets the user pick one friend to transfer a project to, and hands that choice back to the
 * calling screen. onCreate reads the project from the "group" entry of the "bd" bundle and copies
 * GlobalData's friend list into a RecyclerView adapter. When the adapter reports a selection, the
 * chosen user goes back as the "select_admin" extra with RESULT_OK and the screen closes.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.contacts.adapter.TransferExpAdapter;
import com.cytenor.anterroom.contacts.adapter.TransferRecyclerViewAdapter;

import java.util.ArrayList;

public class TransferProjectActivity extends MyBaseActivity implements View.OnClickListener, SelectMemberExpandListener {

    private TextView tv_title;
    /**
     * Set only when the intent carries the "bd" bundle; stays null otherwise.
     */
    private ProjectInfo mGroupInfo;
    private Button btn_save;
    private TransferExpAdapter selectMemberExpAdapter;
    private ArrayList<GroupInfo> groupInfos;

    private ArrayList<FriendInfo> friends = new ArrayList<>();
    private RecyclerView mFriendsRecycle;
    private TransferRecyclerViewAdapter mTransferAdapter;
    private ExpandableListView expandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_project);

        Bundle bd = getIntent().getBundleExtra("bd");
        if(bd != null) {
            mGroupInfo = (ProjectInfo) bd.get("group");
        }

        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        btn_save = (Button) findViewById(R.id.btn_save);
        // The save button is hidden: picking a friend returns the result right away.
        btn_save.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.transfer_project);
        mFriendsRecycle = (RecyclerView) findViewById(R.id.select_member_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mFriendsRecycle.setLayoutManager(layoutManager);
        mFriendsRecycle.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        // Copies GlobalData's friends at setup time, so friends added or removed later are not
        // shown until the screen is recreated.
        friends.clear();
        friends.addAll(GlobalData.getInstace().friendInfos);
        // Created with no data; setupData supplies the friend list, so setupView must run before
        // setupData.
        mTransferAdapter = new TransferRecyclerViewAdapter(this, null);
        mFriendsRecycle.setAdapter(mTransferAdapter);
    }

    private void setupData(){
        mTransferAdapter.updateRes(friends);
        mTransferAdapter.setSelectMemberExpandListener(this);
    }

    private void setupClick() {
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean onOpenListener(int groupPositon) {
        boolean isHappen = false;
        if (!expandableListView.isGroupExpanded(groupPositon)) {
            expandableListView.expandGroup(groupPositon);
            isHappen = true;
        }
        return isHappen;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        boolean isHappen = false;
        if (expandableListView.isGroupExpanded(groupPositon)) {
            expandableListView.collapseGroup(groupPositon);
            isHappen = true;
        }
        return isHappen;
    }

    @Override
    public void onSelectMemberListener(UserInfo memberInfo) {

        Intent intent = new Intent();
        intent.putExtra("select_admin", memberInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
