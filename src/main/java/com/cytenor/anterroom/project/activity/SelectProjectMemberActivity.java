/*
 * Hosts a SelectProjectMemberFragment that receives the full member list and the already selected
 * members. Both are copied from the Intent's "members" and "selectMembers" extras into fresh lists
 * and put into the fragment's arguments. The activity itself manages only a search bar: tapping
 * the search area hides the top bar and shows the edit box, and every text change is forwarded to
 * the fragment's searchFriend. Hiding the search clears the text and calls resetFriendInfo. The
 * fragment field is assigned in setupData, after setupView wires the listeners, so those listeners
 * depend on the fragment existing by the time the user interacts.
 */
package com.cytenor.anterroom.project.activity;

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
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.project.fragment.SelectProjectMemberFragment;

import java.util.ArrayList;

public class SelectProjectMemberActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Injected by ButterKnife.bind in onCreate, which must run before setupData touches
     * addMemberBtnSave.
     */
    @BindView(R.id.employee_container)
    FrameLayout employeeContainer;
    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;

    private SelectProjectMemberFragment selectProjectMemberFragment;
    private FrameLayout mSearchFl;
    private FrameLayout mSearchShowFl;
    private EditText mSeachEditText;
    private TextView mHideSearchText;
    private RelativeLayout mAddMemberTopRlt;
    private ArrayList<MemberInfo> memberInfos;
    private ArrayList<MemberInfo> selectMemberInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_member2);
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
                // Every change, including one that empties the box, sends the trimmed text to the
                // fragment's search.
                selectProjectMemberFragment.searchFriend(s.toString().trim());
            }
        });
    }
    private void setupData() {
        memberInfos = new ArrayList<>();
        selectMemberInfos = new ArrayList<>();
        Intent intent = getIntent();
        memberInfos.clear();
        selectMemberInfos.clear();
        // Both extras must be present, because addAll on a null collection throws a
        // NullPointerException.
        memberInfos.addAll((ArrayList<MemberInfo>) intent.getSerializableExtra("members"));
        selectMemberInfos.addAll((ArrayList<MemberInfo>) intent.getSerializableExtra("selectMembers"));
        addMemberBtnSave.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        selectProjectMemberFragment = new SelectProjectMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("members", memberInfos);
        bundle.putSerializable("selectMembers", selectMemberInfos);
        selectProjectMemberFragment.setArguments(bundle);
        // Uses replace rather than add, so the container holds only this fragment.
        transaction.replace(R.id.employee_container, selectProjectMemberFragment).commit();

    }

    @OnClick(R.id.add_member_btn_save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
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

    private void showSearchEditText(){
        // Swaps the collapsed search entry and the top bar for the expanded search box, then
        // focuses the box and opens the keyboard.
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();
        selectProjectMemberFragment.searchFriend("null");
    }

    private void hideSearchEditText(){
        // Clearing the text fires afterTextChanged, so searchFriend receives an empty string
        // before resetFriendInfo is called.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectProjectMemberFragment.resetFriendInfo();
    }

    private void showKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden; SelectLocationActivity opens its
        // keyboard with the same call.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
