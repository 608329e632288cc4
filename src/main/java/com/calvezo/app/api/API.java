package com.calvezo.app.api;

import com.calvezo.app.api.adapter.ApiRestAdapterProvider;
import com.calvezo.app.api.contoller.ApiController;
import com.calvezo.app.api.contoller.SubscriptionsController;
import com.calvezo.app.api.contoller.tvguide.TvGuideController;
import com.calvezo.app.api.contoller.vod.VodController;
import com.calvezo.app.api.model.BannersCollection;
import com.calvezo.app.api.model.Cart;
import com.calvezo.app.api.model.ChannelInfo;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Setting;
import com.calvezo.app.api.model.Subscription;
import com.calvezo.app.api.model.User;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.api.model.channel.ChannelGroup;
import com.calvezo.app.api.model.channel.ChannelList;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.recording.RecordingsInfo;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.api.model.vod.Genre;
import com.calvezo.app.api.model.vod.Header;
import com.calvezo.app.api.model.vod.Movie;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.util.AndroidUtils;
import com.calvezo.util.Log;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import rx.Observable;
import rx.functions.Actions;

/**
 * The app's server: the device and app fields filled at start-up, the session and its user, and the
 * calls to the server. The calls block, so they run off the main thread.
 */
public class API {

    private static final String TAG = Log.makeLogTag(API.class);

    public static String androidApiUrl;
    public static String androidApiBundleName;
    public static String androidAppVersion;
    public static String androidAppApiVersion;
    public static String androidAppApiRelease;
    public static String androidDeviceModel;
    public static String androidDeviceManufacturer;
    public static String androidDeviceBuildId;
    public static String androidDeviceId;
    public static String androidDeviceLanguage;
    public static String androidDeviceLocale;
    public static String androidDeviceTablet;
    public static String androidNetworkType;
    public static String androidScreenSize;
    public static String androidPackageName;
    public static String androidFacebookId;
    public static String androidAffiliateId;
    public static String androidBambooBuildKey;
    public static String androidAppId;
    public static String androidAppSecret;
    public static boolean isAndroidDebug;
    public static boolean isAndroidDevice;
    public static boolean isAndroidGoogleTV;

    private static API sInstance;

    private final ApiController mController;
    private volatile Session mSession;
    private volatile User mUser;
    private volatile ChannelGroup mFeaturedGroup;

    private API() {
        mController = ApiRestAdapterProvider.obtain().create(ApiController.class);
    }

    public static synchronized API getInstance() {
        if (sInstance == null) {
            sInstance = new API();
        }
        return sInstance;
    }

    /**
     * @return true while a session is open
     */
    public static boolean isAvailable() {
        return sInstance != null && sInstance.mSession != null;
    }

    /**
     * Opens a new session on the server with this device's fields and posts {@link ApiEvent.SessionInit}.
     */
    public Session initSession() {
        Map<String, String> device = new HashMap<>();
        device.put("app_id", androidAppId);
        device.put("app_version", androidAppVersion);
        device.put("bundle", androidApiBundleName);
        device.put("package", androidPackageName);
        device.put("os_version", androidAppApiRelease);
        device.put("device_id", androidDeviceId);
        device.put("device_model", androidDeviceModel);
        device.put("device_manufacturer", androidDeviceManufacturer);
        device.put("locale", androidDeviceLocale);
        device.put("tablet", androidDeviceTablet);
        device.put("screen", androidScreenSize);
        device.put("network", androidNetworkType);
        Session session = mController.initSession(device);
        mSession = session;
        EventBus.getDefault().post(new ApiEvent.SessionInit(session));
        return session;
    }

    /**
     * Logs the user in on the open session.
     *
     * @throws retrofit.RetrofitError when the server refuses the login or cannot be reached
     */
    public User login(String login, String password) {
        User user = mController.login(login, password);
        setUser(user, true);
        return user;
    }

    /**
     * @param notify post {@link ApiEvent.SessionModified}, and {@link ApiEvent.AuthorizationChanged}
     *               when the user is another one than before
     */
    public void setUser(User user, boolean notify) {
        boolean changed = !AndroidUtils.ternaryEquals(mUser, user, false);
        mUser = user;
        if (notify) {
            EventBus.getDefault().post(new ApiEvent.SessionModified(user));
            if (changed) {
                EventBus.getDefault().post(new ApiEvent.AuthorizationChanged());
            }
        }
    }

    /**
     * Ends the session here at once and on the server in the background.
     */
    public void closeSession() {
        if (mSession != null) {
            mSession = null;
            mController.closeSession().subscribe(Actions.empty(),
                    throwable -> Log.w(TAG, "Closing the session failed", throwable));
        }
    }

