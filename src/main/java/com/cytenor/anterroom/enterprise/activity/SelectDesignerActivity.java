/*
 * Lets the user pick designers from a company's employees, while a hosted SelectDesignerFragment
 * owns the list and the current selection. setupData copies the intent extras companyId,
 * selectedMembers, exceptedMembers and single into the fragment's arguments; single mode hides the
 * save button. A search bar switches between a tap target and an edit field: each text edit goes
 * to the fragment's searchFriend, and closing the bar clears the text and calls resetFriendInfo.
 * Save returns the fragment's selection as "selectedMembers" with RESULT_OK.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.enterprise.fragment.SelectDesignerFragment;

import java.util.ArrayList;

public class SelectDesignerActivity extends MyBaseActivity implements View.OnClickListener {
    @BindView(R.id.employee_container)
    FrameLayout employeeContainer;
    @BindView(R.id.tv_title)
    TextView     tvTitle;
    private String                       companyId = "";
    private ArrayList<EmployeeInfo>      selectEmployeeInfos;
    private ArrayList<EmployeeInfo>      exceptEmployeeInfos;
    private SelectDesignerFragment selectEmployeeFragment;

    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;

    /*******************************************缓存的控件***************************************************************************/
    private RelativeLayout mAddMemberTopRlt;
    private FrameLayout    mSearchFl;
    private FrameLayout    mSearchShowFl;
    private EditText       mSeachEditText;
    private TextView mHideSearchText;
    @BindView(R.id.tv_srarch)
    TextView tvSrarch;

    /*******************************************缓存的控件***************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgmfrom_employ);
        // Binding must come before setupView, because setupView writes to the bound tvSrarch.
        ButterKnife.bind(this);
        setupView();
        setupData();
    }


    private void setupView() {
        mAddMemberTopRlt = (RelativeLayout) findViewById(R.id.add_member_top);
        mSearchFl = (FrameLayout) findViewById(R.id.add_member_fl_search);
        mSearchShowFl = (FrameLayout) findViewById(R.id.add_member_fl_show_search);

        mSeachEditText = (EditText) findViewById(R.id.add_member_et_search);
        mHideSearchText = (TextView) findViewById(R.id.add_member_btn_hide_search);

        tvSrarch.setText("按名字搜索");
        mSearchFl.setOnClickListener(this);
        mHideSearchText.setOnClickListener(this);

        // The fragment is only created later, in setupData; this watcher needs it only when the
        // text actually changes.
        mSeachEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Surrounding whitespace is trimmed before the search. hideSearchEditText's
                // setText("") also lands here, so the fragment gets searchFriend("") just before
                // resetFriendInfo.
                selectEmployeeFragment.searchFriend(editable.toString().trim());
            }
        });
    }

    private void setupData() {
        tvTitle.setText("选择设计师");
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        // These are unchecked casts, and either list stays null when its extra is absent; the
        // values are passed to the fragment exactly as read.
        selectEmployeeInfos = (ArrayList<EmployeeInfo>) intent.getSerializableExtra("selectedMembers");
        exceptEmployeeInfos = (ArrayList<EmployeeInfo>) intent.getSerializableExtra("exceptedMembers");
        // Multi-select is the default when the extra is missing, and in that mode the save button
        // stays visible.
        boolean single = intent.getBooleanExtra("single", false);

        if (single) {
            addMemberBtnSave.setVisibility(View.GONE);
        } else {
            addMemberBtnSave.setVisibility(View.VISIBLE);
        }

        FragmentManager         fragmentManager         = getSupportFragmentManager();
        FragmentTransaction     beginTransaction        = fragmentManager.beginTransaction();
        selectEmployeeFragment = new SelectDesignerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        bundle.putBoolean("single", single);
        bundle.putSerializable("selectedMembers", selectEmployeeInfos);
        bundle.putSerializable("exceptedMembers", exceptEmployeeInfos);
        selectEmployeeFragment.setArguments(bundle);
        beginTransaction.replace(R.id.employee_container, selectEmployeeFragment).commit();
    }

    @OnClick(R.id.add_member_btn_save)
    public void onViewClicked(View view) {
        // Only the save button is routed here, by the @OnClick binding.
        switch (view.getId()) {
            case R.id.add_member_btn_save:
                onSave();
                break;
        }
    }

    public void onSave() {
        Intent returnIntent = new Intent();
        // The fragment's selection is read at the moment of saving, so the result reflects
        // whatever the user has picked by then.
        returnIntent.putExtra("selectedMembers", selectEmployeeFragment.selectDepartmentMemberInfos);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 12 with an OK result, this screen also closes with RESULT_OK but no
        // data. Any other code or result only reaches super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_member_fl_search:
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search:
                hideSearchEditText();
                break;
        }
    }

    /**
     * Hides the top bar and the tap target, shows the edit field, focuses it and opens the
     * keyboard. It then sends the literal string "null" to the fragment's search.
     */
    private void showSearchEditText() {
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);

        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();
        selectEmployeeFragment.searchFriend("null");
    }

    private void hideSearchEditText() {
        // Clearing the text first fires the watcher with an empty query; the UI and the fragment's
        // list are restored after that.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectEmployeeFragment.resetFriendInfo();

    }

    //显示软件盘方法
    private void showKeyBoard() {
        // toggleSoftInput flips the keyboard's visibility, so this call shows the keyboard only if
        // it is currently hidden.
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
