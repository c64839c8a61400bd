// Stand-in for GalleryFinal (a replacement written from the app's callers): init keeps the app's CoreConfig,
// openGalleryMuti opens PhotoSelectActivity over the device's images or videos and hands the chosen files to
// the callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig coreConfig;
    private static FunctionConfig functionConfig;
    private static OnHanlderResultCallback callback;
    private static int requestCode;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    /** The theme given to init, or null before init. */
    public static ThemeConfig getGalleryTheme() {
        return coreConfig == null ? null : coreConfig.getThemeConfig();
    }

    static FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    static OnHanlderResultCallback getCallback() {
        return callback;
    }

    static int getRequestCode() {
        return requestCode;
    }

    /**
     * Opens the picker for up to config's max size files. A null config picks images with the default
     * options. The callback gets the chosen files, or a failure when init has not run.
     */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (coreConfig == null || coreConfig.getImageLoader() == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal is not initialised");
            }
            return;
        }
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.functionConfig = config != null ? config : new FunctionConfig.Builder().build();
        GalleryFinal.callback = callback;
        Intent intent = new Intent(coreConfig.getContext(), PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.getContext().startActivity(intent);
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
