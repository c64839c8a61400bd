/*
 * A contacts search screen: each text change passes the trimmed query to
 * ContactsSearchFragment.searchGroups, whose boolean result switches between the fragment's
 * container and an empty-result panel. Touching the empty panel or tapping the hide button hides
 * the keyboard and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.ContactsSearchFragment;

public class ContactsSearchActivity extends MyBaseActivity implements View.OnClickListener {

    private EditText et_search;
    private TextView btn_hide_search;
    private TextView contacts_search_space_text;
    private LinearLayout llt_search_empty;
    private FrameLayout fl_container;
    private ContactsSearchFragment contactsSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_contacts_search);
        setupView();
        setupClick();
    }

    private void setupView() {
        contacts_search_space_text = (TextView) findViewById(R.id .contacts_search_space_text);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_hide_search = (TextView) findViewById(R.id.btn_hide_search);
        llt_search_empty = (LinearLayout) findViewById(R.id.llt_search_empty);
        fl_container = (FrameLayout) findViewById(R.id.container);

        // Kept in a field so the text watcher can call searchGroups on this same instance.
        contactsSearchFragment = new ContactsSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, contactsSearchFragment).commit();

        et_search.setHint(R.string.search);
        // Focus goes to the search box at once so typing can start without a tap.
        et_search.requestFocus();
    }

    private void setupClick() {
        btn_hide_search.setOnClickListener(this);
        llt_search_empty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the empty panel, starting with the first down event, closes the
                // screen; returning false leaves the event unconsumed.
                hideMsgIputKeyboard();
                finish();

                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input is searched as ""; true means nothing
                // matched, so the empty panel replaces the results.
                boolean isEmpty = contactsSearchFragment.searchGroups(s.toString().trim());
                if (isEmpty) {
                    fl_container.setVisibility(View.GONE);
                    llt_search_empty.setVisibility(View.VISIBLE);
                } else {
                    fl_container.setVisibility(View.VISIBLE);
                    llt_search_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hide_search:
                hideMsgIputKeyboard();
                finish();
                break;
        }
    }

}
