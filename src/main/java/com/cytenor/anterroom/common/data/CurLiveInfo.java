package com.cytenor.anterroom.common.data;

/**
 * State of the live (voice or video) room the user is in. There is one room at a time, so the
 * state is static.
 */
public class CurLiveInfo {
    /**
     * Number of requests sent to the room that have not been answered yet.
     */
    private static int currentRequestCount = 0;

    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static void setCurrentRequestCount(int count) {
        currentRequestCount = count;
    }
}
