/*
 * Resolves the data Uri to a file path and closes with a toast if no existing file results.
 * Otherwise it shows the picture with its size in K or M. Send returns the path and the Original
 * checkbox state.
 */
package com.cytenor.anterroom.communicate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;

/**
 * Shows a picture about to be sent in a chat (the intent's data Uri). "Original" sends it
 * uncompressed. Send returns RESULT_OK with filePath (the picture's file) and pic_org.
 */
public class PhotoPreviewActivity extends MyBaseActivity implements View.OnClickListener {
    private String filePath;
    private CheckBox cb_pic_org;
    private TextView tv_pic_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_photo_preview);
        ImageView iv_preview = (ImageView) findViewById(R.id.iv_photo_preview);
        cb_pic_org = (CheckBox) findViewById(R.id.cb_pic_org);
        tv_pic_size = (TextView) findViewById(R.id.tv_pic_size);
        Button btn_send = (Button) findViewById(R.id.btn_photo_send);
        btn_send.setOnClickListener(this);

        Uri uri = getIntent().getData();
        if (uri != null) {
            // A file Uri already holds the path; other schemes, such as content, go through
            // RUtils.getPathFromUri.
            filePath = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : RUtils.getPathFromUri(this, uri);
        }
        // A missing Uri leaves filePath null, so this check covers it too.
        if (filePath == null || !new File(filePath).exists()) {
            showToast(getString(R.string.please_select_file));
            finish();
            return;
        }
        iv_preview.setImageBitmap(RUtils.getNormalBitmap(filePath));
        long size = new File(filePath).length();
        // From 1 MiB up the size shows in M with one decimal, below that in whole K rounded down.
        // For example, 1,572,864 bytes gives "1.5M" and 512,000 bytes gives "500K". String.format
        // uses the default locale, so the decimal mark may be a comma.
        tv_pic_size.setText(size >= 1024 * 1024 ? String.format("%.1fM", size / 1024f / 1024f) : (size / 1024 + "K"));
    }

    @Override
    public void onClick(View v) {
        // Only send returns a result; leaving any other way keeps the activity's default
        // RESULT_CANCELED.
        if (v.getId() == R.id.btn_photo_send) {
            Intent intent = new Intent();
            intent.putExtra("filePath", filePath);
            intent.putExtra("pic_org", cb_pic_org.isChecked());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
