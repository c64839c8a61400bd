/*
 * The callback a LogOutModel reports to; it declares nothing beyond BaseListener.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnLogOutListener extends BaseListener {
}
