// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import android.app.Application;

/** Base of the app's Application; the stand-in has no native code to set up. */
public class TIMBaseApplication extends Application {
}
