/*
 * Shows a read-only list of sign records passed in through the launching Intent under "signinfos".
 * When the boolean extra "isShenHe" is true, it flags the adapter and replaces the header title.
 * onCreate must run setupData before setupView, because setupView hands signInfos to the adapter,
 * and signInfos is still null until setupData assigns it.
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.project.adapter.ProjectSignListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectSignListActivity extends MyBaseActivity {

    private ListView lv_signs;

    /**
     * Defaults to false and is overwritten from the Intent in setupView. The same flag drives both
     * the adapter mode and the title text.
     */
    private boolean isShenHe = false;

    private TextView tv_sign_title;
    private ProjectSignListAdapter signListAdapter;
    private List<ProjectSignInfo> signInfos;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sign_list);

        setupData();
        setupView();
    }

    private void setupView() {
        isShenHe = getIntent().getBooleanExtra("isShenHe", false);

        tv_sign_title = (TextView) findViewById(R.id.tv_sign_title);
        lv_signs = (ListView) findViewById(R.id.lv_signs);
        signListAdapter = new ProjectSignListAdapter(this);

        signListAdapter.setShenHe(isShenHe);
        signListAdapter.setSignInfos(signInfos);
        lv_signs.setAdapter(signListAdapter);
        // Without the flag, the title keeps the text the layout gives it.
        if (isShenHe) {
            tv_sign_title.setText("审核记录");
        }
    }

    private void setupData() {
        signInfos = new ArrayList<ProjectSignInfo>();
        // The extra is copied element by element into a fresh ArrayList, so the adapter holds a
        // list owned by this activity rather than the deserialized one.
        List<ProjectSignInfo> inputsignInfos = (List<ProjectSignInfo>) getIntent().getSerializableExtra("signinfos");

        for(ProjectSignInfo info : inputsignInfos){
            signInfos.add(info);
        }
    }

    @Override
    public void back ( View v){
        finish();
    }

}
