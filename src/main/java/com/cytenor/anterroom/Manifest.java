/*
 * Holds the custom permission name strings declared for this application package, grouped in a
 * nested class so code can refer to them as constants.
 */
package com.cytenor.anterroom;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.cytenor.anterroom.sites.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.cytenor.anterroom.sites.permission.JPUSH_MESSAGE";
    public static final String MESSAGE = "com.cytenor.anterroom.sites.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.cytenor.anterroom.sites.permission.MIPUSH_RECEIVE";
  }
}
