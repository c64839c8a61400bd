/*
 * Shows an alphabetically indexed list of spaces: either the user's merged space list or the
 * results of a name search. One ArrayList, mySpaceInfos, is shared by the adapter, the
 * sticky-header decoration and the index bar, and it is only changed in place, so each refresh is
 * a clear or addAll followed by notifyDataSetChanged. A search runs as a chain: the space query
 * result replaces the list, then a company-space query with the same key appends to it and the
 * combined list is re-sorted. Outside search mode, group-change events rebuild the list from
 * GlobalData.
 */
package com.cytenor.anterroom.contacts.fragment;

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

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.contacts.View.CompanySpaceView;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.adapter.NewSpaceAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.contacts.presenter.GetCompanySpacePresenter;
import com.cytenor.anterroom.contacts.presenter.SpaceInfoPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class NewSpaceFragment extends MyBaseFragment implements SpaceInfoView, NewSpaceAdapter.OnItemClickListener, OnGroupChangeListener, CompanySpaceView {

    private RecyclerView mSpaceRV;
    private NewSpaceAdapter newSpaceAdapter;

    private SpaceInfoPresenter spaceInfoPresenter;
    private GetCompanySpacePresenter getCompanySpacePresenter;

    private LinearLayoutManager layoutManager;

    //索引相关

    private SuspensionDecoration mDecoration;

    private IndexBar mIndexBar;
    /**
     * Set before setupView. When true, the list starts empty, is filled only by search callbacks,
     * and group-change refreshes are ignored.
     */
    public boolean isSearch = false;
    /**
     * Holds the escaped search key so that the company-space query in
     * getSpacesInfoByConditionsSuccess uses the same text as the space query.
     */
    private String conidtions = "";

    private TextView mTvSideBarHint;

    private ArrayList<SpaceInfo> mySpaceInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_new_space, container, false);
        return layout_view;
    }

    @Override
    protected void setupPresenter() {
        spaceInfoPresenter = new SpaceInfoPresenter(this);
        getCompanySpacePresenter = new GetCompanySpacePresenter(this);
    }

    @Override
    protected void setupView() {



        // The list is built first because the adapter, decoration and index bar below are all
        // handed this same instance.
        getSpaceInfoList();
        mSpaceRV = (RecyclerView) layout_view.findViewById(R.id.new_space_rv);

        layoutManager = new LinearLayoutManager(getActivity());
        mSpaceRV.setLayoutManager(layoutManager);
        newSpaceAdapter = new NewSpaceAdapter(getActivity());
        newSpaceAdapter.setSpaceInfos(mySpaceInfos);
        newSpaceAdapter.setOnItemClickListener(this);
        mSpaceRV.setAdapter(newSpaceAdapter);

        // Title height and font size are converted to pixels. At a display density of 3.0, 20dp
        // becomes 60 px, and the int cast drops any fraction.
        mDecoration = new SuspensionDecoration(getContext(), mySpaceInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                        getResources().getDisplayMetrics()))
                .setColorTitleFont(getActivity().getResources().getColor(android.R.color.black));

        mSpaceRV.addItemDecoration(mDecoration);

        //如果add两个，那么按照先后顺序，依次渲染。
        mSpaceRV.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        //indexbar初始化
        mIndexBar = (IndexBar) layout_view.findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) layout_view.findViewById(R.id.tvSideBarHint);//HintTextView

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        // initData needs the adapter, decoration and index bar created above.
        initData();
        // In search mode with no results, the side index bar is hidden.
        if (isSearch){
            if (mySpaceInfos.size() == 0 || mySpaceInfos == null) {
                mIndexBar.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // The data helper set here is what the search and group-change callbacks later use to sort
        // the list, so those callbacks depend on setupView having run.
        mIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        mIndexBar.setmSourceDatas(mySpaceInfos)//设置数据
                .invalidate();

        newSpaceAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(mySpaceInfos);
    }

    /**
     * 加载空间列表
     */
    private void getSpaceInfoList() {

        if (mySpaceInfos == null) {
            mySpaceInfos = new ArrayList<>();
        }

        mySpaceInfos.clear();
        // In search mode the list is left empty until search results arrive.
        if (!isSearch) {
            mySpaceInfos.addAll(GlobalData.getInstace().myspaceInfos);
            mySpaceInfos.addAll(GlobalData.getInstace().companySpaceInfos);

            // Spaces come in this order: the user's own spaces, then company spaces, then each
            // space from spaceInfos for which getMySpaceBySpaceId finds nothing, so an id already
            // present as the user's own space is not added a second time.
            for (SpaceInfo spaceInfo : GlobalData.getInstace().spaceInfos) {
                if (GlobalData.getInstace().getMySpaceBySpaceId(spaceInfo.getSpaceId()) == null) {
                    mySpaceInfos.add(spaceInfo);
                }
            }
        }

    }

    /**
     * 从全部里面搜索符合条件的
     *
     * @param searchKey
     */
    public void searchGroupsByConditions(String searchKey) {
        setSearchGroupsByConditions(searchKey);
        newSpaceAdapter.notifyDataSetChanged();
    }

    public void setSearchGroupsByConditions(String searchKey) {
        // Clearing first makes the results of an earlier search disappear as soon as a new key is
        // entered. With an empty key the list stays cleared, and initData pushes that empty list
        // to the index bar, adapter and decoration.
        mySpaceInfos.clear();
        if (!RUtils.isEmpty(searchKey)) {
            // 转义单引号，避免破坏查询条件
            String escapedKey = searchKey.replace("'", "''");
            conidtions = escapedKey;
            // For example, the key O'Hara becomes O''Hara and the condition s.Name like
            // '%O''Hara%'; the results arrive in getSpacesInfoByConditionsSuccess.
            spaceInfoPresenter.getSpaceInfoByConditions("s.Name like '%" + escapedKey + "%'");
        } else {
            initData();
        }
    }

    @Override
    public void setupClick() {

    }

    @Override
    public void onFile() {

    }

    @Override
    public void getSpacesInfoSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos) {
        if (mySpaceInfos == null) {
            mySpaceInfos = new ArrayList<>();
        }
        // The space results replace the list and are sorted, and only then is the company query
        // issued. Its callback appends to this same list, so the final list holds spaces and
        // companies re-sorted together.
        mySpaceInfos.clear();
        mySpaceInfos.addAll(spaceInfos);
        mIndexBar.getDataHelper().sortSourceDatas(mySpaceInfos);
        getCompanySpacePresenter.getCompanySpaceByConditions("c.Name like '%" + conidtions + "%'");
    }

    @Override
    public void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void onItemClick(int position) {
        SpaceInfo spaceInfo = newSpaceAdapter.getItem(position);
        if (spaceInfo != null) {
            Intent intent = new Intent(getActivity(), SpaceInfoActivity.class);
            intent.putExtra("spaceId", spaceInfo.getSpaceId());
            intent.putExtra("sourceType", spaceInfo.getSourceType());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy, so group changes also arrive
        // while the fragment is paused.
        GlobalHelper.getInstance().registerGroupChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalHelper.getInstance().unregisterGroupChangeListener(this);
    }

    //群组变更的时候，则需要进度刷新适配器。
    @Override
    public void onGroupChangeListener() {
        // Returning early in search mode keeps the search results from being overwritten by the
        // full list.
        if (isSearch) {
            return;
        }
        getSpaceInfoList();
        mIndexBar.getDataHelper().sortSourceDatas(mySpaceInfos);
        newSpaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCompanySpaceByConditionsOnSuccess(ArrayList<SpaceInfo> companySpaceList) {
        if (mySpaceInfos == null) {
            mySpaceInfos = new ArrayList<>();
        }
        // Appends rather than replaces, building on the space results already in the list, then
        // sorts the combined list before refreshing.
        mySpaceInfos.addAll(companySpaceList);
        mIndexBar.getDataHelper().sortSourceDatas(mySpaceInfos);
        newSpaceAdapter.notifyDataSetChanged();
    }
}
