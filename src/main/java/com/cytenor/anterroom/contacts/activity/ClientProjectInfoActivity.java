/*
 * Shows one project from GlobalData as a vertical list of label and value rows built in code.
 * onCreate looks the project up by the projectId extra and closes with a toast if it is missing.
 * showProject then adds one row per field through addRow, in display order. Two rows get click
 * handlers: the phone row calls the number and the address row opens MapActivity with the joined
 * address. Housing and decoration type codes are turned into names by dictionaryName over
 * GlobalData's dictionaries.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The details of a customer's (client) project (extra projectId): the customer and how to reach
 * him, the house, the people on the project and its dates. The phone row dials, the address row
 * shows the map.
 */
public class ClientProjectInfoActivity extends MyBaseActivity {

    private LinearLayout ll_rows;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_project_info);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.client_project_info);
        ll_rows = (LinearLayout) findViewById(R.id.ll_client_project_rows);
        inflater = LayoutInflater.from(this);

        String projectId = getIntent().getStringExtra("projectId");
        // An empty id skips the lookup and counts as not found.
        ProjectInfo projectInfo = RUtils.isEmpty(projectId) ? null : GlobalData.getInstace().getProject(projectId);
        if (projectInfo == null) {
            showToast(getString(R.string.project_not_found));
            finish();
            // The return keeps showProject from running after finish with a null project.
            return;
        }
        showProject(projectInfo);
    }

    private void showProject(final ProjectInfo projectInfo) {
        addRow(R.string.project_name, projectInfo.getName(), null);
        addRow(R.string.owner, projectInfo.getCustomerName(), null);
        final String phone = projectInfo.getPhone();
        // An empty phone gets no listener, so its row is shown but does nothing on tap.
        addRow(R.string.phone_number, phone, RUtils.isEmpty(phone) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RUtils.onCall(ClientProjectInfoActivity.this, phone);
            }
        });
        // Semicolons are stripped from the city name before the street address is appended; for
        // example city "A;B;" and address "C" give "ABC".
        final String address = RUtils.filerEmpty(projectInfo.getCityName()).replace(";", "") + RUtils.filerEmpty(projectInfo.getAddress());
        addRow(R.string.project_address, address, RUtils.isEmpty(address) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClientProjectInfoActivity.this, MapActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
            }
        });
        addRow(R.string.home_type, dictionaryName(GlobalData.getInstace().projectHomeTypes, projectInfo.getHousingType()), null);
        addRow(R.string.decoration_type, dictionaryName(GlobalData.getInstace().projectDecorationTypes, projectInfo.getDecorationType()), null);
        addRow(R.string.project_style, projectInfo.getProjectStyle(), null);
        addRow(R.string.project_area, projectInfo.getProjectArea(), null);
        addRow(R.string.company, projectInfo.getCompanyName(), null);
        addRow(R.string.sign_person, projectInfo.getSignUserName(), null);
        addRow(R.string.designer, projectInfo.getDesignerName(), null);
        addRow(R.string.project_manager, projectInfo.getPMName(), null);
        addRow(R.string.project_start_date, Utils.secondToDate(projectInfo.getStartDate()), null);
        addRow(R.string.project_completion_date, Utils.secondToDate(projectInfo.getCompletionDate()), null);
        addRow(R.string.remark, projectInfo.getRemark(), null);
    }

    /**
     * Returns the name of the first entry whose value equals the code, or "" when the list is null
     * or nothing matches. With entries 1→"X" and 2→"Y", code 2 gives "Y" and code 5 gives "".
     */
    private static String dictionaryName(ArrayList<Dictionary> dictionaries, int value) {
        if (dictionaries != null) {
            for (Dictionary dictionary : dictionaries) {
                if (dictionary.getValue() == value) {
                    return dictionary.getName();
                }
            }
        }
        return "";
    }

    private void addRow(int label, String value, View.OnClickListener onClick) {
        // Inflated against ll_rows without attaching, so the row takes the container's layout
        // params; addView then appends it, so rows appear in call order.
        View row = inflater.inflate(R.layout.item_info_row, ll_rows, false);
        ((TextView) row.findViewById(R.id.tv_info_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_info_value)).setText(RUtils.filerEmpty(value));
        if (onClick != null) {
            row.setOnClickListener(onClick);
        }
        ll_rows.addView(row);
    }
}
