/*
 * Lists a company's external contacts with an alphabetical index bar and returns the tapped
 * contact to the calling activity. setupPresenter requests the contacts with an empty extra
 * condition. getExternalContactsOnSuccess keeps only entries that have a user id, storing them in
 * a displayed list and a backup, then sorts and refreshes the views if they still exist. The
 * adapter, the sticky-header decoration and the index bar share the displayed list, which is only
 * cleared and refilled in place. searchFriend and resetFriendInfo rebuild that list from the
 * backup, and onItemClick finishes the activity with a result.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.SelectProjectMemberRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetExternalContactsPresenter;
import com.cytenor.anterroom.enterprise.view.GetExternalContactsView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectMemberFromExternalContactsFragment extends MyBaseFragment implements GetExternalContactsView,
        SelectProjectMemberRvAdapter.OnItemClickListener, SendVerifyApplyView {

    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;//HintTextView

    private GetExternalContactsPresenter getExternalContactsPresenter;

    private SelectProjectMemberRvAdapter selectProjectMemberRvAdapter;
    /**
     * Selection list handed to the adapter in initData; nothing in this fragment adds to it.
     */
    public ArrayList<ExternalContactInfo> selectExternalContacts;
    /**
     * Displayed list shared with the adapter, the decoration and the index bar; it is cleared and
     * refilled in place, never reassigned after setupView.
     */
    private ArrayList<ExternalContactInfo> externalContactInfos;
    /**
     * Backup holding only contacts with a user id; search and reset rebuild the displayed list
     * from it.
     */
    private ArrayList<ExternalContactInfo> allExternalContactInfos;
    public boolean isSearch = false;
    private String companyId = "";
    private ProjectInfo projectInfo;

    private SuspensionDecoration mDecoration;
    private LinearLayoutManager layoutManager;

    Unbinder unbinder;

    private SendVerifyApplyPresenter sendVerifyApplyPresenter;
    private boolean isSingle= false;
    private String singleUserId="-1";

    public SelectMemberFromExternalContactsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout_view = inflater.inflate(R.layout.fragment_company_structure, container, false);
        unbinder = ButterKnife.bind(this,layout_view);
        return layout_view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        // getArguments must return a bundle here, otherwise the first getString throws
        // NullPointerException.
        Bundle bundle = getArguments();
        companyId = bundle.getString("companyId");
        projectInfo = (ProjectInfo) bundle.getSerializable("projectInfo");
        getExternalContactsPresenter = new GetExternalContactsPresenter(this);
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        // The empty string is passed as the extra condition; the reply arrives through
        // getExternalContactsOnSuccess.
        getExternalContactsPresenter.getExternalContacts(companyId,"");
    }

    @Override
    protected void setupView() {
        // The lists are created before the adapter and the decoration, so those objects hold the
        // same instances that the callbacks refill.
        allExternalContactInfos = new ArrayList<>();
        externalContactInfos = new ArrayList<>();//真实数据源
        selectExternalContacts = new ArrayList<>();//选择项目的数据源

        //初始化布局管理器
        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);
        selectProjectMemberRvAdapter = new SelectProjectMemberRvAdapter(getActivity());
        selectProjectMemberRvAdapter.setUserInfos(externalContactInfos);
        selectProjectMemberRvAdapter.setOnItemClickListener(this);
        companyStructureRv.setAdapter(selectProjectMemberRvAdapter);

        mDecoration = new SuspensionDecoration(getActivity(), externalContactInfos)
                .setmTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        //如果add两个，那么按照先后顺序，依次渲染。
        companyStructureRv.addItemDecoration(mDecoration);
        //TODO 需要根据自己的app需求自定义 DividerItemDecoration
        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // initData uses mDecoration and the adapter, so it must run after both are built.
        initData();
        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);
        // isSearch must be set before setupView runs to hide the index bar.
        if(isSearch){
            companyStructureIndexBar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化各种数据
     */
    private void initData() {
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        companyStructureIndexBar.setmSourceDatas(externalContactInfos).invalidate();
        selectProjectMemberRvAdapter.setSelectUserInfos(selectExternalContacts);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(externalContactInfos);
    }

    @Override
    public void setupClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views. A contacts callback arriving after this skips the view
        // updates.
        unbinder.unbind();
    }

    @Override
    public void getExternalContactsOnSuccess(ArrayList<ExternalContactInfo> employeeInfos) {
        if(externalContactInfos == null){
            externalContactInfos = new ArrayList<>();
        }
        externalContactInfos.clear();
        if(allExternalContactInfos == null){
            allExternalContactInfos = new ArrayList<>();
        }
        allExternalContactInfos.clear();
        // Entries whose getUserId is null or empty according to RUtils.isEmpty are dropped from
        // both lists. For example, a reply of 5 contacts where 2 lack a user id leaves 3 in each
        // list.
        for(int i=0;i<employeeInfos.size();i++){
            if(!RUtils.isEmpty(employeeInfos.get(i).getUserId())) {
                externalContactInfos.add(employeeInfos.get(i));
                allExternalContactInfos.add(employeeInfos.get(i));
            }
        }
        // The lists are filled before this check, so a reply that arrives late still updates the
        // data fields even when the views are gone.
        if(companyStructureIndexBar == null){
            return;
        }
        // Sorts in place so the adapter rows follow the index bar order.
        companyStructureIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);
        companyStructureIndexBar.setmSourceDatas(externalContactInfos).invalidate();
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }



    @Override
    public void onItemClick(int position) {
        // The cast relies on the adapter's current list, which may be a search result, holding
        // ExternalContactInfo items.
        ExternalContactInfo employeeInfo = (ExternalContactInfo) selectProjectMemberRvAdapter.getItem(position);
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        FriendInfo friendInfo = new FriendInfo();
        // Only "selectedMembers" is returned: one FriendInfo with the contact and TX user ids
        // copied. Unlike the employee screen, there is no extra with the whole record.
        friendInfo.setContactId(employeeInfo.getUserId());
        friendInfo.setTXUserId(employeeInfo.getTXUserId());
        friendInfos.add(friendInfo);
        Intent intent = new Intent();
        intent.putExtra("selectedMembers",friendInfos);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /**
     * Restores the displayed list from the backup, applies the user-id filter again, then sorts
     * it.
     */
    public void resetFriendInfo(){
        externalContactInfos.clear();
        for(int i=0;i<allExternalContactInfos.size();i++){
            if(!RUtils.isEmpty(allExternalContactInfos.get(i).getUserId())) {
                externalContactInfos.add(allExternalContactInfos.get(i));
            }
        }
        companyStructureIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    public void searchFriend(String name){
        search(name);
        // Sorts after filtering so the matches stay grouped under their index letters.
        companyStructureIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    /**
     * 模糊搜索：按手机号、账号或姓名匹配，空关键字时结果为空
     *
     * @param str 关键字
     */
    public void search(String str) {
        if (externalContactInfos == null) {
            externalContactInfos = new ArrayList<>();
        }
        externalContactInfos.clear();
        // Case-sensitive substring match on phone, account or name. For example, keyword "Li"
        // keeps a contact named "Li Wei" but not one named "li wei".
        if (!RUtils.isEmpty(str)) {
            for (ExternalContactInfo mDatum : allExternalContactInfos) {
                if ( mDatum.getRegisterMobilePhone().contains(str)||mDatum.getAccount().contains(str)||mDatum.getName().contains(str)) {
                    externalContactInfos.add(mDatum);
                }
            }
        }
    }

    @Override
    public void onSendVerifyApplySuccess() {

    }


}
