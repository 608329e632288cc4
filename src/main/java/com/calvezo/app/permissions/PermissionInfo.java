/*
 * Holds the ids of three texts for one runtime permission: its short name, the rationale shown
 * before asking, and the warning. All three are set in the constructor and only read afterwards.
 */
package com.calvezo.app.permissions;

/**
 * The texts that tell the user about a runtime permission.
 */
public class PermissionInfo {

    private final int mShortName;
    private final int mRationale;
    private final int mWarning;

    public PermissionInfo(int shortName, int rationale, int warning) {
        mShortName = shortName;
        mRationale = rationale;
        mWarning = warning;
    }

    public int getShortName() {
        return mShortName;
    }

    public int getRationale() {
        return mRationale;
    }

    public int getWarning() {
        return mWarning;
    }
}
