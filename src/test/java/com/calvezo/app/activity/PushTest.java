/*
 * Robolectric tests of push messaging, each run against a StubServer that is started on the sample
 * data at the URL in the app's api_url resource and stopped after the test. The server's state map
 * under "pushTokens" is read as the set of registered tokens and compared with the current
 * FirebaseInstanceId token. Messages are passed straight to FirebaseMessagingService, the posted
 * notifications are read from the shadow NotificationManager, and MainActivity is launched with
 * the intent that a notification or link carries, to see which stream plays. payloadLinks checks
 * FirebasePayloadConverter's mapping from payloads to calvezo URIs without any activity.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.activity.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.fcm.FirebaseMessagingService;
import com.calvezo.app.fcm.FirebasePayloadConverter;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.mediainfo.dictionary.MediaInfoDictionary.LastWatchedMediaTable;
import com.calvezo.start.AppStart;
import com.calvezo.stub.server.StubServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Push: the device's token on the server, messages shown as notifications, and the links they open.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, which these tests use for preferences, the package manager, the
     * content resolver and notifications.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private StubServer mServer;
    /**
     * Stays null in the tests that never launch, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(new File(StubServer.DEFAULT_DATA_DIR), mApp.getString(com.calvezo.app.R.string.api_url));
        // Every media source reports a duration of 3_600_000 ms (one hour) and a preparation delay
        // of 0, so players can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Stopped after each test so that the next setUp can start a fresh server with empty
        // state.
        mServer.stop();
    }

    private MainActivity launch(Intent intent) {
        mController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mController.get();
    }

    @SuppressWarnings("unchecked")
    private Set<String> tokens() {
        // Until a token is registered the key is absent, and the empty set keeps the comparisons
        // valid; the cast is unchecked because the state map holds plain objects.
        return (Set<String>) mServer.state.getOrDefault("pushTokens", Collections.emptySet());
    }

    private Set<String> currentToken() {
        return Collections.singleton(FirebaseInstanceId.getInstance().getToken());
    }

    @Test
    public void startRegistersTokenAndRefreshReplacesIt() throws Exception {
        launch(null);
        // The server must hold exactly the one current token, not merely contain it.
        idleUntil(() -> tokens().equals(currentToken()));
        String old = FirebaseInstanceId.getInstance().getToken();
        // Deleting the instance id makes the next getToken return a new token, and running the
        // started services again registers it.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        AppStart.runStartedServices(mApp);
        // Equality alone would also hold if the token had not changed, so the second condition
        // also proves that the old token was removed.
        idleUntil(() -> tokens().equals(currentToken()) && !tokens().contains(old));
    }

    @Test
    public void messageShowsNotificationWhoseTapPlaysTheChannel() throws Exception {
        // The launch further down logs in with these credentials before the cinema stream is
        // checked.
        PrefUtils.setCredentials(mApp, "premium", "premium1");
        List<android.content.pm.ResolveInfo> services = mApp.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mApp.getPackageName()), 0);
        // Checks that the manifest registers this service for Firebase's MESSAGING_EVENT action in
        // the app's own package, which is how real messages would reach it.
        assertEquals(FirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage("m1",
                Map.of("eventType", "TVGUIDE_REMINDER", "channelId", "3"),
                new RemoteMessage.Notification("Cinema Plus", "Your film starts now")));

        Notification notification = notifications().get(0);
        assertEquals("Cinema Plus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your film starts now", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent that the notification's PendingIntent would send, so
        // launching with it plays the part of a tap.
        MainActivity activity = launch(shadowOf(notification.contentIntent).getSavedIntent());
        // Channel 3 is the one whose stream URL contains /media/cinema/.
        idleUntil(() -> activity.getPlayerFragment().getDataSource() != null
                && activity.getPlayerFragment().getDataSource().getStream().getUrl().contains("/media/cinema/"));
    }

    /** A tap while the app runs opens a new main screen (CLEAR_TASK) on the loaded list: no loading screen stays. */
    @Test
    public void tapWhileRunningPlaysWithoutLoadingScreen() throws Exception {
        PrefUtils.setCredentials(mApp, "premium", "premium1");
        MainActivity running = launch(null);
        idleUntil(() -> !running.isLoadingScreen());
        // Only this activity is ended; whatever the first launch loaded stays in the process for
        // the launch from the notification.
        mController.pause().stop().destroy();
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage("m3",
                Map.of("eventType", "TVGUIDE_REMINDER", "channelId", "3"), new RemoteMessage.Notification("Cinema Plus", "Now")));
        MainActivity activity = launch(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        idleUntil(() -> activity.getPlayerFragment().getDataSource() != null);
        // Checked right after the data source is set, so the loading screen must already be gone
        // by the time playback starts.
        assertEquals(View.GONE, activity.findViewById(com.calvezo.app.R.id.loading_screen).getVisibility());
    }

    /** Another app reads the watch history and views a row's link: MainActivity takes it and plays that channel. */
    @Test
    public void watchHistoryLinkPlaysItsChannel() throws Exception {
        // Fixes the stream quality for the streams this test plays.
        Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        MainActivity running = launch(null);
        idleUntil(() -> !running.isLoadingScreen());
        running.playChannel(1, false);
        // Channel 1 must really play before channel 2 takes over; the link read afterwards must
        // play a stream with /media/news/ in its URL, which is channel 1's as in
        // TvGuideActivityTest.
        MainActivityTest.waitForPlaying(running.getPlayerFragment());
        running.playChannel(2, false);
        idleUntil(() -> watched() != null);
        String link = watched();
        PackageManager packages = mApp.getPackageManager();
        // The provider must be exported, or no other app could query the history.
        assertTrue(packages.resolveContentProvider(LastWatchedMediaTable.CONTENT_URI.getAuthority(), 0).exported);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // MATCH_DEFAULT_ONLY means that MainActivity's filter for this link also carries the
        // DEFAULT category, as other apps' VIEW intents require.
        assertEquals(MainActivity.class.getName(), packages.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        mController.pause().stop().destroy();
        MainActivity opened = launch(view);
        idleUntil(() -> opened.getPlayerFragment().getDataSource() != null
                && opened.getPlayerFragment().getDataSource().getStream().getUrl().contains("/media/news/"));
    }

    /** The link of the watch history's row, as another app reads it, or null. */
    private String watched() {
        try (Cursor rows = mApp.getContentResolver().query(LastWatchedMediaTable.CONTENT_URI,
                new String[]{LastWatchedMediaTable.APP_RESOURCE_URI}, null, null, null)) {
            // Only the first row is read, and an empty history gives null, which keeps the
            // caller's idleUntil waiting.
            return rows.moveToFirst() ? rows.getString(0) : null;
        }
    }

    /** A tap on a notification of the tray brings the payload as extras; the URL keeps its query. */
    @Test
    public void trayTapOpensTheExternalUrl() throws Exception {
        // A tray tap delivers the payload as plain extras on a MAIN intent, and the lower-case
        // eventType shows that the type is matched without regard to case.
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)
                .putExtra("eventType", "live_event").putExtra("url", "https://example.com/live?id=7#now"));
        // peek leaves the intent in place, so the get that follows returns the same one.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The query and the fragment must come through unchanged.
        assertEquals("https://example.com/live?id=7#now", opened.getDataString());
    }

    @Test
    public void payloadLinks() {
        assertEquals("calvezo://channel/3", link("TVGUIDE_REMINDER", "channelId", "3"));
        // Types are matched without regard to case: "dvr_recorded" yields the same kind of link as
        // "DVR_RECORDED".
        assertEquals("calvezo://recording/12", link("dvr_recorded", "recordingId", "12"));
        // Without a recordingId the recording link ends with an empty id instead of being null.
        assertEquals("calvezo://recording/", link("DVR_RECORDED", "channelId", "3"));
        for (String type : new String[]{"LIVE_EVENT", "CALVEZO_INFO", "ANDROID_APP_BUILT", "ANDROID_APP_BUILD_FAILED"}) {
            // Each of the four URL types gives external_url/ followed by the raw URL, while the
            // text "NULL" or an empty URL gives no link.
            assertEquals("calvezo://external_url/http://a.b/c", link(type, "url", "http://a.b/c"));
            assertNull(link(type, "url", "NULL"));
            assertNull(link(type, "url", ""));
        }
        assertNull(link("OTHER", "channelId", "3"));
        assertNull(link("null", "channelId", "3"));
        // A null Bundle, through the Bundle overload, gives null instead of throwing.
        assertNull(FirebasePayloadConverter.createIntentData((Bundle) null));
    }

    private static String link(String type, String key, String value) {
        // Map.of builds a fixed map from the two pairs, so key must differ from "eventType".
        Uri uri = FirebasePayloadConverter.createIntentData(Map.of("eventType", type, key, value));
        return uri == null ? null : uri.toString();
    }

    /** Other Firebase keys unregister the token; a logout registers it again and clears the notifications. */
    @Test
    public void changedKeysUnregisterAndLogoutClearsNotifications() throws Exception {
        // With this key the current token ends up registered; the session in the next step, with
        // another key, leaves the server's set empty.
        EventBus.getDefault().post(new ApiEvent.SessionInit(session("stub-firebase-api-key")));
        idleUntil(() -> tokens().equals(currentToken()));
        EventBus.getDefault().post(new ApiEvent.SessionInit(session("other-key")));
        idleUntil(() -> tokens().isEmpty());

        // Even an empty data map posts one notification, which the logout that follows must
        // remove.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage("m2",
                Map.of(), new RemoteMessage.Notification("News", "Hello")));
        assertEquals(1, notifications().size());
        EventBus.getDefault().post(new ApiEvent.SessionModified(null));
        // No idle comes before this check, so the notifications are cleared while the event is
        // posted, while the new registration is waited for afterwards.
        assertTrue(notifications().isEmpty());
        idleUntil(() -> tokens().equals(currentToken()));
    }

    private static Session session(String apiKey) {
        // The key is pasted into the JSON as it is, so it must not contain a quote or a backslash.
        return new Gson().fromJson("{\"firebaseApiKey\": \"" + apiKey + "\", \"firebaseAppId\": \"1:204030:android:calvezo\"}",
                Session.class);
    }

    private List<Notification> notifications() {
        // Every notification the app has posted through its NotificationManager and that is still
        // shown.
        return shadowOf(mApp.getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
