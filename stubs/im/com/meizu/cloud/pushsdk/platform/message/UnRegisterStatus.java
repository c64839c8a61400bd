// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the push service cannot be had here, so it keeps registration and alias in memory.
package com.meizu.cloud.pushsdk.platform.message;

/** Reported to onUnRegisterStatus; the stand-in reports unregistering through onUnRegister instead. */
public class UnRegisterStatus {
}
