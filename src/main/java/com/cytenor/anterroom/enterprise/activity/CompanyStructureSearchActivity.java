/*
 * Search screen that hosts one of two fragments, chosen by the "search" extra: "externalContact"
 * or "companyStructure". The chosen fragment is put in search mode and given the company id, plus
 * the department id for the structure search, as arguments. Every edit of the search box sends the
 * trimmed text to that fragment's search method. Cancel clears the box and closes the screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.enterprise.fragment.CompanyStructureFragment;
import com.cytenor.anterroom.enterprise.fragment.ExternalContactsFragment;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.rcommon.RUtils;

public class CompanyStructureSearchActivity extends MyBaseActivity {
    @BindView(R.id.search_edit)
    ClearWriteEditText searchEdit;
    @BindView(R.id.cancel_text)
    TextView cancelText;
    @BindView(R.id.search_rlt)
    RelativeLayout searchRlt;

    private String searchType = "";
    private ExternalContactsFragment externalContactsFragment;
    private CompanyStructureFragment companyStructureFragment;
    private String companyId;
    private String departmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_structure_search);
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }


    private void setupIntent() {
        Intent intent = getIntent();
        searchType = intent.getStringExtra("search");
        companyId = intent.getStringExtra("companyId");
        departmentId = intent.getStringExtra("departmentId");
    }

    private void setupData() {
        // An empty or unknown search type leaves the container empty, and the text watcher below
        // then does nothing.
        if (!RUtils.isEmpty(searchType)) {
            if (searchType.equals("externalContact")) {
                searchEdit.setHint(getString(R.string.search_external_contact));
                externalContactsFragment = new ExternalContactsFragment();
                // The flag is set before the fragment is committed, so the fragment can read it
                // once it starts.
                externalContactsFragment.isSearch = true;
                Bundle bundle = new Bundle();
                bundle.putString("companyId", companyId);
                externalContactsFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container, externalContactsFragment).commit();

            } else if (searchType.equals("companyStructure")) {
                searchEdit.setHint(getString(R.string.search_department_employee));
                companyStructureFragment = new CompanyStructureFragment();
                companyStructureFragment.isSearch = true;
                Bundle bundle = new Bundle();
                bundle.putString("companyId",companyId);
                bundle.putString("departmentId",departmentId);
                companyStructureFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container, companyStructureFragment).commit();

            }
        }
        // The watcher calls whichever fragment field matches the search type, so it depends on the
        // setup above for that same type.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on each edit, including the empty text left after clearing, so the fragment
                // searches with an empty query.
                if (!RUtils.isEmpty(searchType)) {
                    if (searchType.equals("externalContact")) {
                        externalContactsFragment.search(editable.toString().trim());
                    } else if (searchType.equals("companyStructure")) {
                        companyStructureFragment.search(editable.toString().trim());
                    }
                }
            }
        });
    }


    @OnClick(R.id.cancel_text)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_text:
                // Clearing the box runs afterTextChanged with an empty query just before the
                // screen finishes.
                searchEdit.setText("");
                finish();
                break;
        }
    }
}
