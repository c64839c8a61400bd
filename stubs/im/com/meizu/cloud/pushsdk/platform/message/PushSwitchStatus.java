// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the push service cannot be had here, so it keeps registration and alias in memory.
package com.meizu.cloud.pushsdk.platform.message;

/** Reported to onPushStatus; the stand-in never switches push off, so it sends none. */
public class PushSwitchStatus {
}
