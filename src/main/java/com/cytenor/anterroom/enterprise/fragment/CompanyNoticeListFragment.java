/*
 * Shows a company's notices in a paged, pull-to-refresh list, reusing the fields, presenter and
 * header of CompanyModuleListFragment. setupView fixes the source type to notifications, attaches
 * a RecycleCompanyNoticeAdapter and then calls setupData. getModuleList builds a JSON filter from
 * the paging position, the read-state choice and the selected users and departments, and passes it
 * to the presenter. getCompanyModulesSuccess merges each returned page into baseCompanyModuleInfos
 * and shows or hides the empty tip. Adding or deleting a post sets the global firstPageNeedFresh
 * flag.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.activity.EditNoticeActivity;
import com.cytenor.anterroom.enterprise.activity.NoticeInfoActivity;
import com.cytenor.anterroom.enterprise.adapter.RecycleCompanyNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNoticeListFragment extends CompanyModuleListFragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same memo layout is inflated by the report and sign-in lists, so all three share one
        // set of view ids.
        return inflater.inflate(R.layout.fragment_project_memo,container, false);
    }

    @Override
    public void setupView() {
        super.setupView();
        // The fixed source type is sent with every list request and chooses the write-button
        // label.
        SoucrceType = Constant.COMPANY_SOURCETYPE_NOTIFICATION;

        if (SoucrceType == Constant.COMPANY_SOURCETYPE_NOTIFICATION){
            mEditModuleText.setText(R.string.write_notice);
        }

        // Every listener is this fragment, so taps, likes, location, state and open events on
        // items come back to the overrides here.
        companyModuleAdapter = new RecycleCompanyNoticeAdapter(getContext());
        companyModuleAdapter.setCompanyModuleInfos(baseCompanyModuleInfos);
        companyModuleAdapter.setListSignListener(this);
        companyModuleAdapter.setLikeListener(this);
        companyModuleAdapter.setShowLocationListener(this);
        companyModuleAdapter.setOnModuleStateListener(this);
        companyModuleAdapter.setOnGetUserInfoListener(this);
        companyModuleAdapter.setCompanyModuleIntentListener(this);
        companyModuleAdapter.setmHeaderView(module_head);
        lv_Modules.setAdapter(companyModuleAdapter);

        selected_company_module_creater_text.setText(R.string.release_range);
        // setupData runs only after the adapter exists, because getCompanyModulesSuccess calls
        // notifyDataSetChanged on it.
        setupData();
    }

    @Override
    public void addCompanyPosSuccess(ProjectPostInfo postInfo) {
        super.addCompanyPosSuccess(postInfo);
        // Set after the base handling so the global first page knows to reload and show the new
        // post.
        GlobalData.getInstace().firstPageNeedFresh = true;
    }

    @Override
    public void delCompanyPostSuccess() {
        super.delCompanyPostSuccess();
        GlobalData.getInstace().firstPageNeedFresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
    }

    @Override
    public int getRefreshSie()
    {
        // A refresh asks for as many items as are already shown, with a floor of 10: 3 shown gives
        // 10, 25 shown gives 25, so the list keeps its length after reloading.
        int size = baseCompanyModuleInfos.size();

        if (size<10){
            size = 10;
        }
        return size;
    }

    @Override
    public void getModuleList(boolean fresh,boolean loadMore)
    {
        // The start index begins at the count already loaded, so a load-more with 20 items shown
        // asks for limitIndex 20, limitCount 10. Any call without loadMore resets it to 0.
        startIndex = baseCompanyModuleInfos.size();
        String userIds = "";
        String departmentIds = "";
        int size = 10;
        if (fresh){
            size = getRefreshSie();
        }
        if (!loadMore){
            startIndex = 0;
        }
        JSONObject option = new JSONObject();
        try {
            option.put("companyId",companyInfo.getId());
            option.put("limitIndex",startIndex);
            option.put("limitCount",size);
            // Choice 1 of readStrings sends isRead 1, choice 2 sends isRead 0, and any other
            // choice leaves the key out.
            if (readStrings.get(1).equals(selectedReadString)){
                option.put("isRead",1);
            }else if (readStrings.get(2).equals(selectedReadString)){
                option.put("isRead",0);
            }
            // Type 1 entries become user ids and type 2 entries department ids, each joined by
            // commas with the trailing comma trimmed, so ids 4 and 9 give "4,9". Other types are
            // skipped, and a key can go out as an empty string when nothing of its type is
            // selected.
            if (selectedDatas.size()>0){
                for (CommonSelectInfo c:
                        selectedDatas) {
                    if (c.getType() == 1){
                        userIds += c.getId()+",";
                    }else if (c.getType() == 2){
                        departmentIds += c.getId()+",";
                    }
                }
                if (userIds.length()>0){
                    userIds = userIds.substring(0,userIds.length()-1);
                }
                if (departmentIds.length()>0){
                    departmentIds = departmentIds.substring(0,departmentIds.length()-1);
                }
                option.put("userIds",userIds);
                option.put("departmentIds",departmentIds);
            }
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with whatever keys were
            // already put.
            e.printStackTrace();
        }
        companyModulePresenter.getNewsUpdateWithPostList(SoucrceType, option);
    }


    @Override
    public void setupClick() {
        super.setupClick();
    }



    @Override
    public void updateReadState(int fp, int lp) {
        // fp and lp are inclusive positions. When a header view is set, position 0 is skipped.
        for (int i = fp;i<= lp;i++){
            if (companyModuleAdapter.mHeaderView == null ||(companyModuleAdapter.mHeaderView != null &&i>=1) ){
                companyModuleAdapter.modifyItemStateUnnotifyData(companyModuleAdapter.getItem(i),false);
            }
        }
    }

    @Override
    public void add(View button_project_module_add) {
        // Opens the notice editor for this company with request code 10101, the same code used
        // when opening an existing notice.
        Intent intent = new Intent(getActivity(), EditNoticeActivity.class);
        intent.putExtra("CompanyId",companyInfo.getId());
        startActivityForResult(intent,10101);
    }

    @Override
    protected void refreshAdapter() {
        companyModuleAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCompanyModulesSuccess(List<BaseCompanyModuleInfo> companyModuleInfo) {
        if (baseCompanyModuleInfos == null){
            baseCompanyModuleInfos = new ArrayList<>();
        }
        // startIndex 0 means the request was not a load-more, so the old items are replaced rather
        // than appended to.
        if (startIndex == 0){
            baseCompanyModuleInfos.clear();
        }
        baseCompanyModuleInfos.addAll(companyModuleInfo);
        companyModuleAdapter.notifyDataSetChanged();

        // Both the header and the footer indicators are stopped, since this handler does not know
        // which kind of load produced the data.
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
        if (baseCompanyModuleInfos.size() == 0){
            mNoModuleTipText.setVisibility(View.VISIBLE);
            mNoModuleTipText.setText(R.string.no_notice);
        }else {
            mNoModuleTipText.setVisibility(View.GONE);
        }
        // The base handler runs after the list and the tip are updated.
        super.getCompanyModulesSuccess(companyModuleInfo);
    }

    @Override
    public void onCompanyModuleIntentListener(BaseCompanyModuleInfo baseCompanyModuleInfo) {
        // The tapped item goes under the key company_signininfo, the same key the report and
        // sign-in lists use.
        Intent intent = new Intent(getActivity(), NoticeInfoActivity.class);
        intent.putExtra("company_signininfo", baseCompanyModuleInfo);
        intent.putExtra("CompanyId",companyInfo.getId());
        startActivityForResult(intent,10101);
    }
}
