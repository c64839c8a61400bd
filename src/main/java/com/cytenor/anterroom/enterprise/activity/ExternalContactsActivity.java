/*
 * Shows a company's external contacts by hosting ExternalContactsFragment, and opens the
 * company-structure search screen from the search bar. onCreate binds the views and then calls
 * setupData, which reads companyId from the intent and passes it to the fragment in its arguments.
 * A tap on the search bar sends the same id to CompanyStructureSearchActivity, tagged with
 * "externalContact".
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.enterprise.fragment.ExternalContactsFragment;

public class ExternalContactsActivity extends MyBaseActivity {

    @BindView(R.id.search_llt)
    LinearLayout searchLlt;

    /**
     * The "" default lasts only until setupData; getStringExtra then gives null if the intent has
     * no "companyId".
     */
    private String companyId = "";

    private ExternalContactsFragment externalContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_contacts);
        ButterKnife.bind(this);
        setupData();
    }

    private void  setupData(){
        companyId = getIntent().getStringExtra("companyId");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        externalContactsFragment = new ExternalContactsFragment();
        Bundle data = new Bundle();
        data.putString("companyId" , companyId);
        externalContactsFragment.setArguments(data);
        // replace rather than add, so the container holds only this one fragment when the screen
        // is set up.
        transaction.replace(R.id.external_contacts_container, externalContactsFragment).commit();
    }

    @OnClick({R.id.search_llt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_llt:
                // The search screen receives the external-contact marker under "search" along with
                // the current company id.
                Intent intent = new Intent(this , CompanyStructureSearchActivity.class);
                intent.putExtra("search" , "externalContact");
                intent.putExtra("companyId" , companyId);
                startActivity(intent);
                break;
        }
    }
}
