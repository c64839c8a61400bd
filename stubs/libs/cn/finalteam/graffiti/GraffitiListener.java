// Stand-in for the Graffiti library's GraffitiListener (a replacement written from EditPhotoActivity, which
// implements it): what a GraffitiView reports.
package cn.finalteam.graffiti;

import android.graphics.Bitmap;

public interface GraffitiListener {
    /** save() finished: the picture with its strokes and bubbles, and the eraser image (or null). */
    void onSaved(Bitmap bitmap, Bitmap bitmapEraser);

    void onError(int i, String msg);

    /** The view has its size and shows the picture. */
    void onReady();

    /** A bubble was selected for editing (true) or let go (false). */
    void onSelectedText(boolean isSelectedTextBox);

    /** A bubble's text changed; paintModel is false for bubble text. */
    void onEditText(boolean paintModel, String text);
}
