/*
 * Lists a company's external contacts for picking, either several or exactly one. setupPresenter
 * reads the company id, the single-choice flag and an optional preselected user id, then requests
 * the contacts. setupView creates the displayed and selected lists and wires them into the
 * adapter, decoration and index bar. getExternalContactsOnSuccess keeps only contacts that have a
 * user id, in both the displayed list and a backup, sorts them, and in single-choice mode
 * preselects the given user. In single-choice mode a tap returns the contact to the calling
 * activity as its result and closes it; the search and reset methods rebuild the displayed list
 * from the backup.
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
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.adapter.SelectFriendRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.presenter.GetExternalContactsPresenter;
import com.cytenor.anterroom.enterprise.view.GetExternalContactsView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectExternalContactsFragment extends MyBaseFragment implements SelectFriendRvAdapter.OnItemClickListener, SelectAddMemberListener, GetExternalContactsView {
    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;

    Unbinder unbinder;
    public boolean isSearch = false;
    private String companyId = "";
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;
    /**
     * The displayed rows, and a backup of every loaded contact that has a user id. The backup
     * stays null until the first load arrives.
     */
    private ArrayList<ExternalContactInfo> externalContactInfos, allExternalContactInfos;
    public ArrayList<ExternalContactInfo> selectExternalContacts;
    private SelectFriendRvAdapter selectFriendRvAdapter;
    private GetExternalContactsPresenter getExternalContactsPresenter;
    private boolean isSingle = false;
    /**
     * "-1" means no preselection. Any other value, in single-choice mode, makes the contact with
     * that user id start selected.
     */
    private String singleUserId = "-1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_structure, container, false);
        layout_view = view;
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        Bundle bundle = getArguments();
        companyId = bundle.getString("companyId");
        // When absent, these default to multi-choice and no preselection.
        isSingle =  bundle.getBoolean("isSingle",false);
        singleUserId =  bundle.getString("singleUserId", "-1");
        getExternalContactsPresenter = new GetExternalContactsPresenter(this);
        getExternalContactsPresenter.getExternalContacts(companyId,"");
    }


    @Override
    protected void setupView() {
        // These lists are created here rather than in setupPresenter. setupView must therefore run
        // before setSearchGroups or the reset methods, which clear this list without a null check.
        externalContactInfos = new ArrayList<>();
        selectExternalContacts = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);

        selectFriendRvAdapter = new SelectFriendRvAdapter(getActivity());
        selectFriendRvAdapter.setSelectAddMemberListener(this);
        selectFriendRvAdapter.setFriendInfos(externalContactInfos);
        selectFriendRvAdapter.setSelectFriendList(selectExternalContacts);
        companyStructureRv.setAdapter(selectFriendRvAdapter);
        //组装UI
        mDecoration = new SuspensionDecoration(getActivity(), externalContactInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef).setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        companyStructureRv.addItemDecoration(mDecoration);
        //创建一条分割线
        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        //底部索引条
        initData();
        //indexbar初始化
        companyStructureIndexBar
                .setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)

                .setmLayoutManager(layoutManager);
        if (isSearch) {
            companyStructureIndexBar.setVisibility(View.GONE);
        }
    }

    private void initData() {

        //init datas
        //设置数据源
        companyStructureIndexBar
                .setDataHelper(new MyIndexBarDataHelperImpl());
        companyStructureIndexBar
                .setmSourceDatas(externalContactInfos)
                .invalidate();
        //刷新索引
        selectFriendRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(externalContactInfos);
    }


    @Override
    public void setupClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void SelectAddMemberListener(int position) {
        ExternalContactInfo info = (ExternalContactInfo) selectFriendRvAdapter.getItem(position);
        // In multi-choice mode a tap toggles membership with contains and remove, which compare
        // entries using ExternalContactInfo's equals.
        if(!isSingle){
            if (selectExternalContacts.contains(info))
                selectExternalContacts.remove(info);
            else
                selectExternalContacts.add(info);
            selectFriendRvAdapter.notifyDataSetChanged();
        }else{
            // In single-choice mode the selection is replaced by this contact. The contact is put
            // in the result under "externalContactInfo" with RESULT_OK, and the host activity is
            // finished.
            selectExternalContacts.clear();
            selectExternalContacts.add(info);
            selectFriendRvAdapter.notifyDataSetChanged();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("externalContactInfo",info);
            getActivity().setResult(Activity.RESULT_OK,returnIntent);
            getActivity().finish();
        }
    }

    /**
     * Contacts whose user id RUtils.isEmpty reports as empty are dropped from both lists; three
     * contacts with one lacking a user id leave two rows. The parameter shares the field's name,
     * so this. marks the displayed list.
     */
    @Override
    public void getExternalContactsOnSuccess(ArrayList<ExternalContactInfo> externalContactInfos) {
        if (allExternalContactInfos == null) {
            allExternalContactInfos = new ArrayList<>();
        }
        allExternalContactInfos.clear();

        if(this.externalContactInfos == null){
            this.externalContactInfos = new ArrayList<>();
        }
        this.externalContactInfos.clear();
        for (int i = 0;i<externalContactInfos.size();i++){
            if (!RUtils.isEmpty(externalContactInfos.get(i).getUserId())){
                this.externalContactInfos.add(externalContactInfos.get(i));
                allExternalContactInfos.add(externalContactInfos.get(i));
            }
        }
        // Once onDestroyView has cleared the bound views, the lists are still updated but sorting,
        // preselection and refreshing are skipped.
        if(companyStructureIndexBar == null){
            return;
        }
        companyStructureIndexBar.getDataHelper().sortSourceDatas(this.externalContactInfos);
        companyStructureIndexBar.setmSourceDatas(this.externalContactInfos).invalidate();
        // Preselection stops at the first contact whose user id equals singleUserId. The loop
        // walks the incoming list, not the filtered one.
        if(isSingle&&!singleUserId.equals("-1")){
            for (ExternalContactInfo externalContactInfo: externalContactInfos) {
                if(singleUserId.equals(externalContactInfo.getUserId())){
                    selectExternalContacts.add(externalContactInfo);
                    break;
                }
            }
        }
        selectFriendRvAdapter.notifyDataSetChanged();
    }
    /**
     * Filters by name and refreshes without sorting, so matching rows keep the backup's delivery
     * order.
     */
    public void searchGroups(String groupName){
        setSearchGroups(groupName);
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    public void setSearchGroups(String s){
        externalContactInfos.clear();
        for (ExternalContactInfo externalContactInfo:allExternalContactInfos) {
            // filerEmpty is applied to the name before the case-sensitive contains test.
            if (RUtils.filerEmpty(externalContactInfo.getName()).contains(s)){
                externalContactInfos.add(externalContactInfo);
            }
        }
    }
    /**
     * Does the same as resetFriendInfo. The user id check repeats the load-time filter, since the
     * backup only ever receives contacts that have one.
     */
    public void resetGroups(){
        externalContactInfos.clear();
        for (int i = 0;i<allExternalContactInfos.size();i++){
            if (!RUtils.isEmpty(allExternalContactInfos.get(i).getUserId())){
                externalContactInfos.add(allExternalContactInfos.get(i));
            }
        }
        companyStructureIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    public void resetFriendInfo(){
        externalContactInfos.clear();
        for (int i = 0;i<allExternalContactInfos.size();i++){
            if (!RUtils.isEmpty(allExternalContactInfos.get(i).getUserId())){
                externalContactInfos.add(allExternalContactInfos.get(i));
            }
        }
        companyStructureIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);

        selectFriendRvAdapter.notifyDataSetChanged();
    }

    /**
     * search only rebuilds the list, so sorting and refreshing follow it here.
     */
    public void searchFriend(String search){
        search(search);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    /**
     * Like setSearchGroups, but it matches phone, account or name, and a query that RUtils.isEmpty
     * reports as empty leaves the list empty. It needs a completed load, because the backup is
     * created only there.
     */
    public void search(String search){
        if(externalContactInfos==null){
            externalContactInfos = new ArrayList<>();
        }
        externalContactInfos.clear();
        if (!RUtils.isEmpty(search)){
            for (ExternalContactInfo externalContactInfo: allExternalContactInfos) {
                if(externalContactInfo.getRegisterMobilePhone().contains(search)
                        ||externalContactInfo.getAccount().contains(search)
                        ||externalContactInfo.getName().contains(search)){
                    externalContactInfos.add(externalContactInfo);
                }
            }
        }
    }

}
