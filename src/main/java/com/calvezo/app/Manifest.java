/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.calvezo.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.calvezo.android.atari.permission.C2D_MESSAGE";
  }
}
