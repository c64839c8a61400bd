/*
 * Lists the text of each MessageInfo passed in a "bundle" extra. When one is tapped, it offers to
 * send that text through WeChat or as an SMS to the phone number from the same bundle. initWX
 * creates the presenter and the WeChat API handle before setupView and setupClick run. The list
 * adapter holds plain strings built by getData in the same order as messageInfos, so a list
 * position maps straight to its message text.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MessageInfo;
import com.cytenor.anterroom.project.presenter.GetMessageInfoPresenter;
import com.cytenor.anterroom.project.view.GetMessageInfoView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;

public class SelectMessageActivity extends MyBaseActivity implements GetMessageInfoView {

    private ListView mSelectMessageLv;
    private ArrayAdapter<String> adapter;

    private ArrayList<MessageInfo> messageInfos;
    private GetMessageInfoPresenter getMessageInfoPresenter;
    private IWXAPI wxapi;
    /**
     * Recipient for the SMS option, read from the same bundle as the messages.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_message);
        initWX();
        setupView();
        setupClick();
    }

    public void initWX() {
        getMessageInfoPresenter = new GetMessageInfoPresenter(this);
        // The handle returned here is reused for every WeChat share from this screen.
        wxapi = RUtils.initWX(this);
    }

    private void setupView(){
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Assumes the Intent carries the "bundle" extra with a "messageInfos" list; getData
        // iterates that list without a null check.
        messageInfos = (ArrayList<MessageInfo>) bundle.getSerializable("messageInfos");
        phone = bundle.getString("phone");
        mSelectMessageLv = (ListView) findViewById(R.id.select_message_lv);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getData());
        mSelectMessageLv.setAdapter(adapter);
    }

    /**
     * 获得消息列表
     */
    private ArrayList<String> getData() {
        ArrayList<String> list = new ArrayList<String>();
        for (MessageInfo m : messageInfos)
            list.add(m.getMessage());
        return list;
    }

    /**
     * 点击后，选择消息
     */
    private void setupClick() {
        mSelectMessageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Declared final so the dialog's click listener, which runs after this method
                // returns, can still use the chosen text.
                final String item = adapter.getItem(i);
                Log.e(TAG, "onItemClick: 选择的消息：" + item);
                // The order of this array fixes the which values in the dialog callback: 0 sends
                // through WeChat, 1 sends by SMS.
                final String[] items = new String[]{getString(R.string.wx_send), getString(R.string.msg_send)};
                AlertDialog alertDialog = new AlertDialog.Builder(SelectMessageActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getString(R.string.send_type))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        sendWX(item);
                                        break;
                                    case 1:
                                        sendMsg(item);
                                        break;
                                }
                                // The dialog is dismissed after either choice, and also for any
                                // other which value.
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create();
                // Back and a touch outside the dialog both close it without sending.
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });
    }

    private void sendWX(String item){
        // Type 0 is passed through to RUtils.shareWX unchanged.
        shareWX(item, 0);
    }

    /**
     * 调用微信发送文本信息
     */
    public void shareWX(String content, int type) {
        RUtils.shareWX(wxapi, content, type);
    }

    private void sendMsg(String item) {
        // Hands the chosen text and the bundle's phone number to DeviceUtils.sendSms; this
        // activity does not track the result.
        DeviceUtils.sendSms(this, phone, item);
    }

    @Override
    public void getMessageInfoSuccess(ArrayList<MessageInfo> messageInfos) {

    }
}
