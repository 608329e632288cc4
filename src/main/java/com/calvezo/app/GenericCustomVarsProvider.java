/*
 * Supplies the key/value pairs attached to ad requests. The constructor builds one fixed set from
 * screen, app, device and locale data. Each getCustomVars call builds a new set with the
 * advertising-id and tracking flag, the carrier codes, the guest flag and the time-zone offset,
 * then adds the fixed set to it.
 */
package com.calvezo.app;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvezo.app.activity.helper.IdfaProvider;
import com.calvezo.app.api.API;
import com.calvezo.player.ads.AdsProvider;
import com.calvezo.player.ads.customvars.CustomVars;
import com.calvezo.player.ads.customvars.MetaKey;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GenericCustomVarsProvider implements AdsProvider.CustomVarsProvider {

    private final Context mContext;
    private CustomVars mStaticVars;

    public GenericCustomVarsProvider(Context context) {
        mContext = context;

        int width = ScreenHelper.getDisplayWidth(null);
        int height = ScreenHelper.getDisplayHeight(null);
        // Orders the sides so WIDTH is always the longer one whatever the orientation: a 1080x1920
        // portrait screen gives WIDTH 1920 and HEIGHT 1080.
        String screenWidth = String.valueOf(Math.max(width, height));
        String screenHeight = String.valueOf(Math.min(width, height));

        // Built once, at construction time, from API fields, so CalveZoTV.init must already have
        // run.
        mStaticVars = new CustomVars.Builder()
                .put(MetaKey.WIDTH, screenWidth)
                .put(MetaKey.HEIGHT, screenHeight)
                .put(MetaKey.APP_NAME, context.getString(R.string.app_name))
                .put(MetaKey.APP_VERSION, CalveZoTV.getVersion())
                .put(MetaKey.DEVICE_OS, "Android")
                .put(MetaKey.DEVICE_OS_VERSION, API.androidAppApiRelease)
                .put(MetaKey.DEVICE_MANUFACTURER, API.androidDeviceManufacturer)
                .put(MetaKey.DEVICE_MODEL, API.androidDeviceModel)
                .put(MetaKey.LOCALE, API.androidDeviceLocale)
                .put(MetaKey.LANG, API.androidDeviceLanguage)
                .build();
    }

    @Override
    public CustomVars getCustomVars() {
        CustomVars.Builder builder = new CustomVars.Builder();
        addIdfa(builder);
        addMccMnc(builder);

        // "true" when no user is logged in.
        String guest = String.valueOf(!API.getInstance().isLoggedIn());
        // The "Z" pattern gives the current offset, such as "+0100", and is computed on each call
        // so a daylight-saving change shows up.
        String timezone = new SimpleDateFormat("Z", Locale.getDefault()).format(new Date());

        return builder
                .put(MetaKey.GUEST, guest)
                .put(MetaKey.TIMEZONE, timezone)
                .build()
                .add(mStaticVars);
    }

    private void addIdfa(CustomVars.Builder builder) {
        AdvertisingIdClient.Info info = IdfaProvider.getIdfa();
        if (info == null) {
            return;
        }
        // DNT is sent whenever an advertising-id record exists, while the id itself is sent only
        // when tracking is not limited and the id is non-empty.
        builder.put(MetaKey.DNT, String.valueOf(info.isLimitAdTrackingEnabled()));
        if (!info.isLimitAdTrackingEnabled() && !TextUtils.isEmpty(info.getId())) {
            //use idfa only if tracking is enabled
            builder.put(MetaKey.DEVICE_ID, info.getId());
        }
    }

    private void addMccMnc(CustomVars.Builder builder) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }

        String operator = telephonyManager.getNetworkOperator();
        if (TextUtils.isEmpty(operator)) {
            return;
        }

        // The network operator string is the 3-digit MCC followed by the MNC, so "310260" splits
        // into "310" and "260".
        String mcc = operator.substring(0, 3);
        String mnc = operator.substring(3);

        builder
                .put(MetaKey.DEVICE_COUNTRY_ID, mcc)
                .put(MetaKey.DEVICE_CARRIER_ID, mnc);
    }
}
