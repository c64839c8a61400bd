/*
 * Shows the activity_tuya layout and adds no behaviour beyond that of a plain Activity.
 */
package com.cytenor.anterroom.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cytenor.anterroom.R;

public class TuYaActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya);
    }
}
