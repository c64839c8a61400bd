/*
 * Shows the work-life dictionary entries as a single-choice list, with the user's current value
 * checked. A tap with a new value sends it through ModifyUserInfoPresenter; modifyOnSuccess then
 * stores it in the profile and in the in-memory user, tells the me-change listeners and closes the
 * screen. Tapping the current value closes the screen at once, without a request.
 */
package com.cytenor.anterroom.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Picks the user's working years from the dictionary (GlobalData.workLifes); a tap saves it.
 */
public class WorkLifeSettingActivity extends MyBaseActivity implements MyDetailView {

    private ListView list_work_life;
    private ArrayList<Dictionary> workLifes;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    /**
     * Holds the value that was sent until modifyOnSuccess, whose callback carries no value.
     */
    private int newWorkingLife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_life_setting);
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        list_work_life = (ListView) findViewById(R.id.list_work_life);
        // A null dictionary gives an empty list, so the loops and the click handler run over
        // nothing.
        workLifes = GlobalData.getInstace().workLifes != null ? GlobalData.getInstace().workLifes : new ArrayList<Dictionary>();
        ArrayList<String> names = new ArrayList<String>();
        for (Dictionary dictionary : workLifes) {
            names.add(dictionary.getName());
        }
        list_work_life.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list_work_life.setAdapter(new ArrayAdapter<String>(this, R.layout.role_item, names));
        // Row i shows workLifes.get(i), so checking index i marks the entry whose value equals the
        // user's. If none matches, no row is checked.
        for (int i = 0; i < workLifes.size(); i++) {
            if (workLifes.get(i).getValue() == GlobalData.getInstace().user.getWorkingLife()) {
                list_work_life.setItemChecked(i, true);
            }
        }
        list_work_life.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(workLifes.get(position).getValue());
            }
        });
    }

    private void save(int value) {
        // Example: a current value of 3 and a tapped value of 3 leave the screen without
        // contacting the server.
        if (value == GlobalData.getInstace().user.getWorkingLife()) {
            finish();
            return;
        }
        newWorkingLife = value;
        JSONObject row = new JSONObject();
        try {
            // Only the user id and the changed field go into the row.
            row.put("Id", GlobalData.getInstace().user.getId());
            row.put("WorkingLife", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyUserInfoPresenter.modifyUserInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), row);
    }

    @Override
    public void modifyOnSuccess() {
        // The profile store and the in-memory user are both updated before the listeners are
        // notified.
        UserProfileManager.getInstance().saveData("WorkingLife", newWorkingLife);
        GlobalData.getInstace().user.setWorkingLife(newWorkingLife);
        GlobalHelper.getInstance().executeMeChangeListener();
        finish();
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {
    }
}
