/*
 * Lists the project members passed in the fragment arguments, with an alphabetical index bar and
 * section headers, and lets the user pick one. allMemberInfos keeps the full list. memberInfos is
 * the displayed list, and the adapter, the SuspensionDecoration and the index bar all share that
 * instance. For that reason search and reset refill it in place, then re-sort it through the index
 * bar's data helper. Tapping a row returns that member in the activity result and finishes the
 * host activity.
 */
package com.cytenor.anterroom.project.fragment;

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
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.adapter.SelectProjectMemberRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectProjectMemberFragment extends MyBaseFragment implements SelectProjectMemberRvAdapter.OnItemClickListener {

    /**
     * When true, the index bar is hidden; it must be set before setupView runs.
     */
    public boolean isSearch = false;

    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;

    /**
     * Unfiltered copy that search reads from and resetFriendInfo restores from.
     */
    private ArrayList<MemberInfo> allMemberInfos;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;//显示首字母的DialogTextView
    private LinearLayoutManager layoutManager;
    private SelectProjectMemberRvAdapter selectProjectMemberRvAdapter;
    /**
     * Changed only with clear and addAll, so the adapter, the decoration and the index bar, which
     * all hold this instance, see each change.
     */
    private ArrayList<MemberInfo> memberInfos;
    /**
     * Members already chosen; the adapter receives them in initData to mark them.
     */
    public ArrayList<MemberInfo> selectMemberInfos;
    private SuspensionDecoration mDecoration;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_company_structure,container,false);
        unbinder = ButterKnife.bind(this,layout_view);
        return layout_view;
    }

    @Override
    public void onFile() {

    }

    /**
     * Requires arguments holding ArrayLists under "members" and "selectMembers". The members are
     * copied into both lists, so filtering memberInfos never loses entries from allMemberInfos.
     */
    @Override
    protected void setupPresenter() {
        allMemberInfos = new ArrayList<>();
        memberInfos = new ArrayList<>();
        selectMemberInfos = new ArrayList<>();
        Bundle bd = getArguments();
        memberInfos.clear();
        allMemberInfos.clear();
        selectMemberInfos.clear();
        memberInfos.addAll((ArrayList<MemberInfo>)bd.getSerializable("members"));
        allMemberInfos.addAll((ArrayList<MemberInfo>)bd.getSerializable("members"));
        selectMemberInfos.addAll((ArrayList<MemberInfo>)bd.getSerializable("selectMembers"));
    }

    @Override
    protected void setupView() {
        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);

        selectProjectMemberRvAdapter = new SelectProjectMemberRvAdapter(getActivity());
        selectProjectMemberRvAdapter.setUserInfos(memberInfos);
        selectProjectMemberRvAdapter.setOnItemClickListener(this);
        companyStructureRv.setAdapter(selectProjectMemberRvAdapter);

        // The title height of 20dp and the font size of 12sp are converted to pixels with the
        // device's display metrics.
        mDecoration = new SuspensionDecoration(getActivity(), memberInfos).setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        companyStructureRv.addItemDecoration(mDecoration);
        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Runs after the adapter and the decoration exist, since initData updates both.
        initData();

        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
        if (isSearch) {
            companyStructureIndexBar.setVisibility(View.GONE);
        }
    }

    private void initData(){
        //数据源变换
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        companyStructureIndexBar.setmSourceDatas(memberInfos)//设置数据
                 .invalidate();
        selectProjectMemberRvAdapter.setSelectUserInfos(selectMemberInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(memberInfos);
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
        // The result holds a one-element ArrayList under "selectedMembers" with RESULT_OK, and the
        // host activity is finished right away.
        MemberInfo selectedMember = (MemberInfo) selectProjectMemberRvAdapter.getItem(position);
        ArrayList<MemberInfo> selectedMembers = new ArrayList<>();
        selectedMembers.add(selectedMember);
        Intent intent = new Intent();
        intent.putExtra("selectedMembers", selectedMembers);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void resetFriendInfo(){
        memberInfos.clear();
        memberInfos.addAll(allMemberInfos);
        // Re-sorted through the index bar's helper after the refill, because allMemberInfos holds
        // the entries in their original order.
        companyStructureIndexBar.getDataHelper().sortSourceDatas(memberInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    public void searchFriend(String search){
        search(search);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(memberInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    /**
     * Refills memberInfos with members whose phone, account or remark name contains the search
     * text, using case-sensitive String.contains after RUtils.filerEmpty. For example, "138"
     * matches any member whose phone contains "138". An empty search leaves the list empty.
     */
    public void search(String search){
        if (memberInfos == null){
            memberInfos = new ArrayList<>();
        }
        memberInfos.clear();
        if(!RUtils.isEmpty(search)){
            for (MemberInfo item : allMemberInfos) {
                if (RUtils.filerEmpty(item.getRegisterMobilePhone())
                        .contains(search)
                        || RUtils.filerEmpty(item.getAccount())
                        .contains(search)
                        || RUtils.filerEmpty(item.getRemarkName())
                        .contains(search)) {
                    memberInfos.add(item);
                }
            }
        }
    }
}
