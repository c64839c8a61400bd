/*
 * Lets the user pick friends, either to start a new group chat or to change the members of an
 * existing group or sub-project. onCreate reads the optional group from the "bd" bundle. setupView
 * builds a one-section list whose friends come from GlobalData, and the search box refills that
 * section through getAllFriends or searchMember. Save turns the adapter's selections into a JSON
 * entity array, a MemberInfo list and a delete list. For an existing group these go back to the
 * caller as the activity result. For a new group, an existing group with the same people is opened
 * instead; otherwise creation runs in two steps, onCreateGroup and then onCreateGroupSuccess
 * adding members, and ends in onAddMemberSuccess opening the chat.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.View.CreateGroupView;
import com.cytenor.anterroom.contacts.adapter.SelectMemberAdapter;
import com.cytenor.anterroom.contacts.fragment.FriendFragment;
import com.cytenor.anterroom.contacts.presenter.AddGroupMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.CreateGroupPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：选择群成员界面 <br>
 */
public class SelectMemberActivity extends MyBaseActivity implements View.OnClickListener, SelectMemberExpandListener, CreateGroupView, BaseGroupInfoView, SelectMemberAdapter.SelectItemListener {
    private IndexableListView     expandableListView;
    private SelectMemberAdapter   selectMemberAdapter;
    private GroupInfo             mGroupInfo;
    private EditText              mSearchFriendEdit;
    private Button btn_save;
    private TextView tv_title;
    private ArrayList<GroupInfo>  groupInfos;
    private ArrayList<FriendInfo> friendInfos;
    /**
     * Stays empty unless the passed group is a SubProjectInfo, and setupView branches on it.
     */
    private String SELECT_MEMBER_TYPE="";
    /**
     * Both presenters are created only when onCreate gets no "bd" bundle, which is the case in
     * which mGroupInfo stays null and onClick takes the new-group path.
     */
    private CreateGroupPresenter  createGroupPresenter;
    private AddGroupMemberPresenter addGroupMemberPresenter;
    /**
     * Kept as a field, like memberInfos below, because onCreateGroupSuccess runs later from the
     * presenter and sends these same entries to addMembers.
     */
    private   JSONArray jsonArray;
    ArrayList<MemberInfo> memberInfos;//新增群成员信息数组
    /**
     * True only after the search box has been cleared; it starts false, so until then selectItem
     * treats the box as holding a search.
     */
    private boolean isEmpty=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        // A missing "bd" bundle means a new group is being created.
        Bundle       bd           = getIntent().getBundleExtra("bd");
        if (bd != null) {
             mGroupInfo = (GroupInfo) bd.get("group");
             if (mGroupInfo instanceof SubProjectInfo){
                 SELECT_MEMBER_TYPE=Constant.SELECT_MEMBER_TYPE_SUBPROJECT;
             }
        }else {
            createGroupPresenter=new CreateGroupPresenter(this);
            addGroupMemberPresenter=new AddGroupMemberPresenter(this);

        }
        setupView();
        setupClick();
    }

    private void setupView() {

        mSearchFriendEdit = (EditText) findViewById(R.id.select_friend_search);
        btn_save=(Button) findViewById(R.id.btn_save);
        tv_title=(TextView) findViewById(R.id.tv_title);
        // Only the new-group case sets a title here; otherwise the layout's title is kept.
        if (mGroupInfo==null){
            tv_title.setText(R.string.select_member);
        }
        expandableListView = (IndexableListView) findViewById(R.id.groups);
        selectMemberAdapter = new SelectMemberAdapter(this);
        groupInfos = new ArrayList<>();
        friendInfos=new ArrayList<>();
        if (SELECT_MEMBER_TYPE.equals(Constant.SELECT_MEMBER_TYPE_SUBPROJECT)){
            ProjectInfo projectInfo;
             // Reached only when mGroupInfo is a SubProjectInfo, so the cast holds. The list then
             // holds only one entry for the project: a group of this screen's own with the
             // project's type, so the friends written into it leave the project in GlobalData
             // untouched.
             projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) mGroupInfo).getProjectId());
            GroupInfo projectGroup = new GroupInfo();
            projectGroup.setGroupType(projectInfo.getGroupType());
            groupInfos.add(projectGroup);
            if (mGroupInfo!=null){
                // Replaces mGroupInfo with the sub-project instance held by the project in
                // GlobalData, matched by id, so the adapter works with that instance.
                for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                    if (subProjectInfo.getId().equals(mGroupInfo.getId())){
                        mGroupInfo=subProjectInfo;
                        break;
                    }
                }
            }
        }else {
            GroupInfo groupInfo=new GroupInfo();
            // The section gets its own list, so the clear calls in getAllFriends and searchMember
            // leave GlobalData.friendInfos intact.
            ArrayList<FriendInfo> data=new ArrayList<>();
            data.addAll(GlobalData.getInstace().friendInfos);
            groupInfo.friendInfos=data;
            groupInfo.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            groupInfos.add(groupInfo);
            if (mGroupInfo!=null){
                // Searches by id in the list just built, which holds only the friend section
                // created above.
                for (GroupInfo groupInfo1 : groupInfos) {
                    if (mGroupInfo.getId().equals(groupInfo1.getId())){
                        mGroupInfo=groupInfo1;
                        break;
                    }
                }
            }

        }

        // groupInfos must be filled before this call, because it writes into groupInfos.get(0).
        getAllFriends();
        selectMemberAdapter.setSelectMemberExpandListener(this);
        selectMemberAdapter.setSelectItemListener(this);
        selectMemberAdapter.setGroupInfos(groupInfos);
        selectMemberAdapter.setmGroupInfo(mGroupInfo);
        expandableListView.setAdapter(selectMemberAdapter);
        expandableListView.setFastScrollEnabled(true);
    }
    /**
     * Rebuilds friendInfos from every friend in GlobalData and tags each friend with an index
     * letter for the fast-scroll list. An English first character is upper-cased, so "bob" gets
     * "B". Any other character is turned into pinyin and its first letter is used, and "#" is set
     * when that letter is not A-Z. Each remark name must be non-empty, because its first char is
     * read. setFirstLetter changes the FriendInfo objects shared with GlobalData.
     */
    private void getAllFriends() {
        if (friendInfos==null){
            friendInfos=new ArrayList<>();
        }
        friendInfos.clear();
        for (FriendInfo memberInfo : GlobalData.getInstace().friendInfos) {
            char c=memberInfo.getRemarkName().charAt(0);//备注名的首字符决定分组字母
            Log.e("TAG", "getAllFriendInfos: 第一个字符："+c );
            if (FriendFragment.isEnglish(c+"")){
                //处理英文
                memberInfo.setFirstLetter(String.valueOf(c).toUpperCase());
                Log.e("TAG", "getAllFriendInfos:是 "+c );
            }else {
                String pinyin = HanZiToPinYin.toPinYin(c);
                // Needs a non-empty pinyin string, since its first character is taken.
                String str = pinyin.substring(0, 1).toUpperCase();
                Log.e("TAG", "getAllFriendInfos: 汉子"+pinyin+"----首字母"+str );
                if (str.matches("[a-zA-Z]")) {
                    memberInfo.setFirstLetter(str.toUpperCase());
                } else memberInfo.setFirstLetter("#");
            }
            friendInfos.add(memberInfo);
        }
        Collections.sort(friendInfos);//重新排列
        // Fills the first section's list in place. setupView calls this before the adapter is
        // attached, while the text watcher calls notifyDataSetChanged itself afterwards.
        groupInfos.get(0).friendInfos.clear();
        groupInfos.get(0).friendInfos.addAll(friendInfos);
    }
    private void setupClick() {
        btn_save.setOnClickListener(this);
        mSearchFriendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box restores the full list and hides the keyboard, and isEmpty
                // records this for selectItem.
                if (RUtils.isEmpty(editable.toString())) {
                    getAllFriends();
                    selectMemberAdapter.notifyDataSetChanged();
                    isEmpty=true;
                    hideMsgIputKeyboard();
                } else {
                    searchMember(editable.toString());
                    isEmpty=false;
                }
            }
        });
    }
    /**
     * Keeps the friends whose remark name or nickname contains key as a case-sensitive substring,
     * then sorts them and shows them in the single section. For example, "an" keeps "Dan" but not
     * "ANN". First letters are not recomputed here, so the ones set by the last getAllFriends stay
     * in use.
     */
    private void searchMember(String key) {
        if (friendInfos==null){
            friendInfos=new ArrayList<>();
        }
        friendInfos.clear();
        for (FriendInfo memberInfo : GlobalData.getInstace().friendInfos) {
            if (memberInfo.getRemarkName().contains(key)||memberInfo.getNickName().contains(key)) {
                //好友昵称或备注名与搜索的词相匹配
                friendInfos.add(memberInfo);
            }
        }
        Collections.sort(friendInfos);//重新排列
        groupInfos.get(0).friendInfos.clear();
        groupInfos.get(0).friendInfos.addAll(friendInfos);
        selectMemberAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // With nothing picked, save closes the screen without setting a result.
                if (selectMemberAdapter.isSelectedEmpty()){
                    this.finish();
                    return;
                }
                 // jsonArray, txids, names and memberInfos are filled together below; names never
                 // holds the current user.
                 jsonArray = new JSONArray();
                ArrayList<String> txids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();//新增群成员昵称数组
                memberInfos=new ArrayList<>();
                // For a new group the current user goes first as owner, and this is the only entry
                // given a MemberType. The user's nickname stays out of names because onCreateGroup
                // puts it at the front of the group name.
                if (mGroupInfo==null){
                    memberInfos.add(GlobalData.getInstace().metoMember(GlobalData.getInstace().user));
                    JSONObject jsonObject=new JSONObject();
                    try {
                        txids.add(GlobalData.getInstace().user.getTXUserId());
                        jsonObject.put("UserId",GlobalData.getInstace().user.getId());
                        jsonObject.put("RemarkName",GlobalData.getInstace().user.getNickName());
                        jsonObject.put("TXUserId",GlobalData.getInstace().user.getTXUserId());
                        jsonObject.put("MemberType",Constant.MEMBERTYPE_OWNER);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Works on copies, because the loops below iterate the adapter's lists while
                // removing from these copies, which a for-each over the same list could not do.
                ArrayList<MemberInfo> deletedMembers=new ArrayList<>();
                deletedMembers.addAll(selectMemberAdapter.deletedMember);
                ArrayList<FriendInfo> selectedFriend=new ArrayList<>();
                selectedFriend.addAll(selectMemberAdapter.selectedFriend);
                ArrayList<MemberInfo> selectedMember=new ArrayList<>();
                selectedMember.addAll(selectMemberAdapter.selectedMember);
                if (mGroupInfo!=null){
                    // Each current member matched by neither a selected friend (contact id equal
                    // to user id) nor a selected member counts as removed and is added to the
                    // adapter's own deletions.
                    for (MemberInfo memberInfo : mGroupInfo.members) {
                        boolean isFind=false;
                        for (FriendInfo friendInfo : selectedFriend) {
                            if (memberInfo.getUserId().equals(friendInfo.getContactId())){
                                isFind=true;
                                break;
                            }
                        }
                        if (!isFind){
                            for (MemberInfo selectMember : selectedMember) {
                                if (memberInfo.getUserId().equals(selectMember.getUserId())){
                                    isFind=true;
                                    break;
                                }
                            }
                        }
                        if (!isFind){
                            deletedMembers.add(memberInfo);
                        }
                    }
                    // Drops people who are already members from the copies, so only newcomers get
                    // entries below; members {A,B} with selected friends {B,C} leave
                    // selectedFriend as {C}.
                    if (selectMemberAdapter.selectedFriend!=null&&selectMemberAdapter.selectedFriend.size()>0){
                        for (FriendInfo friendInfo : selectMemberAdapter.selectedFriend) {
                            for (MemberInfo memberInfo : mGroupInfo.members) {
                                if (friendInfo.getContactId().equals(memberInfo.getUserId())){
                                    selectedFriend.remove(friendInfo);
                                }
                            }
                        }
                    }
                    if (selectMemberAdapter.selectedMember!=null&&selectMemberAdapter.selectedMember.size()>0){
                        for (MemberInfo memberInfo : selectMemberAdapter.selectedMember) {
                            for (MemberInfo groupInfoMember : mGroupInfo.members) {
                                if (memberInfo.getUserId().equals(groupInfoMember.getUserId())){
                                    selectedMember.remove(memberInfo);
                                }
                            }
                        }
                    }
                }
                // Each newcomer adds one entry to jsonArray, txids, names and memberInfos, and
                // RemarkName is filled from the nickname.
                if (selectedFriend!=null&&selectedFriend.size()>0){
                    for (FriendInfo friendInfo : selectedFriend) {
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("UserId",friendInfo.getContactId());
                            jsonObject.put("RemarkName",friendInfo.getNickName());
                            jsonObject.put("TXUserId",friendInfo.getTXUserId());
                            txids.add(friendInfo.getTXUserId());
                            jsonArray.put(jsonObject);
                            names.add(friendInfo.getNickName());
                            memberInfos.add(GlobalData.getInstace().friendtoMember(friendInfo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (selectedMember!=null&&selectedMember.size()>0){
                    for (MemberInfo memberInfo : selectedMember) {
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("UserId",memberInfo.getUserId());
                            jsonObject.put("RemarkName",memberInfo.getNickName());
                            jsonObject.put("TXUserId",memberInfo.getTXUserId());
                            jsonArray.put(jsonObject);
                            txids.add(memberInfo.getTXUserId());
                            names.add(memberInfo.getNickName());
                            memberInfos.add(GlobalData.getInstace().membertoMember(memberInfo));//新增群成员对象数组
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (mGroupInfo!=null){
                    if (mGroupInfo.getGroupType()==Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                        //如果是群，至少保留一个以上的原群成员
                        if (deletedMembers!=null&&deletedMembers.size()>0){
                            // Blocks a change that would leave fewer than two people, counting
                            // newly picked friends but not newly picked members. With 5 members, 4
                            // removed and 0 friends, 4+2 > 5 shows the toast; with 3 removed, 5 >
                            // 5 is false and the change goes through.
                            if (deletedMembers.size()+2>mGroupInfo.members.size()+selectedFriend.size()){
                                showToast(getString(R.string.more_than_one));
                                return;
                            }
                        }
                    }
                    // Editing ends here: the changes go back to the caller as RESULT_OK extras
                    // instead of being sent from this screen.
                    Intent intent = new Intent();
                    intent.putExtra("entities", jsonArray.toString());
                    intent.putExtra("members", memberInfos);
                    intent.putExtra("deletemembers", deletedMembers);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    GroupInfo groupInfo1  = null;
                    // Looks for a group in GlobalData with exactly the chosen people: the same
                    // member count as txids and every txid among its members' TX ids. For example,
                    // txids {me, A, B} matches members {me, B, A} but not {me, A, C}, where the
                    // check stops at B.
                    for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
                        if (groupInfo.members.size() == txids.size()) {
                            boolean isExist = false;
                            for (String txid : txids) {
                                boolean findmember = false;
                                for (UserInfo member : groupInfo.members) {
                                    if (txid.equals(member.getTXUserId())) {
                                        findmember = true;
                                        break;
                                    }
                                }
                                isExist = findmember;
                                if (!findmember) {
                                    break;
                                }
                            }
                            if (isExist) {
                                groupInfo1 = groupInfo;
                                break;
                            }
                        }
                    }

                    // An identical group is reused: its chat is opened with CLEAR_TOP and this
                    // screen closes.
                    if (groupInfo1 != null) {
                        showToast(getString(R.string.group_already_exist));
                        Intent intent = new Intent(this, ChatNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                        intent.putExtra("groupID", groupInfo1.getTXGroupId());
                        intent.putExtra("groupName", groupInfo1.getName());
                        startActivity(intent);
                        finish();
                    } else {
                        onCreateGroup(txids,names,memberInfos);
                    }

                }


                break;
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    public boolean onOpenListener(int groupPositon) {
        return false;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        return false;
    }
    /**
     * Reads the jsonArray and memberInfos fields prepared in onClick, so both must still hold that
     * click's values when the presenter calls back.
     */
    @Override
    public void onCreateGroupSuccess(GroupInfo groupInfo) {
        //创建群聊成功后的监听
        //群聊创建成功后调用接口添加群成员
        addGroupMemberPresenter.addMembers(groupInfo,jsonArray,memberInfos);

    }

    @Override
    public void onDeleteGroupSuccess() {
        //删除群后的监听
    }

    @Override
    public void onRemoveMemberSuccess() {
        //删除群成员后的监听
    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        //群主退群后的监听

    }

    @Override
    public void onSelectMemberListener(UserInfo memberInfo) {

    }
    /**
     * After a pick made from search results, clears the box, which through the text watcher brings
     * back the full list and sets isEmpty, and hides the keyboard.
     */
    @Override
    public void selectItem() {
        if (!isEmpty){
            mSearchFriendEdit.setText("");
            hideMsgIputKeyboard();
        }
    }
    /**
     * 以当前用户昵称和所选成员昵称为群名创建群聊
     * **/
    public void onCreateGroup(ArrayList<String> txids,ArrayList<String> names,ArrayList<MemberInfo> memberInfos){
        // names holds only the newcomers' nicknames, so the current user's nickname is added at
        // the front here.
        String groupname =  GlobalData.getInstace().user.getNickName()+","+RUtils.listToString(names);
        createGroupPresenter.createGroup(txids,groupname,memberInfos);
    }


    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        //创建群聊 添加群成员 成功后的监听 带参群对象为最新的群对象
        GlobalHelper.getInstance().executeGroupChangeListener();//通知主页面刷新群成员列表
        // The chat is opened with the group object returned by the presenter; CLEAR_TOP plus
        // finish keeps this screen from remaining on the back stack.
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", groupInfo.getTXGroupId());
        intent.putExtra("groupName", groupInfo.getName());
        startActivity(intent);
        finish();
    }
}
