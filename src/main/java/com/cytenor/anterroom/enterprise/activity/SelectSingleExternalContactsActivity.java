/*
 * Hosts SelectExternalContactsFragment in single-select mode for one company and places a search
 * bar above it. setupData binds the views, looks up the company through GlobalData, and passes
 * singleUserId, companyId and isSingle=true to the fragment as arguments. Tapping the search area
 * swaps the top bar for an edit field and shows the keyboard. Each text change forwards the
 * trimmed text to the fragment's searchGroups, and cancel restores the bars, hides the keyboard
 * and calls resetGroups.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.fragment.SelectExternalContactsFragment;

/**
 * 外部联系人
 */
public class SelectSingleExternalContactsActivity extends MyBaseActivity implements View.OnClickListener {

    CompanyInfo companyInfo;

    /**
     * 搜索页
     */
    private FrameLayout fl_search;
    private RelativeLayout rlt_group_top;
    private FrameLayout fl_show_search;
    private EditText et_search;
    private TextView btn_cancel;

    private SelectExternalContactsFragment selectExternalContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_single_external_contacts);
        setupData();
        // setupClick must follow setupData, because et_search and the fragment are assigned there
        // and the watcher uses both.
        setupClick();
    }

    private void setupClick() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit, including the clearing done in hideSearchEdit. That
                // clearing reaches the fragment as searchGroups("") before resetGroups runs.
                selectExternalContactsFragment.searchGroups(s.toString().trim());
            }
        });

    }

    private void setupData() {
        rlt_group_top = (RelativeLayout) findViewById(R.id.group_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        // The intent key here is "CompanyId" with a capital C, while the fragment argument set
        // below uses "companyId".
        String companyId = getIntent().getStringExtra("CompanyId");
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        selectExternalContactsFragment = new SelectExternalContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("singleUserId", getIntent().getStringExtra("singleUserId"));
        bundle.putString("companyId", companyId);
        bundle.putBoolean("isSingle", true);
        selectExternalContactsFragment.setArguments(bundle);
        // The fragment is created and assigned before any click can happen, so the search handlers
        // always have a fragment to call.
        transaction.replace(R.id.external_contacts_container, selectExternalContactsFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_search:
                showSearchEdit();
                break;
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
        }
    }

    private void showSearchEdit() {
        rlt_group_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        // The field is made focusable before requestFocus, because a view that cannot take focus
        // ignores the request.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        // The literal string "null" is passed to the fragment when search opens.
        selectExternalContactsFragment.searchGroups("null");

    }

    private void showKeyBord() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hidkeyBord() {
        // peekDecorView returns null if the window has no decor view yet, and in that case nothing
        // is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void hideSearchEdit() {
        et_search.setText("");
        rlt_group_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        selectExternalContactsFragment.resetGroups();

    }

}
