/*
 * Shows a company's external contacts in a RecyclerView grouped under floating letter headers with
 * a side index bar, opens a contact's detail screen on tap, and supports a search mode.
 * setupPresenter requests the contacts for the companyId argument, and the presenter answers
 * through getExternalContactsOnSuccess. That callback fills allExternalContactInfos as the full
 * copy and externalContactInfos as the shown list. The adapter, the header decoration and the
 * index bar all get the shown list as one object, so every update clears and refills it in place,
 * sorts it and notifies the adapter.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.activity.ExternalContactInfoActivity;
import com.cytenor.anterroom.enterprise.adapter.ExternalContactsRvAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetExternalContactsPresenter;
import com.cytenor.anterroom.enterprise.view.GetExternalContactsView;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Acts as its own item click listener, presenter view callback and pull-to-refresh listener, so
 * all three flows end up in this class.
 */
public class ExternalContactsFragment extends MyBaseFragment implements ExternalContactsRvAdapter.OnItemClickListener
        , GetExternalContactsView, MyPullToRefreshView.OnHeaderRefreshListener{
    @BindView(R.id.external_contact_rv)
    RecyclerView externalContactRv;
    @BindView(R.id.external_contact_indexBar)
    IndexBar externalContactIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.external_contact_refresh)
    MyPullToRefreshView externalContactRefresh;

    /**
     * externalContactInfos is what the list shows; allExternalContactInfos keeps the last full
     * result, so search and resetList can rebuild the shown list without a new request.
     */
    private ArrayList<ExternalContactInfo> externalContactInfos,allExternalContactInfos;
    private LinearLayoutManager layoutManager;

    private SuspensionDecoration mDecoration;
    private ExternalContactsRvAdapter externalContactsRvAdapter;
    private GetExternalContactsPresenter getExternalContactsPresenter;

    /**
     * Replaced in setupPresenter by the argument stored under "companyId" before any request is
     * sent.
     */
    private String companyId="77b8e792-d5bd-4662-9311-2fbc0650769b";

    Unbinder unbinder;
    /**
     * Set before setupView to make this a search results page: pull-to-refresh and the index bar
     * are turned off, and loaded data stays hidden until search is called.
     */
    public boolean isSearch=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_external_contacts, container, false);

        // The Unbinder is kept so onDestroyView can null the bound view fields.
        unbinder = ButterKnife.bind(this, layout_view);

        return layout_view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        // Reads the argument under key "companyId". The first load starts here with an empty
        // second argument, and onHeaderRefresh repeats the same call.
        companyId=this.getArguments().getString("companyId");
        getExternalContactsPresenter=new GetExternalContactsPresenter(this);
        getExternalContactsPresenter.getExternalContacts(companyId,"");

    }

    @Override
    protected void setupView() {
        if(!isSearch){
            externalContactRefresh.setPullRefreshEnable(true);
            externalContactRefresh.setLoadMoreEnable(false);
            externalContactRefresh.setOnHeaderRefreshListener(this);
        }else {
            externalContactRefresh.setPullRefreshEnable(false);
            externalContactRefresh.setLoadMoreEnable(false);
        }


        // These lists are created once here and afterwards only mutated; the adapter, the
        // decoration and the index bar each receive this same list object.
        externalContactInfos=new ArrayList<>();
        allExternalContactInfos=new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        externalContactRv.setLayoutManager(layoutManager);
        externalContactsRvAdapter = new ExternalContactsRvAdapter(getActivity());

        externalContactsRvAdapter.setExternalContactInfos(externalContactInfos);

        externalContactsRvAdapter.setOnItemClickListener(this);

        externalContactRv.setAdapter(externalContactsRvAdapter);
        // Floating section headers are 20dp tall, with a 12sp black title on a light grey
        // background. The same 20dp in pixels (60 on a density-3.0 screen) is also passed to the
        // refresh view below.
        mDecoration = new SuspensionDecoration(getContext(),  externalContactInfos).setmTitleHeight(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                        getResources().getDisplayMetrics()))
                .setColorTitleFont(getActivity().getResources().getColor(android.R.color.black));
        int itemDecorationHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        externalContactRefresh.setRecycleItemDecorationHeight(itemDecorationHeight);
        externalContactRv.addItemDecoration(mDecoration);
        externalContactRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        if(isSearch){
            externalContactIndexBar.setVisibility(View.GONE);
        }

        // Pressing the index bar shows the touched letter in tvSideBarHint and scrolls the list
        // through the given layout manager.
        externalContactIndexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager


        initData();
    }

    @Override
    public void setupClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is what the null check at the top of
        // getExternalContactsOnSuccess detects for responses that arrive after the view is gone.
        unbinder.unbind();
    }

    /**
     * Installs the data helper that every later sortSourceDatas call reads through getDataHelper,
     * so it must run before search, resetList or the success callback sort the list. The list is
     * still empty at this point.
     */
    private void initData() {
        externalContactIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        externalContactIndexBar.setmSourceDatas(externalContactInfos)//设置数据
                .invalidate();
        externalContactsRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(externalContactInfos);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(),ExternalContactInfoActivity.class);
        ExternalContactInfo externalContactInfo = externalContactsRvAdapter.getItem(position);
        // A null item still starts the detail screen, only without the extra.
        if(externalContactInfo != null) {
            intent.putExtra("externalContactInfo", externalContactInfo);
        }
        startActivity(intent);
    }

    @Override
    public void getExternalContactsOnSuccess(ArrayList<ExternalContactInfo> externalContactInfos) {
        // The refresh view is null once the view has been unbound, so a late response is dropped
        // here.
        if(externalContactRefresh == null){
            return;
        }
        externalContactRefresh.onHeaderRefreshFinish();
        if(this.externalContactInfos==null){
            this.externalContactInfos=new ArrayList<>();
        }
        this.externalContactInfos.clear();
        // In search mode the shown list stays empty; results appear only after search filters the
        // full copy.
        if(!isSearch)
        this.externalContactInfos.addAll(externalContactInfos);

        if(allExternalContactInfos==null){
            allExternalContactInfos=new ArrayList<>();
        }
        // The full copy is refreshed in both modes.
        allExternalContactInfos.clear();
        allExternalContactInfos.addAll(externalContactInfos);

        // Sorting goes through the index bar's helper so that the row order matches the letters of
        // the headers and the bar.
        externalContactIndexBar.getDataHelper().sortSourceDatas(this.externalContactInfos);
        externalContactsRvAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps contacts whose name contains the query, or whose position contains it when the
     * position is not empty; the match is case-sensitive. For example, the query "Sal" keeps a
     * contact with position "Sales" whatever the name. An empty query, or no data loaded yet,
     * leaves the list empty instead of showing everything.
     */
    public void search(String s){
        externalContactInfos.clear();
        if(!RUtils.isEmpty(s)&&allExternalContactInfos!=null){
            for(int i=0;i< allExternalContactInfos.size() ;i++){

                ExternalContactInfo externalContactInfo=allExternalContactInfos.get(i);
                if(!RUtils.isEmpty(externalContactInfo.getPosition())){
                    if(externalContactInfo.getName().contains(s)
                            ||
                            RUtils.filerEmpty(externalContactInfo.getPosition()).contains(s)){
                        externalContactInfos.add(externalContactInfo);
                    }
                }
                else {
                    if(externalContactInfo.getName().contains(s)){
                        externalContactInfos.add(externalContactInfo);
                    }
                }

            }
        }

        externalContactIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);
        externalContactsRvAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes any search filter by copying back the full result of the last load.
     */
    public void resetList(){
        externalContactInfos.clear();
        externalContactInfos.addAll(allExternalContactInfos);

        externalContactIndexBar.getDataHelper().sortSourceDatas(externalContactInfos);
        externalContactsRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        // Repeats the initial request; the answer comes back through getExternalContactsOnSuccess,
        // which also ends the refresh animation.
        getExternalContactsPresenter.getExternalContacts(companyId,"");
    }
}
