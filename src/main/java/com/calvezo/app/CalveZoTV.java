/*
 * Configures process-wide services when the app process starts and then acts as a shared holder
 * for channel data. onCreate sets the singleton, installs a default cookie handler, copies device,
 * locale, screen and resource-key values into static API fields, then wires ads, Facebook, a
 * connectivity receiver, the advertising id and Firebase. The order matters: init must fill the
 * API fields before setupAds, because GenericCustomVarsProvider reads them in its constructor.
 * Channels, groups by id and subscriptions live in static fields written by instance setters and
 * read by static getters, while a separate pair of instance maps indexes a group list by title and
 * by id.
 */
package com.calvezo.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.calvezo.app.activity.helper.IdfaProvider;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Subscription;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.api.model.channel.ChannelGroup;
import com.calvezo.app.fcm.FirebaseManager;
import com.calvezo.app.receiver.WifiStateReceiver;
import com.calvezo.app.social.facebook.FacebookManager;
import com.calvezo.app.util.okhttp.InMemoryCookieStore;
import com.calvezo.player.ads.AdsManager;
import com.google.common.collect.Maps;

import de.greenrobot.event.EventBus;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unused")
public class CalveZoTV extends Application {

    private static CalveZoTV mInstance;
    private static Hashtable<Integer, Channel> channelHolder;
    private static HashMap<Integer, ChannelGroup> groupHolder;
    private static Vector<Subscription> subscriptionsHolder;

    private Map<String, ChannelGroup> mGroupsByAlias = Maps.newHashMap();
    private Map<Integer, ChannelGroup> mGroupsById = Maps.newHashMap();

    private WifiStateReceiver mWifiStateReceiver;

