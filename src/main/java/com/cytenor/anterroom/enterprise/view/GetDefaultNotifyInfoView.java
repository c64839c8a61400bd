/*
 * A callback, extending BaseView, that receives the default NotifyInfo entries as an ArrayList.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface GetDefaultNotifyInfoView extends BaseView {
    void getDefaultNotifyInfoOnSuccess(ArrayList<NotifyInfo> array);
}
