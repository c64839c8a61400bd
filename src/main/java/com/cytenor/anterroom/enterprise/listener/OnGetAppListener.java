/*
 * Marks an app-fetch callback type on BaseListener, declaring no methods of its own.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetAppListener extends BaseListener{
}
