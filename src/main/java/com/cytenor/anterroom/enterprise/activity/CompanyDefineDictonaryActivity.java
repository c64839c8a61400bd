/*
 * Shows a single-choice list of dictionary entries loaded for one company and returns the chosen
 * entry's name to the calling screen. onCreate finds the views, then reads keyname, companyId and
 * keydesc from the launching Intent, binds the adapter to projectStyles and asks
 * PJDefinedDictionaryPresenter for entries. onGetDictionarySuccess refills that same list in
 * place. Tapping a row calls save, which returns the checked name under the extra named by keyname
 * and finishes with RESULT_OK.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.contacts.adapter.ProjectStyleAdapter;
import com.cytenor.anterroom.enterprise.presenter.PJDefinedDictionaryPresenter;
import com.cytenor.anterroom.enterprise.view.OnGetDictionaryView;

import java.util.ArrayList;
import java.util.List;

public class CompanyDefineDictonaryActivity extends MyBaseActivity implements OnGetDictionaryView {
    private PJDefinedDictionaryPresenter definedDictionaryPresenter;
    private TextView tv_style_title;
    private ListView lv_styles;
    private Button btn_save;
    private ArrayList<Dictionary> projectStyles = new ArrayList<>();
    private ProjectStyleAdapter projectStyleAdapter;
    /**
     * Extra key under which save returns the result; it comes from the launching Intent, so the
     * caller picks the key it will read back.
     */
    private String keyname;
    String styles;
    private String companyId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_style);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        definedDictionaryPresenter = new PJDefinedDictionaryPresenter(this);
        tv_style_title = (TextView) findViewById(R.id.tv_style_title);
        lv_styles = (ListView) findViewById(R.id.lv_styles);
        btn_save = (Button) findViewById(R.id.btn_save);
        projectStyleAdapter = new ProjectStyleAdapter(this);
    }

    private void setupData() {
        Intent intent=getIntent();
        keyname=intent.getStringExtra("keyname");
        companyId=intent.getStringExtra("companyId");
        String keydesc=intent.getStringExtra("keydesc");
        tv_style_title.setText(keydesc);
        // Replaced before it is handed to the adapter, so the adapter and onGetDictionarySuccess
        // share this one instance; assigning a new list later without calling setProjectStyles
        // again would leave the adapter showing the old one.
        projectStyles=new ArrayList<>();
        lv_styles.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // With single choice and no save button, tapping a row is the only way to commit a
        // selection.
        btn_save.setVisibility(View.GONE);
        projectStyleAdapter.setProjectStyles(projectStyles);
        projectStyleAdapter.setHideCheckBox(true);
        lv_styles.setAdapter(projectStyleAdapter);
        // The condition string is passed to the presenter exactly as written; the rows arrive
        // later through onGetDictionarySuccess.
        definedDictionaryPresenter.getDefinedDictionaryByConditions(companyId, " dd.SourceType=14 order by dd.CreateDate ");
    }

    private void setupClick() {

        lv_styles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single-choice mode the ListView marks the tapped row checked before this
                // listener runs, so save sees exactly one checked item.
                save(null);
            }
        });

    }

    @Override
    public void back(View view) {
        finish();
    }

    public void save(View view) {

        // With nothing checked, a toast is shown and the screen stays open.
        if (lv_styles.getCheckedItemCount() > 0) {
            String styles = "";
            for (int i = 0; i < projectStyles.size(); i++) {
                if (lv_styles.isItemChecked(i)) {
                    styles = styles + projectStyles.get(i).getName() + ";";
                }
            }
            // Drops the trailing separator, e.g. one checked "A" gives "A;" and then "A"; an empty
            // string is left as is.
            if (styles.length() > 0)
                styles = styles.substring(0, styles.length() - 1);
            Intent intent = new Intent();
            intent.putExtra(keyname, styles);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast(getString(R.string.select_atleast_onestyle));
        }
    }

    @Override
    public void onGetDictionarySuccess(List<Dictionary> dictionaries) {
        // Cleared and refilled in place because the adapter holds this exact list.
        projectStyles.clear();
        projectStyles.addAll(dictionaries);
        projectStyleAdapter.notifyDataSetChanged();
    }

}
