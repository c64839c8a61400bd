package com.cytenor.anterroom.communicate.avcontroller;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

/**
 * Holds the audio/video SDK context of the logged-in user. The application creates the one
 * instance at start (initQavsdk); login gives it the account (setAvConfig) and starts the context,
 * logout stops it. The live screen enters rooms through getAVContext and shows the video layer
 * given to initAvUILayer.
 */
public class QavsdkControl {

    private static QavsdkControl instance;
    private static AVRoomMulti avRoomMulti;

    private final Context mContext;
    private AVContext mAVContext;
    private View mAvUILayer;
    private int mAppId;
    private String mAccountType;
    private String mIdentifier;
    private String mUserSig;

    private QavsdkControl(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void initQavsdk(Context context) {
        if (instance == null) {
            instance = new QavsdkControl(context);
        }
    }

    public static QavsdkControl getInstance() {
        return instance;
    }

    public static AVRoomMulti getAvRoomMulti() {
        return avRoomMulti;
    }

    public static void setAvRoomMulti(AVRoomMulti room) {
        avRoomMulti = room;
    }

    /**
     * The account the context is started for: the IM app id and account type and the user's IM
     * identifier and signature.
     */
    public void setAvConfig(int appId, String accountType, String identifier, String userSig) {
        mAppId = appId;
        mAccountType = accountType;
        mIdentifier = identifier;
        mUserSig = userSig;
    }

    /**
     * Starts the context for the configured account; a started context is kept.
     */
    public void startContext() {
        if (mAVContext == null && mIdentifier != null && mIdentifier.length() > 0) {
            mAVContext = new AVContext(mContext);
        }
    }

    /**
     * Leaves any room and drops the context (logout).
     */
    public void stopContext() {
        if (mAVContext != null) {
            if (mAVContext.getRoom() != null) {
                mAVContext.exitRoom();
            }
            mAVContext = null;
        }
        avRoomMulti = null;
        mAvUILayer = null;
    }

    public boolean hasAVContext() {
        return mAVContext != null;
    }

    public AVContext getAVContext() {
        return mAVContext;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * The view the room's video is drawn in, kept while the live screen shows it.
     */
    public void initAvUILayer(Context context, View avUILayer) {
        mAvUILayer = avUILayer;
    }

    public View getAvUILayer() {
        return mAvUILayer;
    }

    public void onDestroy() {
        mAvUILayer = null;
    }
}
