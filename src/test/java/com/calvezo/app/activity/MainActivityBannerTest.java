package com.calvezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calvezo.app.R;
import com.calvezo.app.activity.helper.ChannelHelper;
import com.calvezo.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The session's banner on the main screen, at density 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MainActivityBannerTest {

    @Test
    public void sessionBannerShowsOnceLoadedAtItsSizeInDp() throws Exception {
        StubServer server = StubServer.start(new File(StubServer.DEFAULT_DATA_DIR),
                RuntimeEnvironment.getApplication().getString(R.string.api_url));
        ChannelHelper.resetAdapter();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            ViewGroup bottom = controller.get().findViewById(R.id.banners_bottom);
            long end = System.currentTimeMillis() + 10_000;
            while (!(bottom.getChildCount() == 1 && ((ViewGroup) bottom.getChildAt(0)).getChildAt(0).isShown())
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View ad = ((ViewGroup) bottom.getChildAt(0)).getChildAt(0);
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertTrue(((ViewGroup) ad).getChildCount() > 0);
            assertEquals(640, ad.getLayoutParams().width);
            assertEquals(100, ad.getLayoutParams().height);
        } finally {
            controller.pause().stop().destroy();
            server.stop();
        }
    }
}
