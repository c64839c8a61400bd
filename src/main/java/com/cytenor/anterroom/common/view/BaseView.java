package com.cytenor.anterroom.common.view;

/**
 * What every presenter may ask of its screen: a progress dialog while a request runs, a toast
 * with an error text, and onFile when a request failed without a text to show.
 */
public interface BaseView {
    void showToast(String msg);

    void showProgressDialog();

    void hideProgressDialog();

    void onFile();
}
