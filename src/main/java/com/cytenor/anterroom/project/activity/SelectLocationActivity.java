/*
 * Lets the user pick a point of interest near a given coordinate and returns it to the caller as
 * the "poiItem" extra with RESULT_OK. It starts with an AMap nearby search bounded by a radius of
 * 100 around the coordinate from the Intent. A toggle switches to a keyword search within the same
 * bound. Both modes fetch pages of 20, and the footer load appends the next page of whichever mode
 * isSearch selects. Results accumulate in poiItemArrayList, so every mode switch clears it and
 * resets currentPage to 0. An optional leading entry with id "-1" is labelled with the
 * no_show_location string.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.SelectLocationAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectLocationActivity extends MyBaseActivity implements PoiSearch.OnPoiSearchListener,
        MyPullToRefreshView.OnFooterLoadListener, View.OnClickListener,
        SelectLocationAdapter.SelectLocationOnListener{

    private LinearLayout mBack;
    private TextView mTvLocationTitle;
    private LinearLayout mSearchLocationLlt;
    private Button mSearchImage;
    private Button mStartSearchBtn;
    private MyEditText mSearchLocationEdit;
    private MyPullToRefreshView mSelectLocationRefresh;
    private RecyclerView mSelectedLocationRV;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private ArrayList<PoiItem> poiItemArrayList;
    private ArrayList<PoiItem> poisLists;
    private LinearLayoutManager layoutManager;
    private SelectLocationAdapter selectLocationAdapter;
    /**
     * Coordinate given to the header entry with id "-1".
     */
    private LatLonPoint lp0 = new LatLonPoint(0, 0);
    /**
     * Incremented by each footer load and reset to 0 whenever the list is cleared for a new mode
     * or keyword.
     */
    private int currentPage = 0;// 第一页默认从0开始
    private String keyWord = "";// 要输入的poi搜索关键字
    /**
     * False while browsing nearby places, true after the search button switches to keyword mode;
     * decides which query a footer load repeats.
     */
    private boolean isSearch = false;
    private LatLonPoint lp;
    private double latitude;
    private double longitude;
    private String cityName = "";
    private String editType = "";
    private String selectType = "汽车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|公司企业";
    /**
     * Read from the Intent with a default of true; when false, the "-1" header entry is left out
     * and the list holds only search results.
     */
    private boolean has_unset;

    private String cityCode = "";
    /**
     * Id handed to the adapter as the selected POI; an empty or missing extra becomes "-1", the
     * same id addListHeader gives the header entry.
     */
    private String selectPoiId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        // setupIntent must come first because searchAroundPoi reads lp from it, and setupView and
        // addListHeader read cityCode, selectPoiId and has_unset.
        setupIntent();
        searchAroundPoi();
        setupView();
        setupOnClick();
    }

    private void setupIntent() {
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0.0);
        longitude = intent.getDoubleExtra("longitude", 0.0);
        cityName = intent.getStringExtra("cityName");
        cityCode = intent.getStringExtra("cityCode");
        editType = intent.getStringExtra("editType");
        selectPoiId = intent.getStringExtra("poiId");
        has_unset = intent.getBooleanExtra("has_unset", true);
        if (RUtils.isEmpty(selectPoiId))
            selectPoiId = "-1";
        lp= new LatLonPoint(latitude, longitude);
    }

    private void searchAroundPoi(){
        showProgressDialog();
        // Same query shape as searchKeyWordPoi, except the keyword is left blank and only the
        // category filter in selectType and the bound narrow the results.
        query = new PoiSearch.Query("", selectType, "");
        query.setPageNum(currentPage);// 设置查询页码
        query.setPageSize(20); // 设置每页最多返回多少条poiItem
        poiSearch = new PoiSearch(this, query);
        if (lp != null) {
            poiSearch = new PoiSearch(SelectLocationActivity.this, query);
            poiSearch.setOnPoiSearchListener(SelectLocationActivity.this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 100, true));
        }
        // The search runs asynchronously; the progress dialog shown above stays up until
        // onPoiSearched hides it.
        poiSearch.searchPOIAsyn();
    }

    private void searchKeyWordPoi(String keyWord){
        showProgressDialog();
        query = new PoiSearch.Query(keyWord, selectType, "");
        query.setPageNum(currentPage);// 设置查询页码
        query.setPageSize(20); // 设置每页最多返回多少条poiItem
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (lp != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 100, true));
        }
        poiSearch.searchPOIAsyn();
    }

    private void setupView() {
        // Created before addListHeader, which appends the optional header entry to it.
        poiItemArrayList = new ArrayList<PoiItem>();
        addListHeader();
        mBack = (LinearLayout) findViewById(R.id.llt_back);
        mSearchLocationLlt = (LinearLayout) findViewById(R.id.search_location_llt);
        mTvLocationTitle = (TextView) findViewById(R.id.tv_location_title);
        mSearchImage = (Button) findViewById(R.id.search_location_btn);
        mStartSearchBtn = (Button) findViewById(R.id.start_search_btn);
        mSearchLocationEdit = (MyEditText) findViewById(R.id.select_location_edit);
        mSelectLocationRefresh = (MyPullToRefreshView) findViewById(R.id.select_location_refresh);
        mSelectedLocationRV = (RecyclerView) findViewById(R.id.select_location_rv);
        layoutManager = new LinearLayoutManager(this);
        mSelectedLocationRV.setLayoutManager(layoutManager);
        selectLocationAdapter = new SelectLocationAdapter(this);
        selectLocationAdapter.setSelectLocationOnListener(this);
        selectLocationAdapter.setPoiItems(poiItemArrayList);
        selectLocationAdapter.setCityCode(cityCode);
        if (!RUtils.isEmpty(selectPoiId)) {
            selectLocationAdapter.setSelectPoiId(selectPoiId);
        }
        mSelectedLocationRV.setAdapter(selectLocationAdapter);
        mSelectedLocationRV.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        mSelectLocationRefresh.setLoadMoreEnable(true);
        mSelectLocationRefresh.setPullRefreshEnable(false);
        mSelectLocationRefresh.setOnFooterLoadListener(this);
        // Reads the edit box once at setup; the search paths read it again before each keyword
        // query.
        keyWord = mSearchLocationEdit.getText().toString().trim();
    }

    private void addListHeader(){
        PoiItem pt0 = new PoiItem("-1", lp0, getString(R.string.no_show_location), "");
        cityName = getString(R.string.current_position);
        PoiItem pt1 = new PoiItem("0", lp, cityName, "");
        // When has_unset is false, the list starts empty.
        if (has_unset)
            poiItemArrayList.add(pt0);
    }

    private void setupOnClick() {
        mSearchImage.setOnClickListener(this);
        mStartSearchBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideProgressDialog();
        // Only rCode 1000 takes the result path; any other code is shown to the user as a bare
        // number in a toast.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                poisLists = result.getPois();// 取得当前页的poiitem数据
                // Each page is appended, not replaced, so footer loads build one growing list. For
                // example, after page 0 and page 1 the list holds up to 40 items plus the header.
                poiItemArrayList.addAll(poisLists);
                selectLocationAdapter.setPoiItems(poiItemArrayList);
                selectLocationAdapter.notifyDataSetChanged();
            }
            else {
                Toast.makeText(abApplication, getString(R.string.no_location_data_tip), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(abApplication, String.valueOf(rCode), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onFooterLoad(MyPullToRefreshView view) {
        // onFooterLoadFinish is called before the next page is requested, so the footer indicator
        // ends at once while the progress dialog covers the wait.
        if (!isSearch) {// 不在搜索时，查询周边
            mSelectLocationRefresh.onFooterLoadFinish();
            currentPage++;
            searchAroundPoi();
        }
        else {// 在搜索时
            mSelectLocationRefresh.onFooterLoadFinish();
            // The keyword is re-read from the edit box before each further page is requested.
            keyWord = mSearchLocationEdit.getText().toString().trim();
            currentPage++;
            searchKeyWordPoi(keyWord);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llt_back:// 返回
                // Back leaves search mode instead of closing. It restores the title bar, empties
                // the list, resets to page 0, re-adds the header entry and repeats the nearby
                // search.
                if (isSearch) {// 搜索状态下回到非搜索状态
                    hideMsgIputKeyboard();
                    mSearchLocationLlt.setVisibility(View.GONE);
                    mStartSearchBtn.setVisibility(View.GONE);
                    mTvLocationTitle.setVisibility(View.VISIBLE);
                    mSearchImage.setVisibility(View.VISIBLE);
                    isSearch = false;// 取消搜索状态
                    poiItemArrayList.clear();
                    selectLocationAdapter.notifyDataSetChanged();
                    currentPage = 0;
                    addListHeader();
                    searchAroundPoi();
                }
                else {
                    finish();
                }
                break;
            case R.id.start_search_btn:// 搜索
                // A keyword search starts over at page 0 with an empty list; the header entry is
                // not re-added in search mode.
                poiItemArrayList.clear();
                selectLocationAdapter.notifyDataSetChanged();
                currentPage = 0;
                keyWord = mSearchLocationEdit.getText().toString().trim();
                searchKeyWordPoi(keyWord);
                break;
            case R.id.search_location_btn:// 切换为搜索状态
                mSearchLocationEdit.setFocusable(true);
                mSearchLocationEdit.setFocusableInTouchMode(true);
                mSearchLocationEdit.requestFocus();
                // 弹出输入框
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Entering search mode clears the list but runs no query; results appear only
                // after the start button is pressed.
                if (!isSearch) {// 切换为搜索状态
                    mSearchLocationLlt.setVisibility(View.VISIBLE);
                    mStartSearchBtn.setVisibility(View.VISIBLE);
                    mTvLocationTitle.setVisibility(View.GONE);
                    mSearchImage.setVisibility(View.GONE);
                    isSearch = true;
                    poiItemArrayList.clear();
                    selectLocationAdapter.notifyDataSetChanged();
                    currentPage = 0;
                }
                break;
        }
    }

    @Override
    public void selectLocation(int position) {
        // The item the adapter reports at this position is returned as the "poiItem" extra, and
        // the screen closes.
        PoiItem poiItem = selectLocationAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("poiItem", poiItem);
        setResult(RESULT_OK, intent);
        finish();
    }
}
