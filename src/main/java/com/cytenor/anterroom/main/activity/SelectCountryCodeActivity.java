/*
 * Lets the user pick a country calling code from a list and returns it to the caller. setupView
 * gives each CountryCodeInfo in GlobalData an index letter and sorts that list. It then copies the
 * list into a full list and a filtered list, and hands the filtered list to the adapter. The
 * search button swaps the header for a search box, and each edit of the box refilters through
 * searchCountryCode, which refills the filtered list in place. Tapping a row returns its area code
 * as "country_code" with RESULT_OK and closes, but finish() first leaves search mode if it is
 * open.
 */
package com.cytenor.anterroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CountryCodeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.main.adapter.CountryCodeAdapter;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryCodeActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView tv_country_code_title;
    private ClearWriteEditText select_country_code_edit;
    private Button search_country_code_btn;
    private LinearLayout search_country_code_llt;
    private IndexableListView country_code_listView;
    /**
     * Full sorted list that every search filters from; it is filled only in setupView and not
     * changed afterwards.
     */
    private List<CountryCodeInfo> countryCodeInfos = new ArrayList<>();
    /**
     * The list object handed to the adapter in setupView; searches clear and refill this same
     * object rather than assigning a new list, so the adapter's list stays the one being updated.
     */
    private List<CountryCodeInfo> selectCountryCodeInfos = new ArrayList<>();
    private CountryCodeAdapter countryCodeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_code);
        setupView();
        setupOnClick();
    }

    /**
     * Back and every other finish() call close the search panel first when it is visible; only a
     * call made with the panel hidden ends the activity.
     */
    @Override
    public void finish() {
        if(search_country_code_llt.getVisibility() == View.VISIBLE){
            hideSearchView();
            return ;
        }
        super.finish();
    }

    private void setupView() {
        search_country_code_btn = (Button) findViewById(R.id.search_country_code_btn);
        tv_country_code_title = (TextView) findViewById(R.id.tv_country_code_title);
        search_country_code_llt = (LinearLayout) findViewById(R.id.search_country_code_llt);
        select_country_code_edit = (ClearWriteEditText) findViewById(R.id.select_country_code_edit);
        country_code_listView = (IndexableListView) findViewById(R.id.country_code_listView);
        countryCodeAdapter = new CountryCodeAdapter(this);
        // Each entry gets an index letter from the pinyin of its name's first character, e.g. a
        // character whose pinyin is "zhong" gets "Z"; if the first pinyin character is not a Latin
        // letter, "#" is used. Names must be non-empty, since charAt(0) is read.
        for (CountryCodeInfo countryCodeInfo : GlobalData.getInstace().countryCodeInfos) {
            char cat;
            String pinyin;
            cat = countryCodeInfo.getCountryName().charAt(0);
            Log.e("TAG", "getAllFriendInfos: 第一个字符：" + cat);
            pinyin = HanZiToPinYin.toPinYin(cat);
            String c = pinyin.substring(0, 1).toUpperCase();
            Log.e("TAG", "getAllFriendInfos: 汉子"+pinyin+"----首字母"+c);
            if (c.matches("[a-zA-Z]")) {
                countryCodeInfo.setFirstLetter(c.toUpperCase());
            } else {
                countryCodeInfo.setFirstLetter("#");
            }
        }
        // Sorts GlobalData's own list in place by CountryCodeInfo's natural ordering, so the
        // global list is reordered too; the copies below take that order.
        Collections.sort(GlobalData.getInstace().countryCodeInfos);
        countryCodeInfos.addAll(GlobalData.getInstace().countryCodeInfos);
        selectCountryCodeInfos.addAll(countryCodeInfos);
        countryCodeAdapter.setCountryCodeInfos(selectCountryCodeInfos);
        country_code_listView.setAdapter(countryCodeAdapter);
        country_code_listView.setFastScrollEnabled(true);
    }

    private void setupOnClick() {
        search_country_code_btn.setOnClickListener(this);
        select_country_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, after trimming, so typing in or clearing the box refilters
                // at once.
                searchCountryCode(editable.toString().trim());
            }
        });
        country_code_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The row index is resolved through the adapter, so a row tapped during a search
                // maps to the filtered entry at that position.
                intent.putExtra("country_code",countryCodeAdapter.getItem(i).getAreaCode());
                setResult(RESULT_OK,intent);
                // Hiding search first is needed because finish() would otherwise only close the
                // search panel and leave the activity open.
                hideSearchView();
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_country_code_btn:
                showSearchView();
                break;
        }
    }

    /**
     * searchCountryCode("") restores the full list before the box is used; focus is requested and
     * the soft keyboard toggled so the user can type at once.
     */
    private void showSearchView() {
        search_country_code_btn.setVisibility(View.GONE);
        tv_country_code_title.setVisibility(View.GONE);
        search_country_code_llt.setVisibility(View.VISIBLE);
        searchCountryCode("");
        select_country_code_edit.setFocusable(true);
        select_country_code_edit.setFocusableInTouchMode(true);
        select_country_code_edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Resets the list to all entries but leaves the typed text in the box; the next edit of the
     * box refilters from that text.
     */
    private void hideSearchView() {
        search_country_code_btn.setVisibility(View.VISIBLE);
        tv_country_code_title.setVisibility(View.VISIBLE);
        search_country_code_llt.setVisibility(View.GONE);
        searchCountryCode("");
    }

    /**
     * An empty or blank key restores the full list. Otherwise this keeps entries whose name or
     * area code contains the key as a case-sensitive substring, in the sorted order of
     * countryCodeInfos.
     */
    public void searchCountryCode(String key){
        selectCountryCodeInfos.clear();
        if(RUtils.isEmpty(key)){
            selectCountryCodeInfos.addAll(countryCodeInfos);
        }else{
            for(CountryCodeInfo countryCodeInfo : countryCodeInfos){
                if(countryCodeInfo.getCountryName().contains(key) || countryCodeInfo.getAreaCode().contains(key)){
                    selectCountryCodeInfos.add(countryCodeInfo);
                }
            }
        }
        // Only the contents changed, not the list object, so a data-set notification is enough to
        // redraw.
        countryCodeAdapter.notifyDataSetChanged();
    }
}
