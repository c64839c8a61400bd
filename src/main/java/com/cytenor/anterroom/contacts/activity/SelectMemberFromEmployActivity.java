/*
 * Hosts SelectMemberFromEmployeeFragment for choosing an employee and passes it the company id,
 * project and sign user id taken from the launching intent, plus a selectService flag in the
 * service-person case. The titleType extra sets the title and the search label. A collapsible
 * search bar sends its text to the fragment's searchFriend on every change. The fragment is
 * created in setupData, which runs after setupView, so the watcher only reaches it once setup is
 * done.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Context;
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
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.enterprise.fragment.SelectMemberFromEmployeeFragment;
import com.cytenor.anterroom.rcommon.RUtils;

public class SelectMemberFromEmployActivity  extends MyBaseActivity  implements View.OnClickListener {
    @BindView(R.id.employee_container)
    FrameLayout employeeContainer;



    private String companyId = "";
    private RelativeLayout mAddMemberTopRlt;
    private FrameLayout mSearchFl;
    private FrameLayout mSearchShowFl;
    private EditText mSeachEditText;
    private TextView mHideSearchText;
    private SelectMemberFromEmployeeFragment selectMemberFromEmployeeFragment;
    private ProjectInfo projectInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_srarch)
    TextView tvSrarch;
    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;
    private String titleType="";
    /**
     * Passed on unchanged to the fragment as "signUserId".
     */
    private String signUserId="";//已经选中担任执行人的人员id对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgmfrom_employ);
        // Must come after setContentView so the @BindView fields find their views, and before
        // setupData, which uses tvTitle and addMemberBtnSave.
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
                // Sends the trimmed text on every edit, including the empty string produced when
                // hideSearchEditText clears the box.
                selectMemberFromEmployeeFragment.searchFriend(s.toString().trim());
            }
        });
    }

    private void setupData() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        projectInfo = (ProjectInfo) intent.getSerializableExtra("projectInfo");
        titleType=intent.getStringExtra("titleType");
        signUserId=intent.getStringExtra("signUserId");
        // Only "selecServicePerson" also changes the search label; any other value gets the
        // project-member title.
        if (RUtils.filerEmpty(titleType).equals("selectSignPerson")){
            tvTitle.setText(R.string.select_sign_person);
        }else if (RUtils.filerEmpty(titleType).equals("selecServicePerson")){//添加售后服务负责人
            tvTitle.setText(R.string.select_service_person);
            tvSrarch.setText("按名称搜索");
        }
        else {
            tvTitle.setText(R.string.select_project_member);

        }
        addMemberBtnSave.setVisibility(View.GONE);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        selectMemberFromEmployeeFragment = new SelectMemberFromEmployeeFragment();
        Bundle arguments = new Bundle();
        arguments.putString("companyId", companyId);
        arguments.putString("signUserId",signUserId);
        arguments.putSerializable("projectInfo", projectInfo);
        // putSerializable stores the autoboxed Boolean true, and the key is absent for every other
        // titleType.
        if (RUtils.filerEmpty(titleType).equals("selecServicePerson")){
            arguments.putSerializable("selectService",true);
        }
        selectMemberFromEmployeeFragment.setArguments(arguments);
        transaction.replace(R.id.employee_container, selectMemberFromEmployeeFragment).commit();

    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_fl_search:
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search:
                hideSearchEditText();
                break;
        }
    }

    /**
     * 显示搜索输入框
     */
    private void showSearchEditText() {
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();
        // Passes the literal text "null", not a null reference.
        selectMemberFromEmployeeFragment.searchFriend("null");
    }

    /**
     * 隐藏搜索输入框
     */
    private void hideSearchEditText() {
        // Clearing the text fires the watcher first, so the fragment gets searchFriend("") before
        // resetFriendInfo runs.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectMemberFromEmployeeFragment.resetFriendInfo();
    }

    /**
     * 打开软键盘
     *
     */
    private void showKeyBoard() {
        //显示软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state instead of forcing it open, so calling it
        // while the keyboard is already up would hide it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
