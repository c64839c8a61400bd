/*
 * Subclass of ProjectInfo that adds no fields or behaviour of its own.
 */
package com.cytenor.anterroom.common.data;

public class ClientProjectInfo extends ProjectInfo {

    public ClientProjectInfo() {
    }
}
