/*
 * Hosts a PhoneContactsFragment and drives its filtering from the search box. The adapterFunction
 * extra is placed on the fragment before the transaction that adds it is committed. After each
 * edit, the trimmed text either narrows the fragment's list or restores it. The fragment owns the
 * adapter and the contact list; the activity only checks whether they exist yet.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.PhoneContactsFragment;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * The phone book, matched with registered users, with a search box. Extra adapterFunction: "add"
 * to add registered people as friends or invite the others, "recommend" to pick a number, which
 * comes back under phoneNumber with RESULT_OK.
 */
public class MobileContactsActivity extends MyBaseActivity {

    private PhoneContactsFragment phoneContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contacts);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.phone_contacts);
        phoneContactsFragment = new PhoneContactsFragment();
        // Assigned before commit, so the value is already on the fragment when it is added to
        // R.id.contacts_container.
        phoneContactsFragment.adapterFunction = RUtils.filerEmpty(getIntent().getStringExtra("adapterFunction"));
        getSupportFragmentManager().beginTransaction().replace(R.id.contacts_container, phoneContactsFragment).commit();

        EditText et_search = (EditText) findViewById(R.id.et_search_contact);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the fragment has an adapter with a contact list there is nothing to
                // filter; text typed before then is not applied by this call.
                if (phoneContactsFragment.phoneContactsAdapter == null || phoneContactsFragment.phoneContactsAdapter.getPhoneContacts() == null) {
                    return;
                }
                // Trimming makes text made only of spaces count as empty, so "  " restores the
                // full list rather than searching.
                String text = s.toString().trim();
                if (RUtils.isEmpty(text)) {
                    phoneContactsFragment.resetBlackContacts();
                } else {
                    phoneContactsFragment.searchBlackContacts(text);
                }
            }
        });
    }
}
