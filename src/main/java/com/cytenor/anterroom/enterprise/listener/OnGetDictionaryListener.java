/*
 * Delivers Dictionary entries as a List; its one method carries the interface's own name.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface OnGetDictionaryListener extends BaseListener{
    void OnGetDictionaryListener(List<Dictionary> dictionaries);
}
