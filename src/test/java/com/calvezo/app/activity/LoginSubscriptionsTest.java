/*
 * Exercises login, the subscriptions screen's cart and checkout, the hand-over of a running task
 * when a screen is re-created, and the web page screen, against the StubServer that
 * MainActivityTest.serve keeps. The helpers share the app's singletons. login opens an API
 * session, and logs in if given a name, before any screen is built. subscriptions then waits for
 * the loaded accordion. tap and total read and drive that screen's grids and checkout bar. A test
 * that stops the server relies on setUp starting it again for the next test.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.activity.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.adapter.SubscriptionAdapter;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Subscription;
import com.calvezo.app.util.AsyncTaskManager.AsyncTaskManager;
import com.calvezo.app.util.AsyncTaskManager.Command.Command;
import com.calvezo.app.util.AsyncTaskManager.Task;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.app.widget.AccordionGridView;
import com.calvezo.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Login, the subscriptions with the cart and checkout, and the in-app web page, on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSubscriptionsTest {

    /**
     * Every test begins on the default data and with no subscriptions held by the application.
     */
    @Before
    public void setUp() throws Exception {
        // serve stops whatever server an earlier test left running, including one started on other
        // data, before starting the default one.
        MainActivityTest.serve(new File(StubServer.DEFAULT_DATA_DIR));
        // Clearing the held list matters: one test waits for a reload to bring it back to null,
        // and another checks that a logged-out tap stored nothing.
        CalveZoTV.getInstance().setSubscriptions(null);
    }

    /**
     * Passing null stops the shared server and leaves none running once the class is done.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        MainActivityTest.serve(null);
    }

    /**
     * A null login only opens a session, so the app stays logged out. Joining the thread makes
     * both calls finish before the test goes on.
     */
    private static void login(String login, String password) throws Exception {
        Thread thread = new Thread(() -> {
            API.getInstance().initSession();
            if (login != null) {
                API.getInstance().login(login, password);
            }
        });
        thread.start();
        thread.join();
    }

    /**
     * The name is always "viewer". The answer comes back asynchronously, so callers idle until the
     * error shows or the screen finishes.
     */
    private static LoginActivity typeLogin(Intent intent, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_name)).setText("viewer");
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private static SubscriptionsActivity subscriptions() throws Exception {
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        AccordionGridView accordion = activity.findViewById(R.id.subscriptions_accordion);
        // Three panels mean the subscription list has been loaded and laid out; idleUntil fails
        // the test after 20 s otherwise.
        idleUntil(() -> accordion.getPanelCount() == 3);
        return activity;
    }

    private static GridView grid(Activity activity, int panel) {
        // Each panel's grid is the accordion child at an odd index: panel 0 is child 1, and panel
        // 1 is child 3.
        return (GridView) ((AccordionGridView) activity.findViewById(R.id.subscriptions_accordion)).getChildAt(panel * 2 + 1);
    }

    /** Taps the panel's item twice, the second time while it is busy; its state once the cart has answered. */
    private static int tap(Activity activity, int panel, int item) throws Exception {
        GridView grid = grid(activity, panel);
        Subscription subscription = (Subscription) grid.getAdapter().getItem(item);
        grid.performItemClick(null, item, 0);
        // Right after the first tap the item is in state 3. The second tap lands while it is still
        // in that state, so the state returned shows a single toggle: a tap on an unselected item
        // gives 2, and a second tap call on it gives 1.
        assertEquals(3, subscription.getSelectorState());
        grid.performItemClick(null, item, 0);
        // Waits for the cart's answer to move the item out of state 3.
        idleUntil(() -> subscription.getSelectorState() != 3);
        return subscription.getSelectorState();
    }

    private static String total(Activity activity) {
        // "hidden" is returned unless the checkout bar is VISIBLE. This lets tests tell a hidden
        // bar from its text, which can still read "$0.00".
        return activity.findViewById(R.id.subscriptions_checkout_layout).getVisibility() == View.VISIBLE
                ? ((TextView) activity.findViewById(R.id.subscriptions_total_text)).getText().toString() : "hidden";
    }

    /** From the main screen's navigation: a wrong password stays with the error, a right one returns OK and the list reloads. */
    @Test
    public void loginReturnsOkAndReloadsTheChannelList() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen must be off its loading screen and have no task running before the login
        // section is chosen.
        idleUntil(() -> !main.get().isLoadingScreen() && !main.get().getAsyncTaskManager().isWorking());
        main.get().onSectionSelected(R.id.section_login);
        // Choosing the section only starts LoginActivity. The test takes that intent and builds
        // the login screens from it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity wrong = typeLogin(intent, "nope");
        TextView error = wrong.findViewById(R.id.login_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(wrong.getString(R.string.login_error), error.getText().toString());
        assertFalse(wrong.isFinishing());
        // After the wrong password the error shows, the screen stays open and no user is set.
        assertNull(API.getInstance().getUser());

        LoginActivity right = typeLogin(intent, "viewer1");
        idleUntil(right::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertEquals("viewer", PrefUtils.getLogin(right));
        // An empty list is put in place so that the wait below can see the reload, which the test
        // expects to leave it null.
        CalveZoTV.getInstance().setSubscriptions(new Vector<>());
        // Pausing and resuming the main screen plays its return from the login screen.
        main.pause().resume();
        idleUntil(() -> CalveZoTV.getInstance().getSubscriptions() == null && !main.get().getAsyncTaskManager().isWorking());
        assertEquals("viewer", API.getInstance().getUser().getLogin());
        // This class has no tearDown, so the screen is destroyed here.
        main.pause().stop().destroy();
    }

    @Test
    public void loggedOutTapOpensLogin() throws Exception {
        login(null, null);
        SubscriptionsActivity activity = subscriptions();
        // Logged out, a tap on panel 0's first item opens the login screen instead of calling the
        // cart.
        grid(activity, 0).performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(CalveZoTV.getInstance().getSubscriptions());
    }

    /** Three panels; the total follows the cart and hides at zero; checkout opens the returned link. */
    @Test
    public void cartTotalAndCheckout() throws Exception {
        login("viewer", "viewer1");
        SubscriptionsActivity activity = subscriptions();
        assertEquals("hidden", total(activity));
        // Worked totals: panel 0's first item gives $9.99. Adding panel 1's first item gives
        // $12.98, so that item costs $2.99. Removing the first item leaves $2.99.
        assertEquals(2, tap(activity, 0, 0));
        assertEquals("$9.99", total(activity));
        assertEquals(2, tap(activity, 1, 0));
        assertEquals("$12.98", total(activity));
        assertEquals(1, tap(activity, 0, 0));
        assertEquals("$2.99", total(activity));

        activity.findViewById(R.id.subscriptions_checkout_button).performClick();
        // Checkout asks the server for a link. The screen opens it with ACTION_VIEW, and only its
        // prefix is checked.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http://127.0.0.1:18089/pay/"));

        // Removing the last item hides the bar, yet its text has already been set to $0.00.
        assertEquals(1, tap(activity, 1, 0));
        assertEquals("hidden", total(activity));
        assertEquals("$0.00", ((TextView) activity.findViewById(R.id.subscriptions_total_text)).getText().toString());
    }

    /** A screen re-created while its task runs takes the task over, with its progress dialog, until it ends. */
    @Test
    public void aTaskRunningWhenTheScreenIsRecreatedGoesOnInTheNewOne() throws Exception {
        // The latch keeps the command blocked, for at most 20 s, so the task is still running
        // across the re-creation.
        CountDownLatch release = new CountDownLatch(1);
        Task task = new Task(new Command() {
            @Override
            public Object execute() throws Exception {
                return release.await(20, TimeUnit.SECONDS);
            }
        });
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(screen.get().getAsyncTaskManager().setupTask(task));
        // recreate replaces the activity. The new activity's manager must hold the same task and
        // show its progress dialog.
        screen.recreate();
        AsyncTaskManager tasks = screen.get().getAsyncTaskManager();
        assertSame(task, tasks.getTask());
        assertTrue(tasks.getDialog().isShowing());
        release.countDown();
        // Once released, the task ends, and the manager drops it and hides the dialog.
        idleUntil(() -> tasks.getTask() == null && !tasks.getDialog().isShowing());
    }

    /** A failed cart call reverts the item and asks to reload; a subscribed item only says so. */
    @Test
    public void failedCartCallRevertsAndSubscribedItemToasts() throws Exception {
        login("premium", "premium1");
        SubscriptionsActivity activity = subscriptions();
        // For this user, item 1 of panel 0 is already subscribed, so a tap there only shows a
        // toast.
        grid(activity, 0).performItemClick(null, 1, 0);
        assertEquals(activity.getString(R.string.subscriptions_subscribed), ShadowToast.getTextOfLatestToast());

        // With no server the cart call fails. The item falls back to 1, a dialog titled with the
        // subscriptions screen's name appears, and the bar stays hidden.
        MainActivityTest.serve(null);
        assertEquals(1, tap(activity, 0, 0));
        assertNotNull(MainActivityTest.dialog(R.string.activity_subscriptions));
        assertEquals("hidden", total(activity));
    }

    @Test
    public void webViewLoadsItsUrl() {
        // The "web_view_url" extra is the URL the WebView loads.
        Intent intent = new Intent().putExtra("web_view_url", "http://localhost/uv");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://localhost/uv", shadowOf((WebView) activity.findViewById(R.id.webview_container)).getLastLoadedUrl());
        // The screen's mToolbar field must be the view with the actionBar id.
        assertEquals(activity.mToolbar, activity.findViewById(R.id.actionBar));
    }
}
