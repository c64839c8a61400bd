/*
 * Fetches user-defined dictionary entries for a company and hands them to a view. The request goes
 * to a model with the current user's token and id from GlobalData. The presenter registers itself
 * as the listener, so the returned list comes back through OnGetDictionaryListener to the view.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.OnGetDictionaryListener;
import com.cytenor.anterroom.enterprise.model.PJDefinedDictionaryModel;
import com.cytenor.anterroom.enterprise.model.PJDefinedDictionaryModelImpl;
import com.cytenor.anterroom.enterprise.view.OnGetDictionaryView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

public class PJDefinedDictionaryPresenter extends BasePresenter implements OnGetDictionaryListener{

    private OnGetDictionaryView onGetDictionaryView;
    /**
     * Created by a field initializer, so it already exists when the constructor body runs after
     * super(baseView).
     */
    private PJDefinedDictionaryModel definedDictionaryModel = new PJDefinedDictionaryModelImpl();
    public PJDefinedDictionaryPresenter(OnGetDictionaryView baseView) {
        super(baseView);
        onGetDictionaryView = baseView;
    }

    public void getDefinedDictionaryByConditions(String companyId, String conditions){

        definedDictionaryModel.getDefinedDictionaryByConditions(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), companyId, conditions, this);
    }

    @Override
    public void OnGetDictionaryListener(List<Dictionary> dictionaries) {
        onGetDictionaryView.onGetDictionarySuccess(dictionaries);
    }
}
