/*
 * Shows the signed-in user's own entry plus the global friend list in an alphabetically indexed
 * RecyclerView, lets the user filter it by phone, account or remark name, and returns the tapped
 * entry to the caller as the "friendInfo" result. onCreate binds views, reads the signUserId
 * extra, then builds the list, adapters, section-title decoration and side index bar, in that
 * order, because setupData reads signUserId and initData uses the adapters and decoration. Search
 * and reset refill the friendInfos list in place rather than assigning a new list, then re-sort it
 * and notify the header adapter without handing the list over again.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.adapter.SelectFriendRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectFriendActivity extends MyBaseActivity implements SelectAddMemberListener {
    @BindView(R.id.select_friend_fl_search)
    FrameLayout selectFriendFlSearch;
    @BindView(R.id.select_friend_et_search)
    EditText selectFriendEtSearch;
    @BindView(R.id.select_friend_btn_hide_search)
    TextView selectFriendBtnHideSearch;
    @BindView(R.id.select_friend_fl_show_search)
    FrameLayout selectFriendFlShowSearch;
    @BindView(R.id.select_friend_rv)
    RecyclerView selectFriendRv;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.select_friend_top)
    RelativeLayout selectFriendTop;
    @BindView(R.id.select_friend_indexBar)
    IndexBar selectFriendIndexBar;
    private SelectFriendRvAdapter selectFriendRvAdapter;
    /**
     * Rows being listed: the user's own entry first, then the global friends, or only the search
     * matches while searching.
     */
    public ArrayList<FriendInfo> friendInfos = new ArrayList<>();
    /**
     * Entries handed to the adapter to be marked as already chosen; setupData puts the entry for
     * signUserId here.
     */
    public ArrayList<FriendInfo> selectFriendInfos = new ArrayList<>();
    public ArrayList<FriendInfo> allFriendInfos = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;
    private ProjectInfo mGroupInfo;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    /**
     * User id read from the launching intent; its entry is preselected.
     */
    private String signUserId;
    /**
     * Kept so resetFriendInfo can put the user's own entry back at the top after a search emptied
     * the list.
     */
    private FriendInfo selfFriendInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        ButterKnife.bind(this);
        setupIntent();
        setupData();
        setupClick();
    }

    private void setupIntent() {
        signUserId = getIntent().getStringExtra("signUserId");
    }

    private void setupData() {
        if (friendInfos == null) {
            friendInfos = new ArrayList<>();
        }
        // Clearing first means the list always starts with the user's own entry whenever setupData
        // runs.
        friendInfos.clear();
        Gson gson = new Gson();
        UserInfo userInfo = GlobalData.getInstace().user;
        // Round-trips the current UserInfo through JSON so that fields with matching names fill a
        // new FriendInfo; the contact id has to be set separately from the user id.
        FriendInfo friendInfo = gson.fromJson(gson.toJson(userInfo),FriendInfo.class);
        friendInfo.setContactId(userInfo.getId());
        selfFriendInfo = friendInfo;
        friendInfos.add(0,friendInfo);
        friendInfos.addAll(GlobalData.getInstace().friendInfos);
        // The extra must be present, since equals is called on it; a matching id preselects the
        // self entry, any other id is looked up among the global friends.
        if(signUserId.equals(userInfo.getId())) {
            selectFriendInfos.add(friendInfo);
        }else {
            FriendInfo friendInfo1 = GlobalData.getInstace().getFriend(signUserId);
            selectFriendInfos.add(friendInfo1);
        }
        layoutManager = new LinearLayoutManager(this);
        selectFriendRv.setLayoutManager(layoutManager);
        selectFriendRvAdapter = new SelectFriendRvAdapter(this);
        selectFriendRvAdapter.setSelectAddMemberListener(this);

        // Wraps the row adapter with an empty header binding; its header count is passed to the
        // decoration and the index bar so their positions skip header rows.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(selectFriendRvAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
            }
        };
        selectFriendRv.setAdapter(mHeaderAdapter);

        mDecoration = new SuspensionDecoration(this, friendInfos);
                // Sizes are converted to pixels with the display metrics; at density 2.0 the 20dp
                // title height becomes 40px.
                mDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());

        selectFriendRv.addItemDecoration(mDecoration);

        selectFriendRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Runs only after mDecoration exists, because initData passes the list to it.
        initData();
        // Connects the index bar to the hint text view and to the list's layout manager.
        selectFriendIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);
    }

    /**
     * Hands the same friendInfos list to the index bar, the row adapter and the decoration, and
     * sets the preselected entries before notifying.
     */
    private void initData(){
        selectFriendIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        selectFriendIndexBar.setmSourceDatas(friendInfos)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        selectFriendRvAdapter.setFriendInfos(friendInfos);
        selectFriendRvAdapter.setSelectFriendList(selectFriendInfos);//标注显示已加入成员
        mHeaderAdapter.notifyDataSetChanged();
        selectFriendRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(friendInfos);
    }

    private void setupClick(){
        selectFriendEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-runs the search with the trimmed text, including the setText("")
                // in hideSearchEditText.
                searchFriend(editable.toString().trim());
            }
        });
    }

    private void hideSearchEditText(){
        // Clearing the text fires the watcher, which empties the list; resetFriendInfo below must
        // therefore come after this line to refill it.
        selectFriendEtSearch.setText("");
        selectFriendFlSearch.setVisibility(View.VISIBLE);
        selectFriendTop.setVisibility(View.VISIBLE);
        selectFriendFlShowSearch.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        resetFriendInfo();
    }

    private void resetFriendInfo(){
        friendInfos.clear();
        friendInfos.add(0,selfFriendInfo);
        friendInfos.addAll(GlobalData.getInstace().friendInfos);
        // Re-sorts the rebuilt list so its order matches the index bar's sections.
        selectFriendIndexBar.getDataHelper().sortSourceDatas(friendInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    private void showSearchEditText(){
        mHeaderAdapter.clearHeaderView();
        selectFriendFlSearch.setVisibility(View.GONE);
        selectFriendTop.setVisibility(View.GONE);
        selectFriendFlShowSearch.setVisibility(View.VISIBLE);
        selectFriendEtSearch.setFocusable(true);
        selectFriendEtSearch.setFocusableInTouchMode(true);
        selectFriendEtSearch.requestFocus(); //获取焦点 光标出现
        showKeyBoard();
        // Searching right away replaces the full list with the matches for this key while the
        // search field is open.
        searchFriend("null");
    }

    private void searchFriend(String key){
        search(key);
        selectFriendIndexBar.getDataHelper().sortSourceDatas(friendInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the list and refills it from the global friends only, so the user's own entry never
     * appears among search results.
     */
    private void search(String key){
        if (friendInfos == null) {
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        // An empty key leaves the list empty, so an empty search field shows no rows.
        if(RUtils.isEmpty(key))
            return;

        for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
            // String.contains makes this a case-sensitive substring match, e.g. key "138" keeps a
            // friend whose phone is "13800001111"; all three getters must return non-null.
            if(friendInfo.getRegisterMobilePhone().contains(key)||friendInfo.getAccount().contains(key)||friendInfo.getRemarkName().contains(key))
                friendInfos.add(friendInfo);
        }
    }

    private void showKeyBoard(){
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling shows the soft keyboard when it is hidden, after the search field has taken
        // focus.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick({R.id.select_friend_fl_search, R.id.select_friend_btn_hide_search})
    public void onViewClicked(View view) {
        // The search frame opens the search mode; the hide button closes it and restores the full
        // list.
        switch (view.getId()) {
            case R.id.select_friend_fl_search:
                showSearchEditText();
                break;
            case R.id.select_friend_btn_hide_search:
                hideSearchEditText();
                break;
        }
    }

    @Override
    public void SelectAddMemberListener(int postion) {
        // Maps the tapped position to its entry through the adapter and returns it under
        // "friendInfo"; putExtra accepts it only as a Serializable or Parcelable value.
        FriendInfo friendInfo = (FriendInfo)selectFriendRvAdapter.getItem(postion);
        Intent intent = new Intent();
        intent.putExtra("friendInfo",friendInfo);
        setResult(RESULT_OK,intent);
        finish();
    }
}
