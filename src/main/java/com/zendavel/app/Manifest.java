/*
 * Holds permission name strings: the app's C2D message permission and flashlight.
 */
package com.zendavel.app;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE="com.zendavel.app.permission.C2D_MESSAGE";
    public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
  }
}
