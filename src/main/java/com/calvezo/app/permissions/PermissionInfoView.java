/*
 * Warning banner for a missing runtime permission: a TextView with an error icon on the theme
 * color, whose text is the permission's warning string. setPermission must run before the banner
 * is clicked, since both click paths read the stored permission and its PermissionInfo. On click,
 * if Android says a rationale should be shown, the request goes through
 * PermissionsUtils.requestPermission. Otherwise a dialog offers to open the app's system settings
 * page, where the user can grant the permission by hand.
 */
package com.calvezo.app.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.view.roboto.TextView;

@SuppressLint("ViewConstructor")
public class PermissionInfoView extends TextView {

    private String mPermission;
    private PermissionInfo mPermissionInfo;

    public PermissionInfoView(Activity activity) {
        super(activity);
        setTextColor(Color.WHITE);
        // The same dimension serves as the horizontal padding and as the gap between the icon and
        // the text.
        final int padding = getResources().getDimensionPixelSize(R.dimen.recordings_storage_info_padding);
        setPadding(padding, 0, padding, 0);
        final int color = ContextCompat.getColor(activity, R.color.theme_primary);
        setBackgroundColor(color);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_white_36dp, 0, 0, 0);
        setCompoundDrawablePadding(padding);
        setOnClickListener((v) -> {
            // Android returns false here once the user has blocked further prompts; then only the
            // settings page can grant the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, mPermission)) {
                PermissionsUtils.requestPermission(activity, mPermission);
            } else {
                showAppSettingsDialog();
            }
        });
    }

    // Click handler for the info view: asks for the permission again or leads to the app settings.
    static void onInfoClicked(PermissionInfoView view, Activity activity, View clickedView) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, view.mPermission)) {
            PermissionsUtils.requestPermission(activity, view.mPermission);
        } else {
            view.showAppSettingsDialog();
        }
    }

    public String getPermission() {
        return mPermission;
    }

    public void setPermission(String permission) {
        mPermission = permission;
        // permission must be a key of PermissionsUtils.getPermissionsMap(); otherwise
        // mPermissionInfo is null and the next line fails.
        mPermissionInfo = PermissionsUtils.getPermissionsMap().get(permission);
        setText(mPermissionInfo.getWarning());
    }

    private void showAppSettingsDialog() {
        String permissionShortName = getContext().getResources().getString(mPermissionInfo.getShortName());
        // The short name fills the format argument of the shared rationale title string.
        String title = getContext().getResources().getString(R.string.permissions_rationale_title, permissionShortName);
        // Continue opens the app settings; Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(getContext())
            .setTitle(title)
            .setMessage(R.string.permissions_open_app_settings)
            .setCancelable(true)
            .setPositiveButton(R.string.buttons_continue, (dialog, which) -> openAppSettings())
            .setNegativeButton(R.string.buttons_cancel, null)
            .show();
    }

    // Positive button handler of the app settings dialog.
    static void onAppSettingsConfirmed(PermissionInfoView view, DialogInterface dialog, int which) {
        view.openAppSettings();
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI points at this app's own details page.
        intent.setData(Uri.parse("package:" + CalveZoTV.getInstance().getPackageName()));
        // NEW_TASK starts settings in its own task; NO_HISTORY and EXCLUDE_FROM_RECENTS keep that
        // screen out of the back stack and the recent apps list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(intent);
    }
}
