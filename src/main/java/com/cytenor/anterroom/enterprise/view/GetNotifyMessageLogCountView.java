/*
 * A callback that receives the notify message log count as an int.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface GetNotifyMessageLogCountView extends BaseView {

    void GetNotifyMessageLogCountSuccess(int count);
}
