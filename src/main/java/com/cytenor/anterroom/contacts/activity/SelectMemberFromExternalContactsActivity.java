/*
 * Screen for choosing project members from external contacts. onCreate inflates the layout and
 * binds views. setupView wires the search controls, and setupData reads companyId and projectInfo
 * from the launching intent and passes them as arguments to a
 * SelectMemberFromExternalContactsFragment placed in the container. The search area switches
 * between a collapsed bar and an edit box. Each text change sends the trimmed query to the
 * fragment's searchFriend, and closing the search calls resetFriendInfo.
 */
package com.cytenor.anterroom.contacts.activity;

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
import com.cytenor.anterroom.enterprise.fragment.SelectMemberFromExternalContactsFragment;

public class SelectMemberFromExternalContactsActivity extends MyBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;
    private EditText               mSeachEditText;
    private TextView               mHideSearchText;
    private FrameLayout            mSearchFl,mSearchShowFl;
    private RelativeLayout         mAddMemberTopRlt;
    /**
     * The empty default is overwritten in setupData by getStringExtra, which gives null when the
     * extra is absent.
     */
    private String companyId = "";
    private ProjectInfo projectInfo;
    private SelectMemberFromExternalContactsFragment selectMemberFromExternalContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgmfrom_external_contacts);
        // Binding must come before setupData, which writes to tvTitle and addMemberBtnSave.
        ButterKnife.bind(this);
        setupView();
        setupData();
    }

    private void setupView() {
        mAddMemberTopRlt  =(RelativeLayout) findViewById(R.id.add_member_top);

        mSearchFl         = (FrameLayout)findViewById(R.id.add_member_fl_search);
        mSearchShowFl     = (FrameLayout)findViewById(R.id.add_member_fl_show_search);
        mSeachEditText    = (EditText) findViewById(R.id.add_member_et_search);
        mHideSearchText   = (TextView)findViewById(R.id.add_member_btn_hide_search);

        mSearchFl.setOnClickListener(this);
        mHideSearchText.setOnClickListener(this);
        // The watcher uses the fragment field that setupData assigns afterwards; it only fires on
        // later edits, so the field is set by then.
        mSeachEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires from hideSearchEditText's setText(""), sending an empty query before
                // resetFriendInfo runs.
                selectMemberFromExternalContactsFragment.searchFriend(s.toString().trim());
            }
        });
    }
    private void setupData(){
        tvTitle.setText(R.string.select_project_member);
        // The save button stays hidden on this screen.
        addMemberBtnSave.setVisibility(View.GONE);

        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        projectInfo = (ProjectInfo) intent.getSerializableExtra("projectInfo");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        selectMemberFromExternalContactsFragment = new SelectMemberFromExternalContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        bundle.putSerializable("projectInfo", projectInfo);
        selectMemberFromExternalContactsFragment.setArguments(bundle);

        // replace removes any fragment already in the container, and commit schedules the
        // transaction rather than running it at once.
        fragmentTransaction.replace(R.id.external_contacts_container,selectMemberFromExternalContactsFragment).commit();
    }

    @OnClick({R.id.add_member_btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Handles the two search controls registered in setupView; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
    /**
     * Hides the collapsed bar and top row, shows the edit box, gives it focus and opens the
     * keyboard.
     */
    private void showSearchEditText(){
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);

        mSearchShowFl.setVisibility(View.VISIBLE);
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();
        selectMemberFromExternalContactsFragment.searchFriend("null");
    }
    /**
     * Clearing the text first means the watcher sees an empty query while the edit box is still
     * showing.
     */
    private void hideSearchEditText(){
        mSeachEditText.setText("");

        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);

        mSearchShowFl.setVisibility(View.GONE);
        // hideMsgIputKeyboard is inherited from MyBaseActivity.
        hideMsgIputKeyboard();
        selectMemberFromExternalContactsFragment.resetFriendInfo();
    }

    private void showKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which
        // hideSearchEditText does.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }
}
