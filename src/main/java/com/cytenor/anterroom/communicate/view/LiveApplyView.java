package com.cytenor.anterroom.communicate.view;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Screens that send or answer a video call request.
 */
public interface LiveApplyView extends BaseView {
    void onSendLiveApplySuccess();

    void onProcessLiveApplySuccess(int state);

    void onCloseLiveApplySuccess();

    void onGetLiveApplySuccess();

    void onCloseLiveSuccess();
}