    /**
     * @return current Application instance
     */
    public static CalveZoTV getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ActivityLifecycleObserver());

        setupStetho();

        // Assigned before the remaining setup, so any code it triggers can reach the application
        // through getInstance.
        mInstance = this;

        // Installs the JVM-wide default CookieHandler, so HTTP clients that consult it share one
        // in-memory store that accepts every cookie.
        CookieHandler.setDefault(new CookieManager(new InMemoryCookieStore(), CookiePolicy.ACCEPT_ALL));

        init();
        // Must run after init, because the custom-vars provider built here copies API fields once
        // in its constructor.
        setupAds();
        setupFacebook();
        registerReceivers();

        IdfaProvider.generateIdfa(this);

        FirebaseManager.initialize(this);
    }

    private void setupStetho() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on devices the
        // receiver stays registered until the process dies.
        unregisterReceivers();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // Passes memory pressure on to Glide so its image caches can shrink.
        Glide.with(this).onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Glide.with(this).onTrimMemory(level);
        super.onTrimMemory(level);
    }

    private void setupAds() {
        AdsManager.getInstance().setCustomVarsProvider(new GenericCustomVarsProvider(this));
        EventBus.getDefault().register(new AdPluginsSetup(this));
    }

    private void setupFacebook() {
        final FacebookManager fm = FacebookManager.getInstance();
        fm.init();
    }

    private void registerReceivers() {
        // WifiStateReceiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Kept in a field so unregisterReceivers and getWifiStateReceiver can reach the same
        // instance.
        mWifiStateReceiver = new WifiStateReceiver(this);
        registerReceiver(mWifiStateReceiver, filter);
    }

    private void unregisterReceivers() {
        // unregister WifiStateReceiver
        if (mWifiStateReceiver != null) {
            // The null check prevents a second unregister call from throwing, and clearing the
            // field makes later calls do nothing.
            unregisterReceiver(mWifiStateReceiver);
            mWifiStateReceiver = null;
        }
    }

    /**
     * @return current WifiStateReceiver instance
     */
    public WifiStateReceiver getWifiStateReceiver() {
        return mWifiStateReceiver;
    }

    private void init() {

        // Detect and save device screen properties to ScreenHelper
        new ScreenHelper(this);

        // Initialize API static fields for parameters
        API.androidApiUrl = getString(R.string.api_url);
        API.androidApiBundleName = getString(R.string.api_name);

        // Detect if app is debug or not
        API.isAndroidDebug = false;
        // This is false only when the build product name is exactly "sdk".
        API.isAndroidDevice = !Build.PRODUCT.equals("sdk");
        API.isAndroidGoogleTV = getPackageManager().hasSystemFeature("com.google.android.tv");

        // Get application and device properties
        API.androidAppVersion = getVersion();
        API.androidAppApiVersion = Integer.toString(Build.VERSION.SDK_INT);
        API.androidAppApiRelease = Build.VERSION.RELEASE;
        API.androidDeviceModel = Build.MODEL;
        API.androidDeviceManufacturer = Build.MANUFACTURER;
        API.androidDeviceBuildId = Build.ID;
        // ANDROID_ID is read from secure settings as a string identifying the device.
        API.androidDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        API.androidNetworkType = WifiStateReceiver.getNetworkType();

        Locale def = Locale.getDefault();
        // Produces an Accept-Language style value: English gives "en", and French gives "fr,en;
        // q=0.5", which adds English as a lower-weight fallback.
        String language = "en";
        if (def.getLanguage() != null) {
            language = def.getLanguage();
        }
        if (language.equals("en")) {
            API.androidDeviceLanguage = "en";
        } else {
            API.androidDeviceLanguage = language  + ",en; q=0.5";
        }
        String country = def.getCountry();
        // Appends the country when there is one, so French in France gives "fr_FR"; with no
        // country the value is just "fr".
        if (country != null && !country.isEmpty()) {
            API.androidDeviceLocale = language  + "_" + country;
        } else {
            API.androidDeviceLocale = language;
        }
        // Kept as the string "true" or "false" rather than a boolean, set from ScreenHelper's
        // large-screen check.
        API.androidDeviceTablet = "false";
        if (ScreenHelper.isLargeScreen()) {
            API.androidDeviceTablet = "true";
        }
        API.androidScreenSize = ScreenHelper.getScreenResolution();
        API.androidPackageName = getPackageName();

        // Set all static app keys
        API.androidFacebookId = getString(R.string.facebook_id);
        API.androidAffiliateId = getString(R.string.affiliate_id);
        API.androidBambooBuildKey = getString(R.string.bamboo_build_key);
        API.androidAppId = getString(R.string.app_id);
        API.androidAppSecret = getString(R.string.app_secret);
    }

    /**
     * @return version of application for current build
     */
    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Set channels hash table
     *
     * @param channels Hashtable of all channels
     */
    public void setChannels(Hashtable<Integer, Channel> channels) {
        // Replaces a static reference, so every later caller of getChannel sees this table until
        // the next call.
        channelHolder = channels;
    }

    /**
     * Return Channel for given channel id
     *
     * @param channelId Given channel id
     * @return Channel
     */
    public static Channel getChannel(int channelId) {
        // Returns null both before any table is set and for an id that is not in the table.
        if (channelHolder == null || !channelHolder.containsKey(channelId)) {
            return null;
        }

        return channelHolder.get(channelId);
    }

    /**
     * Set groups hash map
     *
     * @param groups HashMap of all groups
     */
    public void setGroups(HashMap<Integer, ChannelGroup> groups) {
        groupHolder = groups;
    }

    /**
     * Return ChannelGroup for given group id
     *
     * @param groupId Given group id
     * @return ChannelGroup
     */
    public static ChannelGroup getGroup(int groupId) {
        if (groupHolder == null || !groupHolder.containsKey(groupId)) {
            return null;
        }

        return groupHolder.get(groupId);
    }

    /**
     * Set subscriptions
     *
     * @param subscriptions Vector of all Subscription objects
     */
    public void setSubscriptions(Vector<Subscription> subscriptions) {
        // Stores the caller's Vector as is; getSubscriptions returns the same reference, or null
        // before the first call.
        subscriptionsHolder = subscriptions;
    }

    /**
     * Return all subscriptions
     *
     * @return Vector of Subscription objects
     */
    public Vector<Subscription> getSubscriptions() {
        return subscriptionsHolder;
    }

    /**
     * Set all groups of channels to cache
     *
     * @param groups List of groups
     */
    public void setGroups(Vector<ChannelGroup> groups) {

        // Clearing first drops groups that are no longer in the list; if two groups share a title
        // or id, the later one wins. This overload fills only the instance maps, not the static
        // groupHolder read by getGroup.
        mGroupsByAlias.clear();
        mGroupsById.clear();

        for (ChannelGroup group : groups) {
            mGroupsByAlias.put(group.getTitle(), group);
            mGroupsById.put(group.getId(), group);
        }
    }

    /**
     * Get ChannelGroup given alias
     *
     * @param alias Alias of group
     * @return the ChannelGroup given alias
     */
    public ChannelGroup getGroupByAlias(String alias) {
        // Keyed by the group's title, and returns null when no group has that title.
        return mGroupsByAlias.get(alias);
    }

    /**
     * Get ChannelGroup given id
     *
     * @param id id of group
     * @return the ChannelGroup given id
     */
    public ChannelGroup getGroupById(int id) {
        return mGroupsById.get(id);
    }
}
