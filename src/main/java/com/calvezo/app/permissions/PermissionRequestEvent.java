/*
 * Carries a permission name and whether the user granted it. Both are set when the event is
 * created and can only be read afterwards.
 */
package com.calvezo.app.permissions;

/**
 * Posted when the user answered a permission request.
 */
public class PermissionRequestEvent {

    private final String mPermission;
    private final boolean mGranted;

    public PermissionRequestEvent(String permission, boolean granted) {
        mPermission = permission;
        mGranted = granted;
    }

    public String getPermission() {
        return mPermission;
    }

    public boolean isGranted() {
        return mGranted;
    }
}
