/*
 * Hosts one search screen whose results come from one of three fragments, chosen by the "search"
 * intent extra: "project", "conversation" or "space". Only the chosen fragment is placed in the
 * project_search_container, although all three are built in setupView. Query text is trimmed and
 * stripped of single quotes, then passed to that fragment. Project and conversation searches run
 * on every text change and again on Enter, while space searches run only on Enter. If the extra is
 * missing or holds another value, no fragment is attached and typing does nothing.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.fragment.NewSpaceFragment;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;
import com.cytenor.anterroom.main.fragment.ConversationFragment;
import com.cytenor.anterroom.rcommon.RUtils;

public class ProjectSearchActivity extends MyBaseActivity implements View.OnKeyListener,TextWatcher,View.OnClickListener{

    private TextView mFinishSearchText;
    private EditText mProjectSearchEdit;

    private String searchType;

    private ProjectFragment projectFragment;
    private ConversationFragment conversationFragment;
    private NewSpaceFragment mySpaceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        // getStringExtra returns null when the extra is absent, so every dispatch below checks
        // searchType with RUtils.isEmpty before comparing it.
        searchType = getIntent().getStringExtra("search");
        setupView();
        setupClick();
    }

    private void setupView(){
        mFinishSearchText = (TextView) findViewById(R.id.hide_search_text);
        mProjectSearchEdit = (EditText) findViewById(R.id.project_search_edit);
        projectFragment = new ProjectFragment();
        // The project fragment is given the globally held selection list and told not to add its
        // header, both before it is attached.
        projectFragment .selectedProjectInfos = GlobalData.getInstace().selectProjectInfo;
        projectFragment.isAddHeader = false;

        conversationFragment = new ConversationFragment();
        conversationFragment.isSearch = true;

        mySpaceFragment = new NewSpaceFragment();
        mySpaceFragment.isSearch = true;

        if(!RUtils.isEmpty(searchType)) {
            if (searchType.equals("project")) {
                mProjectSearchEdit.setHint(R.string.search_project);
                // replace() leaves the container holding only the chosen fragment.
                this.getSupportFragmentManager().beginTransaction().replace(R.id.project_search_container,projectFragment).commit();
            } else if (searchType.equals("conversation")){
                mProjectSearchEdit.setHint(R.string.search_conversation);
                this.getSupportFragmentManager().beginTransaction().replace(R.id.project_search_container,conversationFragment).commit();
            } else if(searchType.equals("space")) {
                mProjectSearchEdit.setHint(R.string.search_space);
                this.getSupportFragmentManager().beginTransaction().replace(R.id.project_search_container,mySpaceFragment).commit();
            }
        }
        mProjectSearchEdit.requestFocus();
    }

    private void setupClick(){
        mProjectSearchEdit.setOnKeyListener(this);
        mProjectSearchEdit.addTextChangedListener(this);
        mFinishSearchText.setOnClickListener(this);
    }

    @Override
    public boolean onKey(View view, int keyCoder, KeyEvent keyEvent) {
        String searchCode;
        int event = keyEvent.getAction();
        Log.e(TAG, "onKey: event"+event );
        // For example, " O'Neil " becomes "ONeil".
        searchCode= mProjectSearchEdit.getText().toString().trim().replace("'","");
        if (keyCoder == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if(!RUtils.isEmpty(searchType)) {
                if (searchType.equals("project")) {
                    projectFragment.searchProjects(searchCode);
                } else if(searchType.equals("conversation")){
                    conversationFragment.searchConversation(searchCode);
                }else if(searchType.equals("space")) {
                    if(RUtils.isEmpty(searchCode)) {
                        mProjectSearchEdit.setHint(R.string.search_space);
                        mySpaceFragment.searchGroupsByConditions("");
                    }else {
                        mProjectSearchEdit.setHint(R.string.search_space);
                        mySpaceFragment.searchGroupsByConditions(searchCode);
                    }
                }
            }
            hideMsgIputKeyboard();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchCode = s.toString().trim().replace("'","");
        if(!RUtils.isEmpty(searchType)) {
            if (searchType.equals("project")) {
                projectFragment.searchProjects(searchCode);
            }else if(searchType.equals("conversation")){
                conversationFragment.searchConversation(searchCode);
            }else if(searchType.equals("space")) {

            }
        }
    }

    @Override
    public void onClick(View view) {
        // setupClick registers only hide_search_text with this listener, so any other id falls
        // through to the default case.
        switch (view.getId()){
            case R.id.hide_search_text:
                hideMsgIputKeyboard();
                if("project".equals(searchType)){

                }else if("conversation".equals(searchType)){

                }
                finish();
                break;
            default:
                break;
        }
    }

}
