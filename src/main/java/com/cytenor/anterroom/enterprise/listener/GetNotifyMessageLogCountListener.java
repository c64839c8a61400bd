/*
 * Passes one int, named splitPagesSum, to an implementer in a single callback.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface GetNotifyMessageLogCountListener  extends BaseListener {
    void onGetNotifyMessageLogCountListener(int splitPagesSum);

}
