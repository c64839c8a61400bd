/*
 * Signals, with no payload, that creating a defined dictionary succeeded; failures arrive through
 * the inherited onError.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface CreateDefinedDictionaryListener extends BaseListener {
    void createDefinedDictionarySuccess();
}
