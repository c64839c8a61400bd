/*
 * Employee picker for permission assignment: hosts PermissionQueryFragment for the companyId from
 * the intent and forwards search input to it. Tapping the search bar swaps the top bar for a text
 * field. Every edit to that field calls the fragment's searchFriend, and hiding the field resets
 * the fragment's list. Saving returns the fragment's selectDepartmentMemberInfos as the result. A
 * child result with request code 12 and RESULT_OK closes this screen as well.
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
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.enterprise.fragment.PermissionQueryFragment;

public  class PermissionQueryActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout mAddMemberTopRlt;
    private FrameLayout mSearchFl;
    private FrameLayout mSearchShowFl;
    private EditText mSeachEditText;
    private TextView mHideSearchText;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;
    @BindView(R.id.employee_container)
    FrameLayout employeeContainer;
    @BindView(R.id.tv_srarch)
    TextView tvSrarch;


    /**
     * Assigned in setupData, which runs after setupView. The listeners set up there dereference
     * this field, but they fire only on user input after onCreate has returned, so the fragment
     * exists by then.
     */
    private PermissionQueryFragment selectEmployeeFragment;
    /**
     * Overwritten in setupData by the "companyId" extra, which is null if the intent lacks it.
     */
    private String companyId = "";
    private SubProjectInfo projectGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgmfrom_employ);
        ButterKnife.bind(this);
        setupView();
        setupData();

    }

    private void setupView() {
        // The save button is hidden on this screen, so onSave is reached through the button only
        // if it is shown again.
        addMemberBtnSave.setVisibility(View.GONE);
        mAddMemberTopRlt = (RelativeLayout) findViewById(R.id.add_member_top);
        mSearchFl = (FrameLayout) findViewById(R.id.add_member_fl_search);
        mSearchShowFl = (FrameLayout) findViewById(R.id.add_member_fl_show_search);
        mSeachEditText = (EditText) findViewById(R.id.add_member_et_search);
        mHideSearchText = (TextView) findViewById(R.id.add_member_btn_hide_search);
        tvSrarch.setText("按名字搜索");
        mSearchFl.setOnClickListener(this);
        mHideSearchText.setOnClickListener(this);

        mSeachEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, with the text trimmed, so typing " ab" searches "ab". The
                // setText("") in hideSearchEditText also lands here and searches "" before
                // resetFriendInfo runs.
                selectEmployeeFragment.searchFriend(s.toString().trim());
            }
        });

    }

    private void setupData() {
        tvTitle.setText("选择要分配的人");

        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        selectEmployeeFragment = new PermissionQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        selectEmployeeFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.employee_container, selectEmployeeFragment).commit();
    }

    /**
     * The click on add_member_btn_save reaches this method through
     * PermissionQueryActivity_ViewBinding.
     */
    @OnClick({R.id.add_member_btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_member_btn_save:
                onSave();
                break;
        }
    }

    /**
     * Returns the fragment's current selection under "selectedMembers" with RESULT_OK.
     */
    public void onSave() {
        Intent intent = new Intent();
        intent.putExtra("selectedMembers", selectEmployeeFragment.selectDepartmentMemberInfos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 12 closes this screen, and it passes RESULT_OK up
        // without data. Every other result is simply handed to super.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_fl_search:
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search://设置点击事件
                hideSearchEditText();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the idle search bar and the top layout, shows the input field, focuses it and opens
     * the keyboard. It then searches with the literal string "null".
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
        // Clearing the text first triggers afterTextChanged, so the fragment receives
        // searchFriend("") before resetFriendInfo.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectEmployeeFragment.resetFriendInfo();
    }

    //弹出输入法
    private void showKeyBoard() {
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // visible hides it.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(this.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
