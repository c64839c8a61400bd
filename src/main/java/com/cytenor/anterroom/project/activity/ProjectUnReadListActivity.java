package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Who has not read an item yet ("unreadinfos"). The remind button sends each of them a chat card
 * of the item (title "Title", picture "Image", project "ProjectName", the item's "ModuleInfo"),
 * which opens the item when tapped.
 */
public class ProjectUnReadListActivity extends MyBaseActivity {
    /** userId and name of each person listed. */
    protected List<String[]> people = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_unread_list);
        readPeople();
        List<String> names = new ArrayList<>();
        for (String[] person : people) {
            names.add(person[1]);
        }
        ((ListView) findViewById(R.id.lv_unread)).setAdapter(new ArrayAdapter<>(this, R.layout.picker_single_item, R.id.tv_item_name, names));
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        findViewById(R.id.btn_remind).setVisibility(people.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_no_unread).setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected int getTitleRes() {
        return R.string.unread_list_title;
    }

    protected void readPeople() {
        List<?> infos = (List<?>) getIntent().getSerializableExtra("unreadinfos");
        if (infos == null) {
            return;
        }
        for (Object o : infos) {
            if (o instanceof ProjectUnReadInfo) {
                ProjectUnReadInfo info = (ProjectUnReadInfo) o;
                people.add(new String[]{info.getUserId(), info.getRemarkName()});
            } else if (o instanceof MemberInfo) {
                MemberInfo info = (MemberInfo) o;
                String name = RUtils.isEmpty(info.getRemarkName()) ? info.getNickName() : info.getRemarkName();
                people.add(new String[]{info.getUserId(), name});
            }
        }
    }

    /** The chat card: {"Code":2,"Data":{Title,Url,Abstract,Image,ModuleInfo}}. */
    private String cardDesc() throws JSONException {
        String title = RUtils.filerEmpty(getIntent().getStringExtra("Title"));
        JSONObject data = new JSONObject();
        data.put("Title", getString(R.string.remind_read) + RUtils.subTitle(title));
        data.put("Url", "");
        data.put("Abstract", String.format(getString(R.string.unread_remind_abstract), GlobalData.getInstace().user.getNickName(),
                RUtils.filerEmpty(getIntent().getStringExtra("ProjectName")), RUtils.subTitle(title)));
        data.put("Image", RUtils.filerEmpty(getIntent().getStringExtra("Image")));
        data.put("ModuleInfo", RUtils.filerEmpty(getIntent().getStringExtra("ModuleInfo")));
        JSONObject desc = new JSONObject();
        desc.put("Data", data);
        desc.put("Code", 2);
        return desc.toString();
    }

    public void remind(View view) {
        String desc;
        try {
            desc = cardDesc();
        } catch (JSONException e) {
            return;
        }
        int sent = 0;
        for (String[] person : people) {
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(person[0]);
            if (userInfo == null || RUtils.isEmpty(userInfo.getTXUserId()) || person[0].equals(GlobalData.getInstace().user.getId())) {
                continue;
            }
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(desc);
            msg.addElement(elem);
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, userInfo.getTXUserId())
                    .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String error) {
                            showToast(error);
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                        }
                    });
            sent++;
        }
        showToast(getString(sent > 0 ? R.string.remind_sent : R.string.remind_nobody));
    }
}
