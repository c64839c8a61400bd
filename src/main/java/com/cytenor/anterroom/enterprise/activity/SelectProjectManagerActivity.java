/*
 * Shows a list of people to assign to a project, hosted in SelectProjectManagerFragment, with a
 * search bar that filters it. Company id, project id and classify come from the intent; they set
 * the screen titles and are handed to the fragment as arguments. Tapping the search bar swaps the
 * top bar for a text field, and every change to that field is trimmed and sent to the fragment's
 * searchFriend. The hide button clears the field, restores the bars and calls resetFriendInfo.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.enterprise.fragment.SelectProjectManagerFragment;

/**
 * 选择项目经理
 */
public class SelectProjectManagerActivity extends MyBaseActivity implements View.OnClickListener {
    private SelectProjectManagerFragment selectProjectManagerFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public String projectId;
    private String companyId = "";

    /**
     * Read from the Classify extra, defaulting to 0. Only 2 and 4 change the titles; any other
     * value leaves the layout's own text.
     */
    public int classify = 0;

    private RelativeLayout mAddMemberTopRlt;
    private FrameLayout mSearchFl;// 搜索条
    private FrameLayout mSearchShowFl;
    private EditText mSeachEditText;// 搜索输入框
    private TextView mHideSearchText;
    private TextView tv_search;
    private TextView tv_detail_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_manager);
        setupIntent();
        setupView();
        setupData();
    }

    private void setupIntent(){
        Intent intent = getIntent();
        companyId = intent.getStringExtra("CompanyId");
        projectId = intent.getStringExtra("ProjectId");
        classify = intent.getIntExtra("Classify",0);
    }

    private void setupView(){
        mAddMemberTopRlt = (RelativeLayout) findViewById(R.id.plan_project_top);
        mSearchFl = (FrameLayout) findViewById(R.id.add_member_fl_search);
        mSearchShowFl = (FrameLayout) findViewById(R.id.add_member_fl_show_search);
        mSeachEditText = (EditText) findViewById(R.id.add_member_et_search);
        mHideSearchText = (TextView) findViewById(R.id.add_member_btn_hide_search);
        tv_search = (TextView)findViewById(R.id.tv_search);
        tv_detail_title=(TextView)findViewById(R.id.tv_detail_title);

        // For example, classify 2 yields the title 指派项目经理 with the hint 搜索项目经理, and 4 yields the
        // supervisor wording instead.
        if (classify == 2){
            tv_detail_title.setText("指派项目经理");
            tv_search.setText("搜索项目经理");
        }else if (classify == 4){
            tv_detail_title.setText("指派监理");
            tv_search.setText("搜索监理");
        }

        mSearchFl.setOnClickListener(this);
        mHideSearchText.setOnClickListener(this);
        mSeachEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                temp = temp.trim();
                selectProjectManagerFragment.searchFriend(temp);
            }
        });
    }

    private void setupData(){
        selectProjectManagerFragment = new SelectProjectManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CompanyId",companyId);
        bundle.putString("ProjectId",projectId);
        bundle.putInt("Classify",classify);

        selectProjectManagerFragment.setArguments(bundle);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.select_manager_container,selectProjectManagerFragment).commit();
    }

    private void showSearchEditText(){
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();
        // Passes the literal text null, not a typed query, right after the field opens.
        selectProjectManagerFragment.searchFriend("null");
    }

    private void hideSearchEditText(){
        // Setting empty text fires the watcher first, so searchFriend receives an empty string
        // before resetFriendInfo runs below.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectProjectManagerFragment.resetFriendInfo();
    }

    /**
     * 弹出软键盘
     */
    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard only if the
        // keyboard is currently hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // Only the search bar and the hide button are registered with this listener; any other id
        // falls through and does nothing.
        switch (v.getId()){
            case R.id.add_member_fl_search:
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search:
                hideSearchEditText();
                break;
            default:
                break;
        }
    }
}
