/*
 * Binds a list of notification log entries to rows of an AdapterView. Each row can show a
 * send-time header, a title read from the entry's JSON params, and the entry's content text. The
 * header appears on the first row, and on any later row where DateHelper.LongInterval returns true
 * for this entry's timestamp and the previous entry's. Tapping the content area passes the entry
 * to the registered OnItemClick. setNotifications must run before the list asks for its count,
 * because getCount and getItem read the list without a null check.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.NotifyMessageLogInfo;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RNotificationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setNotifications is called. The adapter reads this list directly and keeps no
     * copy.
     */
    private List<NotifyMessageLogInfo> notifications;
    private OnItemClick onItemClick;
    public RNotificationAdapter(Context context){
        super();
        this.context = context;
    }

    public List<NotifyMessageLogInfo> getNotifications()
    {
        return notifications;
    }

    public void setNotifications(List<NotifyMessageLogInfo> notifications) {
        this.notifications = notifications;
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public NotifyMessageLogInfo getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Inflating with a null parent means the XML root's
        // layout parameters are not applied.
        if(convertView ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.r_notification_item,null);
        }

        final NotifyMessageLogInfo notifyMessageLogInfo =getItem(position);

        TextView tv_sendtime = AbViewHolder.get(convertView,R.id.tv_sendtime);
        TextView tv_title = AbViewHolder.get(convertView,R.id.tv_title);
        TextView tv_text = AbViewHolder.get(convertView, R.id.tv_text);
        LinearLayout llt_content = AbViewHolder.get(convertView,R.id.llt_content);

        //处理通知
        tv_sendtime.setVisibility(View.VISIBLE);
        //处理时间段
        if(position == 0){
            // The "@Date@" marker is stripped, the rest is parsed as a long and divided by 1000
            // before formatting: "@Date@123456000" becomes 123456. Text that is not numeric makes
            // Long.parseLong throw NumberFormatException.
            tv_sendtime.setText(DateHelper.GetStringFormat(Long.parseLong(notifyMessageLogInfo.getCreateDate().replace("@Date@","") ) /1000));
        } else {
            // The previous entry's timestamp is prepared the same way, and the header shows only
            // when LongInterval returns true for the pair.
            if (DateHelper.LongInterval(Long.parseLong(notifyMessageLogInfo.getCreateDate().replace("@Date@", "")) / 1000,Long.parseLong(getItem(position - 1).getCreateDate().replace("@Date@", "")) / 1000)) {
                tv_sendtime.setText(DateHelper.GetStringFormat(Long.parseLong(notifyMessageLogInfo.getCreateDate().replace("@Date@","") ) /1000));
                tv_sendtime.setVisibility(View.VISIBLE);
            } else {
                tv_sendtime.setVisibility(View.GONE);
            }
        }
        // Params are JSON once every "@@" is removed. If they are empty, lack a Title key or fail
        // to parse, Title stays "", and a parse error is only printed.
        String param = notifyMessageLogInfo.getParams().replace("@@", "");
        String Title = "";
        try {
            if (param.length() > 0) {
                JSONObject jsonObjectParam = new JSONObject(param);
                 if (jsonObjectParam.has("Title")) {
                    Title = jsonObjectParam.getString("Title");
                }
            }
         } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_title.setText(Title);
        tv_text.setText(notifyMessageLogInfo.getContent());
        // An empty title hides the title view, so the row shows only the content text.
        if(RUtils.isEmpty(Title)){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled row never keeps an earlier entry.
        // onItemClick is read at tap time, so it can be registered after binding.
        llt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick != null){
                    onItemClick.onItemClick(notifyMessageLogInfo);
                }
            }
        });

        return convertView;
    }

    /**
     * Receives the NotifyMessageLogInfo of the row whose content area was tapped.
     */
    public interface OnItemClick{
        void onItemClick(NotifyMessageLogInfo notifyMessageLogInfo);
    }
}
