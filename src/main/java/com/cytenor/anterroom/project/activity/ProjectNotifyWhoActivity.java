/*
 * Lets the user choose employees to notify, using a SelectEmployeeFragment in employee_container,
 * and returns the fragment's selection when saved. The launching intent's "bundle" may carry a
 * company id, preselected members, a single flag and a title, and these are forwarded to the
 * fragment. A search bar swaps the header for a text field, and each edit runs the fragment's
 * search. onCreate binds ButterKnife first because setupData writes to the bound title and save
 * button; setupView's listeners use the fragment that setupData creates, but they only fire on
 * user input after onCreate.
 */
package com.cytenor.anterroom.project.activity;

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
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.enterprise.fragment.SelectEmployeeFragment;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectNotifyWhoActivity extends MyBaseActivity implements View.OnClickListener
{
    /**
     * These three views are injected by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.employee_container)
    FrameLayout employeeContainer;

    private RelativeLayout mAddMemberTopRlt;
    private FrameLayout mSearchFl;
    private FrameLayout mSearchShowFl;
    private EditText    mSeachEditText;
    private TextView    mHideSearchText;
    private SelectEmployeeFragment selectEmployeeFragment;

    private SubProjectInfo projectGroup;

    private String companyId = "";
    private ArrayList<EmployeeInfo> employeeInfos;
    public String title = "";
    /**
     * By default the title is empty and several members may be chosen.
     */
    public boolean single = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgmfrom_employ);
        ButterKnife.bind(this);
        setupView();
        setupData();
    }

    private void setupView()
    {
        mAddMemberTopRlt = (RelativeLayout)findViewById(R.id.add_member_top);
        mSearchFl = (FrameLayout)findViewById(R.id.add_member_fl_search);
        mSearchShowFl = (FrameLayout)findViewById(R.id.add_member_fl_show_search);
        mSeachEditText = (EditText)findViewById(R.id.add_member_et_search);
        mHideSearchText = (TextView)findViewById(R.id.add_member_btn_hide_search);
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
                // Every edit runs the fragment's search again with the trimmed text.
                selectEmployeeFragment.searchFriend(s.toString().trim());
            }
        });
    }

    private void setupData()
    {
        // This default title stays unless the bundle holds a non-empty "title".
        tvTitle.setText("通知谁");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null)
        {
            // single goes back to false unless the bundle holds a "single" key.
            single = false;
            if(bundle.containsKey("single"))
            {
                single = bundle.getBoolean("single");
            }
            companyId = bundle.getString("companyId");
            // This is null when the key is absent, and the fragment then gets no preselection.
            employeeInfos = (ArrayList<EmployeeInfo>) bundle.getSerializable("selectedMembers");

            if(bundle.containsKey("title"))
            {
                title = bundle.getString("title");
                if(!RUtils.isEmpty(title))
                {
                    tvTitle.setText(title);
                    // The save button is hidden only when the title is non-empty and single is
                    // true; single mode without a title keeps it.
                    if(single)
                    {
                        addMemberBtnSave.setVisibility(View.GONE);
                    }
                }
            }
        }
        // replace puts a new fragment into employee_container; its arguments hold companyId (empty
        // without a bundle) and any preselected members.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        selectEmployeeFragment = new SelectEmployeeFragment();
        Bundle b = new Bundle();
        b.putString("companyId", companyId);
        if(employeeInfos != null)
        {
            b.putSerializable("selectedMembers", employeeInfos);
        }

        selectEmployeeFragment.setArguments(b);
        transaction.replace(R.id.employee_container, selectEmployeeFragment).commit();
    }

    @OnClick({R.id.add_member_btn_save})
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.add_member_btn_save:
                onSave();
                break;
        }
    }



    public void onSave()
    {
        Intent intent = new Intent();
        // The fragment's selection goes back under "selectedMembers", the same key used to pass
        // the preselection in.
        intent.putExtra("selectedMembers", selectEmployeeFragment.selectDepartmentMemberInfos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK reply with request code 12 closes this screen as well, with
                // RESULT_OK and no data.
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
        switch (v.getId())
        {
            case R.id.add_member_fl_search:
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search:
                hideSearchEditText();
                break;
        }
    }

    private void showSearchEditText(){
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);
        // The field must be focusable in touch mode for requestFocus to take, so the keyboard
        // types into it.
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();

        // Opening the bar starts a search for the literal text "null" before anything is typed.
        selectEmployeeFragment.searchFriend("null");
    }

    private void hideSearchEditText(){
        // Clearing the text fires afterTextChanged, which searches for ""; resetFriendInfo then
        // runs after that.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectEmployeeFragment.resetFriendInfo();
    }

    private void showKeyBoard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is hidden; HIDE_NOT_ALWAYS applies only if it
        // is toggled closed.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
