// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private ArrayList<TIMImage> images;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
        images = null;
    }

    /** 0 sends the original picture, 1 a compressed one; the stand-in keeps the file as given either way. */
    public void setLevel(int level) {
        this.level = level;
    }

    /** The original and the thumbnail of the picture at the path, made on first use. */
    public ArrayList<TIMImage> getImageList() {
        if (images == null) {
            images = new ArrayList<>();
            if (path != null && new File(path).exists()) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, o);
                long size = new File(path).length();
                images.add(new TIMImage(TIMImageType.Original, path, size, o.outWidth, o.outHeight));
                images.add(new TIMImage(TIMImageType.Thumb, path, size, o.outWidth, o.outHeight));
            }
        }
        return images;
    }
}
