package com.ab.http;

/**
 * Stands in for AndBase's AbJsonParams (AndBase is served by no registry): the JSON text that
 * AbHttpUtil.postJson sends as the request body.
 */
public abstract class AbJsonParams {

    public abstract String getJson();
}
