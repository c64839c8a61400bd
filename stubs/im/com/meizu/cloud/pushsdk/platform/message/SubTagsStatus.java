// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the push service cannot be had here, so it keeps registration and alias in memory.
package com.meizu.cloud.pushsdk.platform.message;

/** Reported to onSubTagsStatus; the app subscribes no tags, so the stand-in sends none. */
public class SubTagsStatus {
}
