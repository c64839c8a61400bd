/*
 * Lists the members of the group passed in the launch intent so the user can pick one, then
 * returns the picked name to the caller as the activity result. getAllMembers fills a single list
 * from either a department's member list or a group's members. It gives each entry an index
 * letter, skips the current user and sorts the result. Typing in the search box refills the same
 * list with substring matches, and clearing the box rebuilds the full list; the adapter is
 * refreshed after each of these rebuilds. Picking a row sets RESULT_OK and finishes.
 */
package com.cytenor.anterroom.communicate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.communicate.adapter.SelectMemberAdapter;
import com.cytenor.anterroom.contacts.fragment.FriendFragment;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SelectGroupMemberActivity extends MyBaseActivity  implements SelectMemberAdapter.SelectMemberItemListener, TextWatcher{

    private EditText mSearchEdit;
    private IndexableListView mSelectMemberLv;

    private SelectMemberAdapter mSelectMemberAdapter;
    /**
     * Cleared and refilled in place by both getAllMembers and searchMember.
     */
    private ArrayList<UserInfo> userInfos;

    private GroupInfo groupInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        // setupIntent must run first because getAllMembers, called from setupView, reads
        // groupInfo. setupData must follow setupView because the adapter is created there.
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    private void setupIntent() {
        // Expects a bundle extra "bd" holding a GroupInfo under "group". A DepartmentInfo instance
        // selects the department branches in the list-building methods.
        groupInfo = (GroupInfo) getIntent().getBundleExtra("bd").get("group");

    }

    private void setupView() {
        // Builds the list before the adapter exists. setupData hands it over afterwards.
        getAllMembers();
        mSearchEdit = (EditText) findViewById(R.id.select_member_search);
        mSelectMemberLv = (IndexableListView) findViewById(R.id.select_member_lv);
        mSelectMemberAdapter = new SelectMemberAdapter(this);
        mSelectMemberAdapter.setSelectMemberItemListener(this);
        mSelectMemberLv.setAdapter(mSelectMemberAdapter);
        mSelectMemberLv.setFastScrollEnabled(true);
    }

    private void getAllMembers(){
        if (userInfos == null){
            userInfos = new ArrayList<>();
        }
        userInfos.clear();
        if(groupInfo instanceof DepartmentInfo){
            for (DepartmentMemberInfo departmentMemberInfo : ((DepartmentInfo) groupInfo).departmentMemberInfos){
                // 取名字首字符，得到索引字母
                char first = departmentMemberInfo.getName().charAt(0);
                if (FriendFragment.isEnglish(first + "")) {
                    departmentMemberInfo.setFirstLetter(String.valueOf(first).toUpperCase());
                } else {
                    // A pinyin result starting with "z" gives index letter "Z". A result whose
                    // first character is not a Latin letter gives "#".
                    String name = HanZiToPinYin.toPinYin(first);
                    String firstLetter = name.substring(0, 1).toUpperCase();
                    if(firstLetter.matches("[a-zA-Z]")){
                        departmentMemberInfo.setFirstLetter(firstLetter.toUpperCase());
                    }else{
                        departmentMemberInfo.setFirstLetter("#");
                    }
                }
                // Department members are filtered only by excluding the current user. There is no
                // member-type check in this branch.
                if (!departmentMemberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                    userInfos.add(departmentMemberInfo);
                }
            }
        }else{
            for (MemberInfo memberInfo : groupInfo.members){
                // 取备注名首字符，得到索引字母
                char first = memberInfo.getRemarkName().charAt(0);
                Log.e("TAG", "getAllFriendInfos: 第一个字符：" + first);
                if (FriendFragment.isEnglish(first + "")) {
                    memberInfo.setFirstLetter(String.valueOf(first).toUpperCase());
                    Log.e("TAG", "getAllFriendInfos:是 "+first);
                } else {
                    String name = HanZiToPinYin.toPinYin(first);
                    String firstLetter = name.substring(0, 1).toUpperCase();
                    Log.e("TAG", "getAllFriendInfos: 汉子"+name+"----首字母"+firstLetter);
                    if(firstLetter.matches("[a-zA-Z]")){
                        memberInfo.setFirstLetter(firstLetter.toUpperCase());
                    }else{
                        memberInfo.setFirstLetter("#");
                    }
                }
                // Besides the current user, only members of the three listed member types are
                // kept. Any other member type is left out of the list.
                if (!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId()) && (memberInfo.getMemberType() == Constant.MEMBERTYPE_COMMON_MEMBER || memberInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER || memberInfo.getMemberType() == Constant.MEMBERTYPE_CREATER)){
                    userInfos.add(memberInfo);
                }
            }
        }
        // Uses the ordering UserInfo defines for itself.
        Collections.sort(userInfos);
    }

    private void setupData() {
        mSelectMemberAdapter.setUserInfos(userInfos);

    }

    private void setupClick() {
        mSearchEdit.addTextChangedListener(this);
    }

    @Override
    public void selectMember(int position) {
        // Stays empty when the entry is neither a MemberInfo nor an EmployeeInfo, and the empty
        // name is still returned.
        String select_name = "";
        UserInfo userInfo = mSelectMemberAdapter.getItem(position);
        // Group members return their nickname even though the list is indexed and searched by
        // remark name as well.
        if (userInfo instanceof MemberInfo){
            select_name = ((MemberInfo) userInfo).getNickName();
        }else if(userInfo instanceof EmployeeInfo){
            select_name = ((EmployeeInfo) userInfo).getName();
        }
        Intent intent = new Intent();
        intent.putExtra("select_name", select_name);
        // The caller reads the pick from the "select_name" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty search box rebuilds the full list, which also recomputes every index letter,
        // before refreshing the adapter.
        if (RUtils.isEmpty(editable.toString())){
            getAllMembers();
            mSelectMemberAdapter.notifyDataSetChanged();
        }else{
            searchMember(editable.toString());
        }
    }

    /**
     * Case-sensitive substring match, on remark name or nickname for group members. As in
     * getAllMembers, matches are filtered by user and member type and sorted.
     */
    private void searchMember(String memberName){
        if (userInfos == null){
            userInfos = new ArrayList<>();
        }

        userInfos.clear();

        // Department members match on name only. Their index letters are not recomputed here, so
        // the letters set earlier by getAllMembers stay in place.
        if(groupInfo instanceof DepartmentInfo){
            for (DepartmentMemberInfo departmentMemberInfo : ((DepartmentInfo) groupInfo).departmentMemberInfos){
                if ((departmentMemberInfo.getName().contains(memberName)) && !departmentMemberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                    userInfos.add(departmentMemberInfo);
                }
            }
        }else{
            for (MemberInfo memberInfo : groupInfo.members){
                if (((memberInfo.getRemarkName().contains(memberName)) || (memberInfo.getNickName().contains(memberName)))
                        && !memberInfo.getUserId().equals(GlobalData.getInstace().user.getId()) && (memberInfo.getMemberType() == Constant.MEMBERTYPE_COMMON_MEMBER || memberInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER || memberInfo.getMemberType() == Constant.MEMBERTYPE_CREATER)){
                    userInfos.add(memberInfo);
                }
            }
        }
        Collections.sort(userInfos);
        // Refreshes the adapter here because searchMember is called only from afterTextChanged.
        mSelectMemberAdapter.notifyDataSetChanged();
    }

}
