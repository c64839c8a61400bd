package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnUploadFaceImageListener extends BaseListener {
    /** The head image was stored; the argument is the server's reply. */
    void onSuccess(String jsonResult);
}
