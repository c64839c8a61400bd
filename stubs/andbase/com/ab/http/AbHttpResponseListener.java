package com.ab.http;

/**
 * Stands in for AndBase's common base of the HTTP response listeners (AndBase is served by no
 * registry). AbHttpUtil calls onStart before a request, onFailure(status, message, error) when it
 * fails (status -1 when no HTTP reply came) and onFinish after it, all on the main thread.
 */
public abstract class AbHttpResponseListener {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onFailure(int statusCode, String content, Throwable error);
}
