/*
 * Callbacks a view implements to receive the loaded list of defined dictionaries and confirmation
 * that a dictionary was created.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface DefinedDictionaryView extends BaseView{

    void getDefinedDictionaryOnSuccess(ArrayList<Dictionary> r_Definedictionaries);

    void createDictionaryOnSuccess();
}
