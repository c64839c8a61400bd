/*
 * Creates a user-defined dictionary row for a company and queries dictionaries by condition,
 * through DefinedDictionaryModelImpl. The token and user id come from GlobalData at call time,
 * while companyId is supplied by the caller. The presenter listens for both results: a successful
 * create maps to createDictionaryOnSuccess, and the fetched Dictionary list goes to
 * getDefinedDictionaryOnSuccess, with BasePresenter handling progress and errors.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.CreateDefinedDictionaryListener;
import com.cytenor.anterroom.project.listener.GetDefinedDictionaryListener;
import com.cytenor.anterroom.project.model.DefinedDictionaryModel;
import com.cytenor.anterroom.project.model.DefinedDictionaryModelImpl;
import com.cytenor.anterroom.project.view.DefinedDictionaryView;

import java.util.ArrayList;

import org.json.JSONObject;

public class DefinedDictionaryPresenter extends BasePresenter implements CreateDefinedDictionaryListener , GetDefinedDictionaryListener {

    private DefinedDictionaryModel definedDictionaryModel;
    private DefinedDictionaryView definedDictionaryView;


    public DefinedDictionaryPresenter(DefinedDictionaryView definedDictionaryView)
    {
        super(definedDictionaryView);
        this.definedDictionaryModel = new DefinedDictionaryModelImpl();
        this.definedDictionaryView = definedDictionaryView;
    }

    /**
     * The new row is given as a JSONObject and handed to the model as it is, with this presenter
     * as the create listener.
     */
    public void createDefinedDictionary(String companyId,JSONObject row)
    {
        definedDictionaryModel.createDefinedDictionary(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),companyId, row, this);
    }

    public void getDefinedDictionaryByConditions(String companyId,String conditions)
    {
        definedDictionaryModel.getDefinedDictionaryByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),companyId, conditions, this);
    }

    @Override
    public void createDefinedDictionarySuccess()
    {
        definedDictionaryView.createDictionaryOnSuccess();
    }

    @Override
    public void getDefinedDictionarySuccess(ArrayList<Dictionary> dictionaries) {
        definedDictionaryView.getDefinedDictionaryOnSuccess(dictionaries);
    }
}
