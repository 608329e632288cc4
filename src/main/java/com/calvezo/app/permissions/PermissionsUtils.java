/*
 * Static helpers for Android runtime permissions, limited to the permissions listed in
 * getPermissionsMap, where each entry pairs a permission with string resources for its short name,
 * rationale and warning. requestPermission records that the permission was asked. It then either
 * shows a rationale dialog whose Continue button makes the system request, or makes that request
 * at once. On both paths the result reaches the activity's onRequestPermissionsResult under the
 * same request code. isPermissionGranted checks the current grant state without needing an
 * activity.
 */
package com.calvezo.app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.util.Log;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;

public final class PermissionsUtils {

    /**
     * Every request made here uses this code, so the activity's result handler can recognise them.
     */
    private static final int PERMISSION_REQUEST_CODE = 1301;

    /**
     * Built on first use by getPermissionsMap, which every method here reads it through.
     */
    private static Map<String, PermissionInfo> mPermissionsMap;

    public static boolean isPermissionGranted(String permission) {
        // Uses the application context, so the check works for any caller, with or without an
        // activity.
        Context context = CalveZoTV.getInstance().getApplicationContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission) {
        // An unlisted permission throws IllegalArgumentException, because the dialogs need its
        // PermissionInfo strings.
        Preconditions.checkArgument(getPermissionsMap().containsKey(permission));
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Log.d("Requesting permission " + permission + " -> " + shouldShowRationale);
        // Recorded as asked before any prompt appears, whichever branch follows.
        PrefUtils.setPermissionAsked(activity, permission);
        if (shouldShowRationale) {
            showRequestPermissionRationaleDialog(activity, permission);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
    }

    private static void showRequestPermissionRationaleDialog(Activity activity, String permission) {
        String permissionShortName = activity.getResources().getString(getPermissionsMap().get(permission).getShortName());
        String title = activity.getResources().getString(R.string.permissions_rationale_title, permissionShortName);
        // The rationale is a string resource id and is passed as is to setMessage.
        int message = getPermissionsMap().get(permission).getRationale();
        // Ignore has no listener and only closes the dialog, so the system request is made only if
        // the user taps Continue.
        new AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.buttons_continue,
                        (dialog, whichButton) -> ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE))
            .setNegativeButton(R.string.buttons_ignore, null)
            .setCancelable(true)
            .show();
    }

    // Positive button handler of the rationale dialog.
    static void onRationaleConfirmed(Activity activity, String permission, DialogInterface dialog, int whichButton) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Builds the map on the first call with two entries, write external storage and fine location.
     * Later calls return the same mutable HashMap.
     */
    public static Map<String, PermissionInfo> getPermissionsMap() {
        if (mPermissionsMap != null) {
            return mPermissionsMap;
        } else {
            mPermissionsMap = Maps.newHashMap();
            mPermissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionInfo(R.string.WRITE_EXTERNAL_STORAGE_short,
                                                                                               R.string.WRITE_EXTERNAL_STORAGE_rationale,
                                                                                               R.string.WRITE_EXTERNAL_STORAGE_warning));
            mPermissionsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionInfo(R.string.ACCESS_FINE_LOCATION_short,
                                                                                             R.string.ACCESS_FINE_LOCATION_rationale,
                                                                                             R.string.ACCESS_FINE_LOCATION_warning));
            return mPermissionsMap;
        }
    }
}
