package com.cytenor.anterroom.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Shows a QR code (a card of a user, company, group or space) made from the "qrcode" extra, under
 * the "title" extra.
 */
public class QrcodeActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        TextView tv_title = (TextView) findViewById(R.id.tv_qrcode_title);
        ImageView iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        String title = getIntent().getStringExtra("title");
        if (!RUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        Bitmap bitmap = RUtils.generateQRCode(getIntent().getStringExtra("qrcode"));
        if (bitmap != null) {
            iv_qrcode.setImageBitmap(bitmap);
        } else {
            showToast(getString(R.string.qrcode_create_fail));
        }
    }
}
