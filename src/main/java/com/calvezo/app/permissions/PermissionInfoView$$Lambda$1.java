/*
 * View click listener that holds an info view and its activity. It forwards each click to
 * PermissionInfoView.onInfoClicked, which either asks for the permission again or opens the app
 * settings dialog.
 */
package com.calvezo.app.permissions;

import android.app.Activity;
import android.view.View;

final class PermissionInfoView$$Lambda$1 implements View.OnClickListener {
    private final PermissionInfoView permissionInfoView;
    /**
     * The activity is kept because the rationale check and the permission request run against an
     * activity.
     */
    private final Activity activity;

    private PermissionInfoView$$Lambda$1(PermissionInfoView permissionInfoView, Activity activity) {
        this.permissionInfoView = permissionInfoView;
        this.activity = activity;
    }

    public static View.OnClickListener lambdaFactory$(PermissionInfoView permissionInfoView, Activity activity) {
        return new PermissionInfoView$$Lambda$1(permissionInfoView, activity);
    }

    @Override
    public void onClick(View view) {
        PermissionInfoView.onInfoClicked(this.permissionInfoView, this.activity, view);
    }
}
