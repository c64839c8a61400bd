/*
 * Both requests show the view's progress dialog before calling the model, and each callback hides
 * it before passing on the key, the type and value, or the error text. One presenter is the
 * model's OnGetQRCodeListener for both directions. If both requests run at once, they share one
 * dialog, and the first answer to arrive hides it.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnGetQRCodeListener;
import com.cytenor.anterroom.common.model.GetQRCodeModel;
import com.cytenor.anterroom.common.model.GetQRCodeModelImpl;
import com.cytenor.anterroom.common.view.GetQRCodeView;

/**
 * Gets the QR key for a user, company or space (to show as a code), or the type and value behind
 * a scanned key.
 */
public class GetQRCodePresenter implements OnGetQRCodeListener {

    private GetQRCodeModel qrCodeModel;
    private GetQRCodeView qrCodeView;

    public GetQRCodePresenter(GetQRCodeView view) {
        this.qrCodeModel = new GetQRCodeModelImpl();
        this.qrCodeView = view;
    }

    public void GetQRCodeKey(int type, String value) {
        if (qrCodeView != null)
            qrCodeView.showProgressDialog();
        qrCodeModel.getQRCodeKey(type, value, this);
    }

    public void GetQRCodeValue(String qrKey) {
        if (qrCodeView != null)
            qrCodeView.showProgressDialog();
        qrCodeModel.getQRCodeValue(qrKey, this);
    }

    @Override
    public void onGetKeySuccess(String key) {
        if (qrCodeView != null) {
            qrCodeView.hideProgressDialog();
            qrCodeView.onGetKeySuccess(key);
        }
    }

    @Override
    public void onGetValueSuccess(int type, String value) {
        if (qrCodeView != null) {
            qrCodeView.hideProgressDialog();
            qrCodeView.onGetValueSuccess(type, value);
        }
    }

    @Override
    public void onError(String error) {
        // The dialog is hidden on errors too, so it does not stay open after a failed request.
        if (qrCodeView != null) {
            qrCodeView.hideProgressDialog();
            qrCodeView.showToast(error);
        }
    }
}
