/*
 * Lets the user edit the service root and socket addresses stored in shared preferences, then
 * restarts the app so the new values are used. setupView fills the two fields from the stored
 * values, or from the Constant defaults when nothing is stored. onSave writes both fields back as
 * typed, shows a restart notice and schedules the relaunch.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

public class ServiceSettingActivity extends MyBaseActivity{
    EditText debug_root,debug_socket;
    /**
     * Created on the main thread, so the posted relaunch runs on it.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_setting);
        setupView();
    }


    private void setupView(){
        debug_root = (EditText) findViewById(R.id.debug_root);
        debug_socket = (EditText) findViewById(R.id.debug_socket);
        String DEBUG_ROOT = (String) SharedPreferencesHelper.getInstance().getData("SERVICE_ROOT_PATH", Constant.SERVICE_ROOT_PATH);
        String DEBUG_SOCKET = (String) SharedPreferencesHelper.getInstance().getData("SERVICE_SOCKET_PATH", Constant.SERVICE_SOCKET_PATH);
        debug_root.setText(DEBUG_ROOT);
        debug_socket.setText(DEBUG_SOCKET);
    }

    public void onSave(View view){
        // Values are stored exactly as entered, with no format check.
        SharedPreferencesHelper.getInstance().saveData("SERVICE_ROOT_PATH", debug_root.getText().toString());
        SharedPreferencesHelper.getInstance().saveData("SERVICE_SOCKET_PATH", debug_socket.getText().toString());
        hideMsgIputKeyboard();
        Toast.makeText(this, R.string.restart_effective, Toast.LENGTH_SHORT).show();
        // Relaunch the app shortly so the new service paths take effect
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // CLEAR_TOP clears activities above the launch activity if it is already in the
                // task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Exits the running app after starting the launch activity.
                MyApplication.getInstance().exit();
            }
        },1000);
    }

}
