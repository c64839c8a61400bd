/*
 * Hands each call-request action to its own LiveApplyModelImpl, with itself as the listener, and
 * passes each success callback from the model to the matching LiveApplyView method. A screen
 * therefore talks only to this presenter. No per-request state is kept here, so results come back
 * only through the listener callbacks. The view is also given to BasePresenter.
 */
package com.cytenor.anterroom.communicate.Presenter;

import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;
import com.cytenor.anterroom.communicate.model.LiveApplyModel;
import com.cytenor.anterroom.communicate.model.LiveApplyModelImpl;
import com.cytenor.anterroom.communicate.view.LiveApplyView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Video call requests: send one to a peer for a chat room, answer one (state), close one, load
 * one, and close the call on the server.
 */
public class LiveApplyPresenter extends BasePresenter implements OnLiveApplyListener {
    /**
     * Kept apart from the view given to BasePresenter so the success callbacks can reach the
     * LiveApplyView methods.
     */
    private LiveApplyView liveApplyView;
    private LiveApplyModel liveApplyModel;

    public LiveApplyPresenter(LiveApplyView liveApplyView) {
        super(liveApplyView);
        this.liveApplyView = liveApplyView;
        // Each presenter creates and owns its own model.
        this.liveApplyModel = new LiveApplyModelImpl();
    }

    public void sendLiveApply(String receivePeerId, String receivePeerTXId, String chatRoomId, int applyType) {
        liveApplyModel.sendLiveApply(receivePeerId, receivePeerTXId, chatRoomId, applyType, this);
    }

    public void processLiveApply(String messageApplyId, int state) {
        liveApplyModel.processLiveApply(messageApplyId, state, this);
    }

    public void closeLiveApply(String messageApplyId) {
        liveApplyModel.closeLiveApply(messageApplyId, this);
    }

    public void getLiveApply(String messageApplyId) {
        liveApplyModel.getLiveApply(messageApplyId, this);
    }

    public void closeLive(String chatAVId) {
        liveApplyModel.closeLive(chatAVId, this);
    }

    @Override
    public void onSendSuccess() {
        liveApplyView.onSendLiveApplySuccess();
    }

    @Override
    public void onProcessSuccess(int state) {
        // The state is handed back as the model reports it, so the view learns which answer was
        // applied.
        liveApplyView.onProcessLiveApplySuccess(state);
    }

    @Override
    public void onCloseSuccess() {
        liveApplyView.onCloseLiveApplySuccess();
    }

    @Override
    public void onGetSuccess() {
        liveApplyView.onGetLiveApplySuccess();
    }

    @Override
    public void onCloseAVSuccess() {
        // This callback answers closeLive, not closeLiveApply, so it goes to onCloseLiveSuccess.
        liveApplyView.onCloseLiveSuccess();
    }
}
