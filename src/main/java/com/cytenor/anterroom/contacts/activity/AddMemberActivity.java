/*
 * A screen for picking contacts to add to a project or one of its sub groups. onCreate reads the
 * project, mode and target group from the launching intent, then builds a sorted friend list from
 * the global friend list minus the target group's existing members. It wires a RecyclerView with a
 * header row of other member sources, a sticky-letter decoration and an index bar. Tapping rows
 * toggles entries in selectFriendList, and the save button joins their ids and either sends a
 * verification request through SendVerifyApplyPresenter ("submit" mode) or passes them to
 * ProjectSelectGroupActivity. Search filters allFriendInfos into friendInfos in place, and the
 * header row is dropped while searching and restored afterwards, with the header count pushed to
 * the decoration and index bar each time.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.SelectFriendRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetUserAppsPresenter;
import com.cytenor.anterroom.enterprise.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.enterprise.view.GetUserAppsView;
import com.cytenor.anterroom.lechange.authtask.AddMembersAndAuthTask;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddMemberActivity extends MyBaseActivity implements View.OnClickListener, SelectAddMemberListener, SendVerifyApplyView, GetUserAppsView {
    /**
     * Request codes for child screens: the employee, external-contact and phone-contact pickers
     * all share the contacts code, while 12 is used separately for ProjectSelectGroupActivity.
     */
    private static final int FROM_CONTACTS = 10;
    private static final int FROM_PHONE_NUMBER = 20;

    private RelativeLayout mAddMemberTopRlt;
    private Button mSaveBtn;
    private FrameLayout mSearchShowFl;
    private FrameLayout mSearchFl;
    private EditText mSeachEditText;
    private TextView mHideSearchText;
    private LinearLayout mAddMemberActivtyLlt;
    private RecyclerView mMemberRecycle;
    private ListView mMemberList;
    private LinearLayout mAddMemberFromContantsLlt;
    private LinearLayout mAddMemberFromPhoneLlt;
    /**
     * Rows currently shown; filtered and sorted in place by search and restored by
     * resetFriendInfo.
     */
    public ArrayList<FriendInfo> friendInfos = new ArrayList<>();
    /**
     * Full sorted friend list minus members of projectGroup, captured once in onCreate; search and
     * reset copy rows from it.
     */
    public ArrayList<FriendInfo> allFriendInfos = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private ArrayList<FriendInfo> selectFriendList;
    private SelectFriendRvAdapter selectFriendRvAdapter;
    private View mHeadView;
    private IndexBar indexBar;
    private TextView tvSideBarHint;
    private SuspensionDecoration mDecoration;
    private ProjectInfo mGroupInfo;
    private SubProjectInfo projectGroup;
    private String groupId = "";
    private String groupName = "";
    private String txGroupId = "";
    /**
     * Screen mode from the intent: "submit" sends the request directly, while "next" changes the
     * button text, hides the phone entry and, like any non-submit value, hands off to group
     * selection.
     */
    private String add_member = "";
    /**
     * Selected friends not yet members of any sub project of mGroupInfo; rebuilt on each save and
     * read by onSendVerifyApplySuccess.
     */
    private ArrayList<FriendInfo> noReatselectFriendList= new ArrayList<>();
    /**
     * These flags are only ever set to true in this class, in the two app callbacks at the end.
     */
    private boolean isCompanyContact = false;
    private boolean isExternalContact = false;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;

    private SendVerifyApplyPresenter sendVerifyApplyPresenter;
    private GetUserAppsPresenter getUserAppsPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // Expected keys are "group" (ProjectInfo), "add" (mode), "groupId", "name" and
        // "txGroupId"; without the bundle the string fields keep their empty defaults and
        // mGroupInfo stays null.
        Bundle bd = getIntent().getBundleExtra("bd");
        if(bd != null){
            mGroupInfo = (ProjectInfo) bd.get("group");
            add_member = bd.getString("add");
            groupId = bd.getString("groupId");
            groupName = bd.getString("name");
            txGroupId = bd.getString("txGroupId");
        }
        // In submit mode with a target group id, mGroupInfo must be present; the sub project with
        // that id becomes projectGroup, which stays null when no id matches.
        if(add_member.equals("submit") && !RUtils.isEmpty(groupId)){
            for(SubProjectInfo subProjectInfo : mGroupInfo.subProjectInfos){
                if(subProjectInfo.getId().equals(groupId)){
                    projectGroup = subProjectInfo;
                    break;
                }
            }
        }


        friendInfos.addAll(GlobalData.getInstace().friendInfos);
        // getAllFriends rebuilds friendInfos from the global list, giving each friend an index
        // letter and sorting the result.
        getAllFriends();
        //去除重复成员
        List<FriendInfo> repeatfriendInfos = new ArrayList<>();
        // Drop friends already in the target group: if the group has members with user ids 5 and
        // 8, the friends whose contact ids are 5 and 8 are removed; with no projectGroup nothing
        // is removed.
        if(projectGroup!=null){
            for(MemberInfo memberInfo : projectGroup.members){
                for(FriendInfo friendInfo : friendInfos){
                    if(memberInfo.getUserId().equals(friendInfo.getContactId())) {
                        repeatfriendInfos.add(friendInfo);
                    }
                }
            }
        }
        friendInfos.removeAll(repeatfriendInfos);
        // Snapshot taken after de-duplication, so search results, which draw only from this list,
        // never include existing group members.
        allFriendInfos.addAll(friendInfos);

        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        getUserAppsPresenter = new GetUserAppsPresenter(this);
        // Order matters: setupView creates the buttons, adapters, decoration and index bar that
        // setupData and setupClick then use.
        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        selectFriendList = new ArrayList<>();
        mAddMemberTopRlt = (RelativeLayout) findViewById(R.id.add_member_top);
        mSaveBtn = (Button) findViewById(R.id.add_member_btn_save);
        mSearchFl = (FrameLayout) findViewById(R.id.add_member_fl_search);
        mSearchShowFl = (FrameLayout) findViewById(R.id.add_member_fl_show_search);
        mSeachEditText = (EditText) findViewById(R.id.add_member_et_search);
        mHideSearchText = (TextView) findViewById(R.id.add_member_btn_hide_search);
        mAddMemberActivtyLlt = (LinearLayout) findViewById(R.id.activity_add_member);
        mMemberRecycle = (RecyclerView) findViewById(R.id.add_member_rv);
        layoutManager = new LinearLayoutManager(this);
        mMemberRecycle.setLayoutManager(layoutManager);
        selectFriendRvAdapter = new SelectFriendRvAdapter(this);
        selectFriendRvAdapter.setSelectAddMemberListener(this);
        // Wraps the friend adapter so one header row sits above the friends; its bind callback
        // wires the three other sources, each given projectGroup, which stays null unless onCreate
        // found a matching sub project.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(selectFriendRvAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.add_member_activity_head_view:
                        if(add_member.equals("next")){
                            holder.getView(R.id.add_member_from_phone_llt).setVisibility(View.GONE);
                        }
                        holder.getView(R.id.add_member_from_company_contacts_llt).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addMemberFromEmployees(projectGroup);
                            }
                        });
                        holder.getView(R.id.add_member_from_external_contacts_llt).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addMemberFromExternalContacts(projectGroup);
                            }
                        });
                        holder.getView(R.id.add_member_from_phone_llt).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addMemberByPhoneNumberToPGroup(projectGroup);
                            }
                        });
                        break;
                }
            }
        };
        //初始化头部
        mHeaderAdapter.addHeaderView(R.layout.add_member_activity_head_view, "");
        mMemberRecycle.setAdapter(mHeaderAdapter);
        // The header count given here has to be refreshed whenever the header is added or cleared,
        // as showSearchEditText and hideSearchEditText do.
        mDecoration = new SuspensionDecoration(this, friendInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        mMemberRecycle.addItemDecoration(mDecoration);
        //如果add的是HeaderView，那么getAdapterPosition和getLayoutPosition将会不准确(相差个数为HeaderView的个数)，需要自己计算Position
        mMemberRecycle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        indexBar = (IndexBar) findViewById(R.id.add_member_indexBar);
        tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        // initData must run only after mHeaderAdapter, mDecoration and indexBar are assigned,
        // since it reads all three.
        initData();
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        // A separate copy of the header layout, inflated without attaching it to the parent;
        // setupClick routes taps on its entries to the onClick cases.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.add_member_activity_head_view, mAddMemberActivtyLlt, false);
        mAddMemberFromContantsLlt = (LinearLayout) mHeadView.findViewById(R.id.add_member_from_company_contacts_llt);
        // Holds the entry with id add_member_from_external_contacts_llt, which onClick sends to
        // addMemberFromExternalContacts.
        mAddMemberFromPhoneLlt = (LinearLayout) mHeadView.findViewById(R.id.add_member_from_external_contacts_llt);


    }


    /**
     * The index bar gets MyIndexBarDataHelperImpl here, and searchFriend later reuses that same
     * helper to sort the visible rows.
     */
    private void initData() {
        indexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        indexBar.setmSourceDatas(friendInfos)//设置数据
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        selectFriendRvAdapter.setSelectFriendList(selectFriendList);
        selectFriendRvAdapter.setFriendInfos(friendInfos);
        selectFriendRvAdapter.setSubProjectInfo(projectGroup);
        mHeaderAdapter.notifyDataSetChanged();
        selectFriendRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(friendInfos);
    }

    private void setupData() {

            if (add_member.equals("next")) {
                mSaveBtn.setText(R.string.next_step);
            } else {
                mSaveBtn.setText(R.string.finish);
            }

    }

    private void setupClick() {
        mSaveBtn.setOnClickListener(this);
        mSearchFl.setOnClickListener(this);
        mHideSearchText.setOnClickListener(this);
        mAddMemberFromContantsLlt.setOnClickListener(this);
        mAddMemberFromPhoneLlt.setOnClickListener(this);
        // Every edit re-runs the search with the trimmed text, so clearing the field empties the
        // list until resetFriendInfo refills it.
        mSeachEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchFriend(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_btn_save:
                // The emptiness check keeps the trailing-comma trim below from running on an empty
                // string.
                if (isSelectedEmpty()) {
                    showToast(getString(R.string.please_select_member));
                } else {

                    String userIds = "";
                    String userTXUserIds = "";

                    // Joined ids: selecting contacts 7 and 9 gives "7,9," and, after the last
                    // character is trimmed, "7,9"; TX user ids are joined the same way in the same
                    // order.
                    for (FriendInfo friendinfo : selectFriendList) {
                        userIds = userIds + friendinfo.getContactId() + "," ;
                        userTXUserIds = userTXUserIds + friendinfo.getTXUserId() + ",";
                    }
                    userIds = userIds.substring(0, userIds.length() - 1);
                    userTXUserIds = userTXUserIds.substring(0, userTXUserIds.length() - 1);
                    //防止重复添加失败
                    noReatselectFriendList.clear();
                    noReatselectFriendList.addAll(selectFriendList);
                    List<FriendInfo> repeatfriendInfos = new ArrayList<>();
                    // Collects selected friends who already belong to any sub project; break stops
                    // scanning that sub project's members at the first match, and contains keeps
                    // each friend once even when several sub projects hold them.
                    if(mGroupInfo!=null){
                        for(FriendInfo friendInfo : selectFriendList){
                            for(SubProjectInfo subProjectInfo : mGroupInfo.subProjectInfos){
                                for(MemberInfo memberInfo : subProjectInfo.members){
                                    if(memberInfo.getUserId().equals(friendInfo.getContactId())){
                                        if(!repeatfriendInfos.contains(friendInfo)){
                                            repeatfriendInfos.add(friendInfo);
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    noReatselectFriendList.removeAll(repeatfriendInfos);

                    // Submit mode sends the request now and needs mGroupInfo non-null, with its
                    // result in onSendVerifyApplySuccess; any other mode passes the ids and
                    // filtered list to group selection, whose OK result under code 12 closes this
                    // screen.
                    if(add_member.equals("submit")) {
                        sendVerifyApplyPresenter.sendProjectVerifyApply(mGroupInfo.getId(),mGroupInfo.getTXGroupId(), groupId, txGroupId, groupName,userIds,userTXUserIds,"");
                    }else {
                        Intent intent = new Intent(this, ProjectSelectGroupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("group", mGroupInfo);
                        bundle.putString("userIds",userIds);
                        bundle.putString("userTXUserIds",userTXUserIds);
                        bundle.putString("select", "add");
                        bundle.putSerializable("noReatselectFriendList",noReatselectFriendList );
                        intent.putExtra("bd", bundle);
                        startActivityForResult(intent, 12);
                    }

                }
                break;
            case R.id.add_member_fl_search:
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search:
                hideSearchEditText();
                break;
            // Reached from the detached header copy wired in setupClick; the adapter's header row
            // sets its own listeners in onBindHeaderHolder.
            case R.id.add_member_from_company_contacts_llt:
                addMemberFromEmployees(projectGroup);
                break;
            case R.id.add_member_from_external_contacts_llt:
                addMemberFromExternalContacts(projectGroup);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the sub project straight on the intent instead of in a "bundle" extra as the other
     * launchers do; an OK result arrives under FROM_CONTACTS.
     */
    public void addMemberFromPhonesToPGroup(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(this, AddPGMFromMobileContactsActivity.class);
        intent.putExtra("group", subProjectInfo);
        startActivityForResult(intent, FROM_CONTACTS);
    }

    /**
     * Sends the company id, both project objects and the mode and target-group fields under the
     * "bundle" extra; mGroupInfo must be non-null, and an OK result closes this screen with OK
     * too.
     */
    public void addMemberFromEmployees(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(this, AddPGMFromEmployActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("companyId" ,mGroupInfo.getCompanyId() );
        bundle.putSerializable("subProjectInfo",subProjectInfo);
        bundle.putSerializable("projectInfo",mGroupInfo);
        bundle.putString("add",add_member);
        bundle.putString("groupId",groupId);
        bundle.putString("name",groupName);
        bundle.putString("txGroupId",txGroupId);
        intent.putExtra("bundle",bundle);
        startActivityForResult(intent, FROM_CONTACTS);
    }

    /**
     * Same extras as addMemberFromEmployees, sent to the external-contacts picker.
     */
    public void addMemberFromExternalContacts(SubProjectInfo subProjectInfo){
        Intent intent = new Intent(this, AddPGMFromExternalContactsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("companyId" ,mGroupInfo.getCompanyId() );
        bundle.putSerializable("subProjectInfo",subProjectInfo);
        bundle.putSerializable("projectInfo",mGroupInfo);
        bundle.putString("add",add_member);
        bundle.putString("groupId",groupId);
        bundle.putString("name",groupName);
        bundle.putString("txGroupId",txGroupId);
        intent.putExtra("bundle",bundle);
        startActivityForResult(intent, FROM_CONTACTS);
    }

    /**
     * Sends only the sub project, the project and the mode; its OK result comes back under
     * FROM_PHONE_NUMBER.
     */
    public void addMemberByPhoneNumberToPGroup(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(this, AddMemberByPhoneNumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subProjectInfo",subProjectInfo);
        bundle.putSerializable("projectInfo",mGroupInfo);
        bundle.putString("add",add_member);
        intent.putExtra("bundle",bundle);
        startActivityForResult(intent, FROM_PHONE_NUMBER);
    }

    private void hideSearchEditText() {
        // Clearing the text fires the watcher, which empties friendInfos, so resetFriendInfo has
        // to stay after this call to refill the list.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        // The header removed by showSearchEditText comes back here.
        mHeaderAdapter.addHeaderView(R.layout.add_member_activity_head_view, "");
        mDecoration.setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        indexBar.setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        hideMsgIputKeyboard();
        resetFriendInfo();
    }

    /**
     * Restores all friends and repeats the group-member filter against projectGroup, then
     * refreshes the wrapped adapter.
     */
    private void resetFriendInfo() {
        friendInfos.clear();
        friendInfos.addAll(allFriendInfos);
        //去除重复成员
        List<FriendInfo> repeatfriendInfos = new ArrayList<>();
        if(projectGroup!=null){
            for(MemberInfo memberInfo : projectGroup.members){
                for(FriendInfo friendInfo : friendInfos){
                    if(memberInfo.getUserId().equals(friendInfo.getContactId())) {
                        repeatfriendInfos.add(friendInfo);
                    }
                }
            }
        }
        friendInfos.removeAll(repeatfriendInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the header row while searching and pushes the updated header count to the decoration
     * and index bar so their row positions stay aligned.
     */
    private void showSearchEditText() {
        mHeaderAdapter.clearHeaderView();
        mDecoration.setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        indexBar.setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();
        searchFriend("null");
    }

    /**
     * Filters, then sorts the visible rows with the data helper set in initData, then refreshes
     * the list.
     */
    private void searchFriend(String s) {
        search(s);
        indexBar.getDataHelper()
                .sortSourceDatas(friendInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Refills friendInfos in place with entries from allFriendInfos whose phone, account or remark
     * name contains s; "138" matches any friend whose phone holds 138, and an empty s leaves the
     * list empty rather than showing everyone. All three fields must be non-null for each friend.
     */
    private void search(String s) {
       if(friendInfos==null){
           friendInfos = new ArrayList<>();
       }
        friendInfos.clear();
        if(!RUtils.isEmpty(s)){
            for(FriendInfo friendInfo:allFriendInfos){
                if(friendInfo.getRegisterMobilePhone().contains(s)||friendInfo.getAccount().contains(s)||friendInfo.getRemarkName().contains(s)){
                    friendInfos.add(friendInfo);
                }
            }
        }

    }

    private void showKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private boolean isSelectedEmpty() {
        if (selectFriendList == null || selectFriendList.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Toggle: the first tap on a row adds that friend to selectFriendList and a second tap removes
     * it, with matching done by FriendInfo's equals.
     */
    @Override
    public void SelectAddMemberListener(int position) {
        FriendInfo friendInfo = (FriendInfo) selectFriendRvAdapter.getItem(position);
        if (selectFriendList.contains(friendInfo)) {
            selectFriendList.remove(friendInfo);
        } else {
            selectFriendList.add(friendInfo);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results act: picker results are passed up and close this screen, code 12 closes
        // it without setting a result, and cancelled children leave it open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FROM_CONTACTS:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case FROM_PHONE_NUMBER:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 12:
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets an index letter on each global FriendInfo object itself, from the first character of
     * its remark name, which must be non-empty: "alice" gives "A"; otherwise the first character
     * of HanZiToPinYin's conversion is used if it is a Latin letter, else "#". The list is then
     * sorted by FriendInfo's natural order.
     */
    private void getAllFriends() {
        if(friendInfos == null){
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        for(FriendInfo memberInfo : GlobalData.getInstace().friendInfos){
            char r = memberInfo.getRemarkName().charAt(0);
            if (HanZiToPinYin.isEnglish(r + "")) {
                memberInfo.setFirstLetter(String.valueOf(r).toUpperCase());
            } else {
                String sortString = HanZiToPinYin.toPinYin(r).substring(0,1).toUpperCase();
                if (sortString.matches("[a-zA-Z]")) {
                    memberInfo.setFirstLetter(sortString.toUpperCase());
                } else {
                    memberInfo.setFirstLetter("#");
                }
            }
            friendInfos.add(memberInfo);
        }
        Collections.sort(friendInfos);
    }
    @Override
    public void onSendVerifyApplySuccess() {

        // Runs only when some selected friends were in no sub project: builds an
        // AddMembersAndAuthTask for them with the manager looked up from the group, and starts it
        // with managerLogin. The screen closes with OK either way.
        if(noReatselectFriendList.size()>0) {
            MemberInfo manager = GlobalData.getInstace().getUserFromGroupByUserId(mGroupInfo.getManagerUserId(), mGroupInfo);
            AddMembersAndAuthTask addMembersAndAuthTask = new AddMembersAndAuthTask();
            addMembersAndAuthTask.setProjectId(mGroupInfo.getId());
            addMembersAndAuthTask.setFriendInfos(noReatselectFriendList);
            addMembersAndAuthTask.setManager(manager);
            addMembersAndAuthTask.managerLogin();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    //判断是否开通了公司通讯录和外部联系人应用
    @Override
    public void getUserAppsOnSuccess(ArrayList<UserAppInfo> userAppInfos) {
        // Flags only switch to true here, so a later list without these codes leaves them set; the
        // header is refreshed afterwards.
        if(userAppInfos!=null&&userAppInfos.size()>0){
            for(UserAppInfo userAppInfo : userAppInfos){
                if(userAppInfo.getCode().equals("GSTXL")){
                    isCompanyContact = true;
                }
                if(userAppInfo.getCode().equals("WBLXR")){
                    isExternalContact = true;
                }
            }
        }
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Same check as getUserAppsOnSuccess, run over the app lists of every company app group.
     */
    @Override
    public void getCompanyAppGroupSuccess(ArrayList<CompanyAppGroup> userAppInfos) {
        if(userAppInfos!=null&&userAppInfos.size()>0){
            for(CompanyAppGroup companyAppGroup : userAppInfos) {
                for (UserAppInfo userAppInfo : companyAppGroup.getRApp()) {
                    if (userAppInfo.getCode().equals("GSTXL")) {
                        isCompanyContact = true;
                    }
                    if (userAppInfo.getCode().equals("WBLXR")) {
                        isExternalContact = true;
                    }
                }
            }
        }
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * App counts get no handling on this screen; the method is here to satisfy GetUserAppsView.
     */
    @Override
    public void getCompanyUserAppCountSuccess(List<UserAppCountInfo> userAppCountInfos) {

    }
}
