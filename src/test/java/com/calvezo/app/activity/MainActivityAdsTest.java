/*
 * Checks the main screen's ads at xhdpi, where one dp is two pixels. The banner from the server's
 * session data must show in the bottom banner container, and the player fragment's subscribe
 * button must open SubscriptionsActivity. Each test starts its own StubServer at the app's api_url
 * before building MainActivity. tearDown destroys the screen before stopping that server.
 */
package com.calvezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.R;
import com.calvezo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The main screen's ads, at density 2: the session's banner, and the player ad's subscribe button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MainActivityAdsTest {

    private StubServer mServer;
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, so that the first session load
        // reaches it.
        mServer = StubServer.start(new File(StubServer.DEFAULT_DATA_DIR),
                RuntimeEnvironment.getApplication().getString(R.string.api_url));
        mController = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void sessionBannerShowsOnceLoadedAtItsSizeInDp() throws Exception {
        ViewGroup bottom = mController.get().findViewById(R.id.banners_bottom);
        long end = System.currentTimeMillis() + 10_000;
        // This waits up to 10 s for a single child whose first child is shown. Unlike idleUntil it
        // does not fail by itself; the assertions below report what was found.
        while (!(bottom.getChildCount() == 1 && ((ViewGroup) bottom.getChildAt(0)).getChildAt(0).isShown())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View ad = ((ViewGroup) bottom.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(((ViewGroup) ad).getChildCount() > 0);
        // At density 2, 640 by 100 px is a 320 by 50 dp banner.
        assertEquals(640, ad.getLayoutParams().width);
        assertEquals(100, ad.getLayoutParams().height);
    }

    @Test
    public void adsSubscribeButtonOpensSubscriptions() {
        mController.get().getPlayerFragment().getView().findViewById(R.id.subscribe_button).performClick();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(mController.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
