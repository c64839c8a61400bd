/*
 * Delivers the Dictionary list that DefinedDictionaryModelImpl parses from a conditions query,
 * with errors coming through the inherited onError.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetDefinedDictionaryListener extends BaseListener {
    void getDefinedDictionarySuccess(ArrayList<Dictionary> dictionary);
}
