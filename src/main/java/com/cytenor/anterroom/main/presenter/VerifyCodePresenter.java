/*
 * Presenter that fetches and checks SMS-style verification codes for a view, showing a progress
 * dialog for each request and handing it to a model created in the constructor. It remembers which
 * kind of request was sent last so that a single error callback can prefix its toast according to
 * that request kind.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.main.listener.VerifyCodeListener;
import com.cytenor.anterroom.main.model.VerifyCodeModel;
import com.cytenor.anterroom.main.model.VerifyCodeModelImpl;
import com.cytenor.anterroom.main.view.BaseVerifyCodeView;

public class VerifyCodePresenter implements VerifyCodeListener {

    private BaseVerifyCodeView verifyCodeView;
    private VerifyCodeModel verifyCodeModel;

    /**
     * Starts at 0, and onError only shows a toast for 1 or 2, so an error arriving before any
     * request is sent shows no message.
     */
    private int actionType=0;//1 是获取验证码  ，2 是校验验证码

    public VerifyCodePresenter(BaseVerifyCodeView verifyCodeView)
    {
        this.verifyCodeView =verifyCodeView;
        verifyCodeModel =new VerifyCodeModelImpl();
    }

    @Override
    public void onGetVerifyCodeSuccess(String verifyCode) {
        verifyCodeView.hideProgressDialog();
        // The received code string is not passed on; the view is only told that the fetch
        // succeeded.
        verifyCodeView.GetVerifyCodeSuccess();
    }

    @Override
    public void onCheckVerifyCodeSuccess() {
        verifyCodeView.checkVerifyCodeOnSuccess();
    }

    @Override
    public void onError(String error) {
        verifyCodeView.hideProgressDialog();
        // The toast prefix depends on the request sent most recently, so if a fetch and a check
        // overlap, an error is labelled by whichever request started last.
        if(actionType==1){
            verifyCodeView.showToast("获取验证码失败：" + error);
        }else if(actionType==2){
            verifyCodeView.showToast("验证码错误：" + error);
        }
    }

    public void getVerifyCode(String mobilePhone, int callType, String areaCode){
        verifyCodeView.showProgressDialog();
        verifyCodeModel.getVerifyCode(mobilePhone,callType,areaCode,this);
        actionType=1;
    }

    public void checkVerifyCode(String mobilePhone, String code, int callType, String areaCode){
        verifyCodeView.showProgressDialog();
        // The model takes these arguments in a different order from this method (callType first,
        // phone third), so both signatures must be kept in step when changed.
        verifyCodeModel.checkVerifyCode(callType, code, mobilePhone, areaCode,this);
        actionType=2;
    }
}
