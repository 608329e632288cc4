/*
 * Dialog button listener that holds an activity and a permission name. Each click forwards both,
 * with the dialog and the button index, to PermissionsUtils.onRationaleConfirmed, which makes the
 * system permission request for that single permission.
 */
package com.calvezo.app.permissions;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionsUtils$$Lambda$1 implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String permission;

    private PermissionsUtils$$Lambda$1(Activity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(Activity activity, String permission) {
        return new PermissionsUtils$$Lambda$1(activity, permission);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PermissionsUtils.onRationaleConfirmed(this.activity, this.permission, dialogInterface, i);
    }
}