    /**
     * Tells the open session where the device is, in the background.
     */
    public void updateLocation(double latitude, double longitude) {
        mController.updateLocation(latitude, longitude).subscribe(Actions.empty(),
                throwable -> Log.w(TAG, "Sending the location failed", throwable));
    }

    /**
     * Loads the channel list and keeps its featured group.
     */
    public ChannelList getChannels() {
        ChannelList list = mController.getChannels();
        mFeaturedGroup = list.getFeatured();
        return list;
    }

    /**
     * @param quality the stream quality's name in lower case, e.g. "low"
     */
    public ChannelInfo getChannel(int id, String quality) {
        return mController.getChannel(id, quality);
    }

    public ChannelGroup getFeaturedGroup() {
        return mFeaturedGroup;
    }

    public User getUser() {
        return mUser;
    }

    public boolean isLoggedIn() {
        return mUser != null;
    }

    public boolean isSubscriber() {
        return mUser != null && mUser.isSubscriber();
    }

    /**
     * @return the settings of the open session, or the defaults while none is open
     */
    public Setting getSetting() {
        Session session = mSession;
        return session != null ? session.getSettings() : new Setting();
    }

    public boolean isLocationPermissionRequired() {
        Session session = mSession;
        return session != null && session.isLocationPermissionRequired();
    }

    public Session getSession() {
        return mSession;
    }

    /**
     * @return the open session's DFP banners; none while no session is open
     */
    public BannersCollection getDfpBanners() {
        Session session = mSession;
        return session != null ? session.getDfpBanners() : new BannersCollection();
    }

    /**
     * @return the open session's MoPub banners; none while no session is open
     */
    public BannersCollection getMopub() {
        Session session = mSession;
        return session != null ? session.getMopub() : new BannersCollection();
    }

    public boolean isChannelAdsEnabled(Channel channel) {
        return channel.isAdsEnabled() && !isSubscriber();
    }

    // The subscriptions, the session's cart and its checkout.

    private final Cart mCart = new Cart();
    private final SubscriptionsController mSubscriptionsController = ApiRestAdapterProvider.obtain().create(SubscriptionsController.class);

    /**
     * Loads the subscriptions with their states for the user, and the cart.
     */
    public Vector<Subscription> getSubscriptions() {
        Subscription.List list = mSubscriptionsController.getSubscriptions();
        mCart.set(list.getCart());
        return list.getSubscriptions();
    }

    /**
     * @return the cart, kept up to date by the cart's calls
     */
    public Cart getCart() {
        return mCart;
    }

    public void addToCart(Subscription subscription) {
        mCart.set(mSubscriptionsController.addToCart(subscription.getId()));
    }

    public void removeFromCart(Subscription subscription) {
        mCart.set(mSubscriptionsController.removeFromCart(subscription.getId()));
    }

    /**
     * @return the link to the payment page of the cart
     */
    public String checkout() {
        return mSubscriptionsController.checkout().get("url");
    }

    // The TV guide and the recordings.

    private final TvGuideController mTvGuideController = ApiRestAdapterProvider.obtain().create(TvGuideController.class);

    public Programme.List getTvGuide(int channelId) {
        return mTvGuideController.getTvGuide(channelId);
    }

    public RecordingsInfo getRecordings() {
        return mTvGuideController.getRecordings();
    }

    /**
     * Has the server record the programme for the user; emits the recording.
     */
    public Observable<Recording> recordProgramme(Programme programme) {
        return mTvGuideController.record(programme.getChannelId(), programme.getStartTime().getTime());
    }

    /**
     * Deletes the recording, or restores it when deleted is false; emits the recording.
     */
    public Observable<Recording> setRecordingDeleted(Recording recording, boolean deleted) {
        return mTvGuideController.setDeleted(recording.getId(), deleted);
    }

    // Video on demand: the genres, a genre's videos under their headings, a video's streams.

    private final VodController mVodController = ApiRestAdapterProvider.obtain().create(VodController.class);

    public Genre.List getGenres() {
        return mVodController.getGenres();
    }

    /**
     * @param genreId  the genre's id, 0 for all the videos
     * @param headerId only this heading with all its videos up to limit, or null for each heading
     *                 with its first videos
     */
    public Header.List getVideos(int genreId, String headerId, int limit) {
        return mVodController.getVideos(genreId, headerId, limit);
    }

    public Movie getMovie(int id) {
        return mVodController.getMovie(id);
    }
}
