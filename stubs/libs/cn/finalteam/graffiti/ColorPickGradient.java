// Stand-in for the colour gradient of this app's Graffiti fork (a replacement written from EditPhotoActivity):
// the pen colours of the colour bar. Colour stops sit at 0.05, 0.15, ... 1.35 (the bar's progress / 100);
// between stops the colour blends.
package cn.finalteam.graffiti;

import android.graphics.Color;

public class ColorPickGradient {
    public static final int[] PICKCOLORBAR_COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00,
            0xFF80FF00, 0xFF00C000, 0xFF00FFFF, 0xFF0080FF, 0xFF0000FF, 0xFF8000FF, 0xFFFF00FF, 0xFFFF0080, 0xFF808080};
    static final float FIRST_STOP = 0.05f;
    static final float STOP_GAP = 0.1f;

    static float stop(int index) {
        return FIRST_STOP + STOP_GAP * index;
    }

    /** The pen colour at radio. */
    public int getColor(float radio) {
        float at = (radio - FIRST_STOP) / STOP_GAP;
        int last = PICKCOLORBAR_COLORS.length - 1;
        if (at <= 0) {
            return PICKCOLORBAR_COLORS[0];
        }
        if (at >= last) {
            return PICKCOLORBAR_COLORS[last];
        }
        int i = (int) at;
        float f = at - i;
        int a = PICKCOLORBAR_COLORS[i], b = PICKCOLORBAR_COLORS[i + 1];
        return Color.argb(255, mix(Color.red(a), Color.red(b), f), mix(Color.green(a), Color.green(b), f),
                mix(Color.blue(a), Color.blue(b), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }

    /**
     * Snaps radio to the nearest colour stop and returns that stop measured from the bar's very start, that is
     * plus the 0.05 margin in front of the first stop (radio 0.27 gives 0.30). A hair is added so that the
     * caller's float arithmetic does not round the stop down.
     */
    public float getPositon(float radio) {
        int index = Math.round((radio - FIRST_STOP) / STOP_GAP + 0.001f);
        index = Math.max(0, Math.min(PICKCOLORBAR_COLORS.length - 1, index));
        return stop(index) + FIRST_STOP + 0.0001f;
    }
}
