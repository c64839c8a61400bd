// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): WeChat cannot be had here, so shares are only logged.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title, description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries: a web page, a text or a picture. */
    public interface IMediaObject {
    }
}
