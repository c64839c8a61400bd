/*
 * Full-screen keyword search over blackboard items. The launching Intent's filters (read index,
 * creator, project, date range) become arguments for an embedded FirstPageSearchFragment. The
 * screen starts with the empty overlay visible and the result container hidden; setConterVisible
 * switches between the two. Pressing the keyboard's search action sends the trimmed keyword to the
 * fragment, while tapping the overlay or the back button closes the screen.
 */
package com.cytenor.anterroom.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.main.fragment.FirstPageSearchFragment;
import com.cytenor.anterroom.rcommon.RUtils;

public class BlackBoardSearchActivity extends MyBaseActivity implements View.OnClickListener {
    private EditText et_search;
    private TextView btn_hide_search;
    private LinearLayout llt_search_empty;
    private FrameLayout fl_container;
    private FirstPageSearchFragment firstPageSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_blackboard_search);
        setupView();
        setupClick();
    }

    private void setupView() {
        LinearLayout background = (LinearLayout) findViewById(R.id.background);

        Intent intent = getIntent();
        // readIndex defaults to 0 when the extra is absent. The string extras are passed on as
        // null when missing.
        int readIndex=intent.getIntExtra("readIndex",0);
        String CreatePersonId = intent.getStringExtra("CreatePersonId");
        String projectId = intent.getStringExtra("projectId");
        String selectedStartDate = intent.getStringExtra("selectedStartDate");
        String selectedEndDate = intent.getStringExtra("selectedEndDate");

        Bundle bundle = new Bundle();
        bundle.putInt("readIndex",readIndex);
        bundle.putString("CreatePersonId",CreatePersonId);
        bundle.putString("projectId", projectId);
        bundle.putString("selectedStartDate", selectedStartDate);
        bundle.putString("selectedEndDate", selectedEndDate);


        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(R.string.keyword);
        btn_hide_search = (TextView) findViewById(R.id.btn_hide_search);
        btn_hide_search.setText(R.string.str_back);
        llt_search_empty = (LinearLayout) findViewById(R.id.llt_search_empty);
        llt_search_empty.setVisibility(View.VISIBLE);
        fl_container = (FrameLayout) findViewById(R.id.container);
        // Results stay hidden until setConterVisible(true) is called. Until then the empty overlay
        // covers the screen.
        fl_container.setVisibility(View.GONE);
        firstPageSearchFragment = new FirstPageSearchFragment();
        // Arguments must be set before the fragment is added by the transaction below.
        firstPageSearchFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,firstPageSearchFragment).commit();
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        // Focus is requested at once so the user can type without tapping the field first.
        et_search.requestFocus();
    }

    private void setupClick() {
        btn_hide_search.setOnClickListener(this);
        llt_search_empty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the empty overlay closes the screen, which acts as tapping outside
                // to dismiss.
                finish();
                return false;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the IME search action is handled. Other actions return false so the default
                // editor behaviour still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    //搜索
                    String keyword = et_search.getText().toString().trim();
                    // Blank or whitespace-only input is ignored, but the action is still reported
                    // as consumed.
                    if (!RUtils.isEmpty(keyword)) {
                        firstPageSearchFragment.search(keyword);
                    }
                    result=true;
                }
                return result;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hide_search:
                // The keyboard is hidden before finishing, so it does not stay open over the
                // previous screen.
                hideMsgIputKeyboard();
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Shows the result container and hides the overlay when v is true, and does the reverse when v
     * is false, so exactly one of the two is visible.
     */
    public void setConterVisible(boolean v) {
        if (v) {
            fl_container.setVisibility(View.VISIBLE);
            llt_search_empty.setVisibility(View.GONE);
        } else {
            fl_container.setVisibility(View.GONE);
            llt_search_empty.setVisibility(View.VISIBLE);
        }
    }
}
