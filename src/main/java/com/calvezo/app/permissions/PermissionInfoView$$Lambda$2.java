/*
 * Dialog button listener that keeps the info view. On click it passes the view, with the dialog
 * and the button index, to PermissionInfoView.onAppSettingsConfirmed, which opens this app's
 * system settings page.
 */
package com.calvezo.app.permissions;

import android.content.DialogInterface;

final class PermissionInfoView$$Lambda$2 implements DialogInterface.OnClickListener {
    private final PermissionInfoView permissionInfoView;

    private PermissionInfoView$$Lambda$2(PermissionInfoView permissionInfoView) {
        this.permissionInfoView = permissionInfoView;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(PermissionInfoView permissionInfoView) {
        return new PermissionInfoView$$Lambda$2(permissionInfoView);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PermissionInfoView.onAppSettingsConfirmed(this.permissionInfoView, dialogInterface, i);
    }
}
