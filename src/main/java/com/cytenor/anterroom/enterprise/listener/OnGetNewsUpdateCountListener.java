/*
 * Passes the news update count as a String, not a number.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetNewsUpdateCountListener extends BaseListener {
    void getNewsUpdateCountListener(String newsCount);
}
