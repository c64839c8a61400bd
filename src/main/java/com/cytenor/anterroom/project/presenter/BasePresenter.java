/*
 * Base listener for presenters: it maps start, finish, error and fail events to the BaseView's
 * progress dialog, toast and onFile methods, and gives subclasses access to the view they passed
 * to the constructor.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public class BasePresenter implements BaseListener
{
    private BaseView baseView;

    public BasePresenter(BaseView baseView)
    {
        this.baseView = baseView;
    }

    @Override
    public void onStart() {
        if(baseView != null) {
            baseView.showProgressDialog();
        }
    }

    @Override
    public void onFinish() {
        baseView.hideProgressDialog();
    }

    /**
     * Left empty; subclasses report success through their own typed view callbacks.
     */
    @Override
    public void onSuccess()
    {

    }

    @Override
    public void onError(String errorDesc) {
        baseView.showToast(errorDesc);
    }

    @Override
    public void onFail()
    {
        baseView.onFile();
    }

    public BaseView getBaseView() {
        return baseView;
    }

    public void setBaseView(BaseView baseView) {
        this.baseView = baseView;
    }
}
