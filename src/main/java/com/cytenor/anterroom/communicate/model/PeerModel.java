/*
 * Declares peer lookups by TX id: one takes a caller-supplied token and user id, the other only a
 * txids string.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.communicate.listener.OnGetPeerListener;

public interface PeerModel {
    void getPeerInfoByTXId(String token, String userId, String txids, OnGetPeerListener onGetPeerListener);
    void getPeerInfoByTXIds(String txids, OnGetPeerListener onGetPeerListener);

}
