/*
 * Shows three rows, one per mode, with a check image on the current mode. Tapping any row ends the
 * screen at once with that row's mode as a RESULT_OK result, even when it equals the starting
 * mode.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;

/**
 * Chooses the share mode of a folder for one share target: 0 not shared, 1 read only, 2 read and
 * write. It starts on the "Share_mode" extra and returns the choice under the same name.
 */
public class SetFolderPermissionActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageView[] checks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_folder_permission);
        // The array index is the mode value, so this order (none, read, write) must match the
        // numbering read from the extra and set in onClick.
        checks = new ImageView[]{(ImageView) findViewById(R.id.iv_permission_none),
                (ImageView) findViewById(R.id.iv_permission_read), (ImageView) findViewById(R.id.iv_permission_write)};
        findViewById(R.id.rlt_permission_none).setOnClickListener(this);
        findViewById(R.id.rlt_permission_read).setOnClickListener(this);
        findViewById(R.id.rlt_permission_write).setOnClickListener(this);
        // A missing extra means 0; a value outside 0 to 2 leaves every check hidden.
        int mode = getIntent().getIntExtra("Share_mode", 0);
        for (int i = 0; i < checks.length; i++) {
            checks[i].setVisibility(i == mode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int mode;
        switch (v.getId()) {
            case R.id.rlt_permission_read:
                mode = 1;
                break;
            case R.id.rlt_permission_write:
                mode = 2;
                break;
            // The none row lands here, as does any other view id.
            default:
                mode = 0;
                break;
        }
        Intent intent = new Intent();
        intent.putExtra("Share_mode", mode);
        setResult(RESULT_OK, intent);
        finish();
    }
}
