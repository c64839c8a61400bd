// Stand-in for GalleryFinal's PhotoBaseActivity (a replacement written from the app's callers): the base of the
// picker screens, which hands results and failures to the callback given to GalleryFinal.openGalleryMuti.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public abstract class PhotoBaseActivity extends Activity {
    private final Handler handler = new Handler();

    /** Called with a single file that the screen has chosen. */
    protected abstract void takeResult(PhotoInfo info);

    /** Hands the chosen files to the callback and closes the screen. */
    protected void resultData(ArrayList<PhotoInfo> photoList) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.getCallback();
        if (callback != null) {
            callback.onHanlderSuccess(GalleryFinal.getRequestCode(), photoList);
        }
        finish();
    }

    /** Shows errorMsg and reports it to the callback; with finish set, the screen closes half a second later. */
    public void resultFailureDelayed(String errorMsg, boolean finish) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.getCallback();
        if (callback != null) {
            callback.onHanlderFailure(GalleryFinal.getRequestCode(), errorMsg);
        }
        if (finish) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }
}
