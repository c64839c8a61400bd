// Stand-in for GalleryFinal's ImageLoader (a replacement written from the app's callers). The app's
// project.loader.GlideImageLoader implements it; the picker calls it for every thumbnail and preview.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {
    /** Shows the local image or video frame at path in imageView, sized to width x height; defaultDrawable while loading. */
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    /** Called when the picker closes. */
    void clearMemoryCache();
}
