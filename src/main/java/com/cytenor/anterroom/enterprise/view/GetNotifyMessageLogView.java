/*
 * A callback, extending BaseView, that receives notify message log entries as a List.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.NotifyMessageLogInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface GetNotifyMessageLogView extends BaseView{
    void getNofityMessageLogOnSuccess(List<NotifyMessageLogInfo> list);
}
