/*
 * Asks for the current user's count of sign-in news updates in one company for today, and passes
 * the count string to the sign count view. The filter is built as a JSON object and sent with the
 * sign-in source type constant.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.enterprise.listener.OnGetNewsUpdateCountListener;
import com.cytenor.anterroom.enterprise.model.CompanyModuleModel;
import com.cytenor.anterroom.enterprise.model.CompanyModuleModelImpl;
import com.cytenor.anterroom.enterprise.view.CompanySignCountView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySignCountPresenter extends BasePresenter implements OnGetNewsUpdateCountListener {
    private CompanyModuleModel companyModuleModel = new CompanyModuleModelImpl();
    private CompanySignCountView companySignCountView;

    public CompanySignCountPresenter(CompanySignCountView companySignCountView){
        super(companySignCountView);
        this.companySignCountView = companySignCountView;
    }

    /**
     * The window covers the whole current day: the date from Utils.getCurrentDate is joined with
     * 00:00:00 for the start and 23:59:59 for the end. A JSONException is only printed, so the
     * request still goes out with whatever fields were set.
     */
    public void getNewsUpdateCount(CompanyInfo companyInfo){
        JSONObject object = new JSONObject();
        try {
            object.put("companyId",companyInfo.getId());
            object.put("authorUserId", GlobalData.getInstace().user.getId());
            object.put("beginTicket", Utils.getCurrentDate() + " 00:00:00");
            object.put("endTicket", Utils.getCurrentDate() + " 23:59:59");
        }catch (JSONException e){
            e.printStackTrace();
        }
        companyModuleModel.getNewsUpdateCount(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                Constant.COMPANY_SOURCETYPE_SIGN_IN,object,this);
    }


    @Override
    public void getNewsUpdateCountListener(String count) {
        companySignCountView.getNewsUpdateCountSuccess(count);
    }
}
