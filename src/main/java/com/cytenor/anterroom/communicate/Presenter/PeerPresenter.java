package com.cytenor.anterroom.communicate.Presenter;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.communicate.listener.OnGetPeerListener;
import com.cytenor.anterroom.communicate.model.PeerModel;
import com.cytenor.anterroom.communicate.model.PeerModelImpl;
import com.cytenor.anterroom.communicate.view.PeerView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Finds who is behind a chat peer: the user of a TX user id, or the groups of quoted,
 * comma-separated TX group ids (stored in GlobalData by the model).
 */
public class PeerPresenter extends BasePresenter implements OnGetPeerListener {
    private PeerView peerView;
    private PeerModel peerModel;

    public PeerPresenter(PeerView peerView) {
        super(peerView);
        this.peerView = peerView;
        this.peerModel = new PeerModelImpl();
    }

    public void getPeerInfoByTXId(String token, String userId, String txId) {
        peerModel.getPeerInfoByTXId(token, userId, txId, this);
    }

    public void getPeerInfoByTXIds(String txIds) {
        peerModel.getPeerInfoByTXIds(txIds, this);
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        peerView.onGetPeerSuccess(userInfo);
    }

    @Override
    public void onGetPeerGroupSuccess() {
        peerView.onGetPeerGroupSuccess();
    }
}
