package com.ab.http;

/**
 * Stands in for AndBase's AbStringHttpResponseListener (AndBase is served by no registry). On a
 * 2xx reply AbHttpUtil first calls onAsyncSuccess(status, body) on the worker thread; when that
 * returns at least two values it calls onMainSuccess(values[0], values[1]) on the main thread
 * (values[0] taken as the status when it is an Integer), otherwise onSuccess(status, body).
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    public abstract void onSuccess(int statusCode, String content);

    /** Runs on the worker thread; the default returns null, which leads to onSuccess. */
    public Object[] onAsyncSuccess(int statusCode, String content) {
        return null;
    }

    public void onMainSuccess(int statusCode, Object content) {
    }
}
