// Stand-in for the Tencent AV SDK (av.sdk): there is no audio engine here, so this only keeps its state.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean traeServiceOn;

    public void startTRAEService() {
        traeServiceOn = true;
    }

    public void stopTRAEService() {
        traeServiceOn = false;
    }
}
