package com.calvezo.player.ads.customvars;

import java.io.Serializable;
import java.util.HashMap;

/**
 * {@link java.util.HashMap} based custom vars of a media should contain associated meta keys and
 * their values.
 */
public final class CustomVars extends HashMap<MetaKey, String> implements Serializable {

    /**
     * Returns a new instance of {@link CustomVars} that contains both sets of custom vars.
     * Values from given {@link CustomVars} set will overwrite values in the self set.
     */
    public CustomVars add(CustomVars customVars) {
        // Neither set is changed. On equal keys the argument wins: {TITLE=a} add {TITLE=b,
        // LANG=en} gives {TITLE=b, LANG=en}.
        CustomVars mergedCustomVars = new CustomVars();
        mergedCustomVars.putAll(this);
        mergedCustomVars.putAll(customVars);
        return mergedCustomVars;
    }

    public static class Builder {

        private final CustomVars mCustomVars = new CustomVars();

        public Builder put(MetaKey key, String value) {
            mCustomVars.put(key, value);
            return this;
        }

        public CustomVars build() {
            // Returns the same instance on every call; puts after build change the built object.
            return mCustomVars;
        }
    }
}
