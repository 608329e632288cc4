package com.calvezo.player.ads.customvars;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

public abstract class CustomVarsUtils {

    /**
     * If the string contains custom vars placeholders, they will be replaced to custom vars values.
     * Placeholders without values are removed.
     */
    public static String replaceCustomVars(String stringWithVars, CustomVars customVars) {
        // Returns null for null vars or an empty string. Empty vars fill nothing: placeholders are
        // removed, and a string without any is returned as it is.
        if (customVars == null || TextUtils.isEmpty(stringWithVars)) {
            return null;
        }

        if (hasPlaceHolders(stringWithVars)) {
            // replace values until no placeholders are left
            for (Map.Entry<MetaKey, String> metaPair : customVars.entrySet()) {
                String metaKey = metaPair.getKey().name();
                // placeholders are matched case-insensitively
                String placeholderRegex = "(?i)\\{" + metaKey.replace("_", "").toLowerCase(Locale.US) + "\\}";
                String metaValue = metaPair.getValue();

                stringWithVars = stringWithVars.replaceAll(placeholderRegex,
                        Matcher.quoteReplacement(metaValue));

                if (TextUtils.isEmpty(stringWithVars)) {
                    return null;
                }

                if (!hasPlaceHolders(stringWithVars)) {
                    break;
                }
            }

            // remove any lost placeholders
            if (!TextUtils.isEmpty(stringWithVars) && hasPlaceHolders(stringWithVars)) {
                // Leftover placeholders are removed: "a{x}b" becomes "ab".
                stringWithVars = stringWithVars.replaceAll("\\{[^{}]*\\}", "");
            }

            if (TextUtils.isEmpty(stringWithVars)) {
                return null;
            }
        }

        return stringWithVars;
    }

    private static boolean hasPlaceHolders(String stringWithVars) {
        // Only checks that both braces occur, in any order, so "}{" counts as having placeholders.
        return stringWithVars.contains("{") && stringWithVars.contains("}");
    }

    public static CustomVars encodeCustomVars(CustomVars customVars) {
        CustomVars.Builder builder = new CustomVars.Builder();

        for (MetaKey key : customVars.keySet()) {
            try {
                // UTF-8 is a charset every Java platform supports, so the catch should never run;
                // a key that failed would be left out of the result.
                builder.put(key, URLEncoder.encode(customVars.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }
}
