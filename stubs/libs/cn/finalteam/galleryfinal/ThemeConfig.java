// Stand-in for GalleryFinal's ThemeConfig, in this app's modified form with the ANTEROOM theme (a replacement
// written from the app's callers): the colours and back icon of the picker and preview screens.
package cn.finalteam.galleryfinal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ThemeConfig {
    /** The app's own theme: its blue title bar with white text and icons, photos previewed on black. */
    public static final ThemeConfig ANTEROOM = new ThemeConfig(0xFF2E8AE6, Color.WHITE, Color.WHITE,
            R.drawable.ic_gf_back, new ColorDrawable(Color.BLACK));

    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int titleBarIconColor;
    private final int iconBack;
    private final Drawable previewBg;

    private ThemeConfig(int titleBarBgColor, int titleBarTextColor, int titleBarIconColor, int iconBack, Drawable previewBg) {
        this.titleBarBgColor = titleBarBgColor;
        this.titleBarTextColor = titleBarTextColor;
        this.titleBarIconColor = titleBarIconColor;
        this.iconBack = iconBack;
        this.previewBg = previewBg;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getTitleBarIconColor() {
        return titleBarIconColor;
    }

    /** Drawable resource of the back button. */
    public int getIconBack() {
        return iconBack;
    }

    public Drawable getPreviewBg() {
        return previewBg;
    }
}
