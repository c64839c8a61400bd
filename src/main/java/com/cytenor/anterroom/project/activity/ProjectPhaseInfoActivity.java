/*
 * Loads the phase from the launching intent, shows it, and keeps the planned end as a string of
 * seconds in planEndDate. The date picker checks each choice against previousEnd before accepting
 * it. save sends only that value to ProjectPhaseModelImpl, and the OnListener callbacks either
 * close the screen with a result or show the error.
 */
package com.cytenor.anterroom.project.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.model.ProjectPhaseModelImpl;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * One phase ("phaseinfo") of the current project (the "ProjectId" preference): its title, state
 * and planned end, which can be moved, though not before the previous phase's planned end
 * ("PlanEndDate"). Saving returns RESULT_OK.
 */
public class ProjectPhaseInfoActivity extends MyBaseActivity implements OnListener {
    private ProjectPhaseInfo phaseInfo;
    /**
     * Planned end of the phase before this one, in the same seconds form; empty or absent means
     * there is no lower limit.
     */
    private String previousEnd;
    private TextView tv_phase_end;
    /**
     * Starts as the stored value and changes only when a picked date passes the check.
     */
    private String planEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_phase_info);
        phaseInfo = (ProjectPhaseInfo) getIntent().getSerializableExtra("phaseinfo");
        // Without a phase there is nothing to show or save, so the screen closes before any view
        // is filled.
        if (phaseInfo == null) {
            finish();
            return;
        }
        previousEnd = getIntent().getStringExtra("PlanEndDate");
        planEndDate = phaseInfo.getPlanEndDate();
        ((TextView) findViewById(R.id.tv_phase_title)).setText(phaseInfo.getTitle());
        ((TextView) findViewById(R.id.tv_phase_state)).setText(phaseInfo.getState() == 1 || phaseInfo.getState() == 2
                ? R.string.phase_current : R.string.phase_not_current);
        tv_phase_end = (TextView) findViewById(R.id.tv_phase_end);
        // The stored value is in seconds and is turned into a display date.
        tv_phase_end.setText(Utils.secondToDate(planEndDate));
    }

    public void selectEndDate(View view) {
        Calendar calendar = Calendar.getInstance();
        long millis = Utils.secondStringToLong(planEndDate);
        // A value of zero or less leaves the picker on today's date instead of the stored end.
        if (millis > 0) {
            calendar.setTimeInMillis(millis);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at 0, so month + 1 gives the calendar month, written as
                // a zero-padded yyyy-MM-dd string for the seconds conversion.
                String date = String.format("%04d-%02d-%02d", year, month + 1, day);
                String value = Utils.dateStringToSecondString(date);
                // Both sides go through the same conversion, so the units match. A date equal to
                // the previous phase's end is accepted; only an earlier one is refused.
                if (!RUtils.isEmpty(previousEnd) && Utils.secondStringToLong(value) < Utils.secondStringToLong(previousEnd)) {
                    showToast(getString(R.string.phase_end_before_previous));
                    return;
                }
                planEndDate = value;
                tv_phase_end.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends the current planEndDate even if it was never changed.
     */
    public void save(View view) {
        JSONObject row = new JSONObject();
        try {
            row.put("PlanEndDate", planEndDate);
        } catch (JSONException e) {
            return;
        }
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        new ProjectPhaseModelImpl().modifyProjectPhase(projectId, phaseInfo.getId(), row, this);
    }

    @Override
    public void onSuccess() {
        // RESULT_OK tells the caller the phase was changed on the server.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @Override
    public void onFail() {
    }
}
