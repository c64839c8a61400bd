// Stand-in for the old WeChat share SDK (com.tencent.mm.sdk): WeChat cannot be had here, so shares are only logged.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "image " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
