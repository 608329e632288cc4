/*
 * main stores its arguments in sArgs and runs the nested Host class through JUnitCore, because
 * only RobolectricTestRunner supplies the Android environment, and Host reads sArgs, so they must
 * be set first; the run's success becomes the exit code. Host.start takes the options out of the
 * argument list, optionally starts StubServer at the app's api_url, binds the app's RoboSpice
 * service, and has every media source report an hour of playback. It then starts the launcher
 * activity, and settle idles it, running any started services through runStartedServices, until
 * the visible texts stop changing. Last it prints those texts through collect and draws the window
 * and dialogs into a PNG.
 */
package com.calvezo.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.calvezo.app.api.service.TvGuideApiService;
import com.calvezo.player.ads.AdsManager;
import com.calvezo.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: boots the app's Application from the manifest under Robolectric with
 * the server stand-in on a data folder, opens the manifest's launcher activity as Android would,
 * lets it settle, prints the texts of the visible screen and writes a PNG of it. Without a launcher
 * activity it prints what the start-up computed.
 * Arguments: [data folder] [--wifi-off] [--no-server] [--png file].
 */
public class AppStart {

    /**
     * Static because JUnitCore creates Host itself and cannot pass arguments; the empty default
     * gives every option its default when Host runs on its own.
     */
    static String[] sArgs = new String[0];

    public static void main(String[] args) {
        sArgs = args;
        Result result = new JUnitCore().run(Host.class);
        // Prints each failure's stack trace and exits with 0 on success, 1 otherwise.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric is the host: it runs this class's one method as the device. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w800dp-h1280dp-port-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            // A mutable copy, because option and remove take the options out and leave the data
            // folder, if given, as the first remaining element; for example, ["data", "--png",
            // "x.png"] gives png "x.png" and leaves ["data"].
            List<String> args = new ArrayList<>(List.of(sArgs));
            Application app = RuntimeEnvironment.getApplication();
            String png = option(args, "--png", "target/start.png");
            // List.remove(Object) returns whether the flag was present, and removes it at the same
            // time.
            boolean server = !args.remove("--no-server");
            if (args.remove("--wifi-off")) {
                ((WifiManager) app.getSystemService(WifiManager.class)).setWifiEnabled(false);
            }
            File data = new File(args.isEmpty() ? StubServer.DEFAULT_DATA_DIR : args.get(0));
            // Started at the app's own api_url, so the app's requests reach this server.
            StubServer stub = server ? StubServer.start(data, app.getString(R.string.api_url)) : null;
            // Done before any activity starts, so the first bindService to TvGuideApiService finds
            // the service.
            connectSpiceService(app);
            // Every data source reports 3,600,000 ms, one hour, with no preparation delay, so any
            // URL the app plays is accepted.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
            try {
                System.out.println("Server stand-in: " + (server ? app.getString(R.string.api_url) + " on " + data : "not started"));
                printStartUp();
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(app.getPackageName());
                List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
                // Without a launcher only the start-up values are printed; the finally block still
                // stops the server.
                if (launchers.isEmpty()) {
                    System.out.println("No launcher activity in the manifest yet.");
                    return;
                }
                // The first launcher found is used, and the intent is made explicit for it with
                // NEW_TASK, as a launch from the home screen would be.
                String name = launchers.get(0).activityInfo.name;
                intent.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                        .setup().get();
                settle(activity);
                System.out.println("Screen of " + name + ":");
                texts(activity.getWindow().getDecorView(), "  ");
                for (Dialog dialog : showingDialogs()) {
                    System.out.println("Dialog:");
                    texts(dialog.getWindow().getDecorView(), "  ");
                }
                writePng(activity, new File(png));
                System.out.println("PNG: " + png);
            } finally {
                if (stub != null) {
                    stub.stop();
                }
            }
        }
    }

    /** Robolectric creates no bound service: this gives bindService the app's RoboSpice service, as Android would. */
    public static void connectSpiceService(Application app) {
        // Binding to TvGuideApiService by component name now yields the binder of a fully set-up
        // instance of that service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TvGuideApiService.class),
                Robolectric.setupService(TvGuideApiService.class).onBind(null));
    }

    /**
     * Returns the value after the flag and removes both; when the flag is missing, or is the last
     * argument with no value after it, the default comes back.
     */
    private static String option(List<String> args, String name, String defaultValue) {
        int index = args.indexOf(name);
        if (index < 0 || index + 1 >= args.size()) {
            return defaultValue;
        }
        args.remove(index);
        return args.remove(index);
    }

    /**
     * Prints the device and app values held in static fields of API, and the ad custom vars in a
     * TreeMap so they come out sorted by key.
     */
    private static void printStartUp() {
        System.out.println("Start-up:");
        System.out.println("  device language (Accept-Language): " + API.androidDeviceLanguage);
        System.out.println("  device locale: " + API.androidDeviceLocale);
        System.out.println("  screen size: " + API.androidScreenSize + ", tablet: " + API.androidDeviceTablet);
        System.out.println("  device: " + API.androidDeviceManufacturer + " " + API.androidDeviceModel
                + ", Android " + API.androidAppApiRelease + " (API " + API.androidAppApiVersion + ")");
        System.out.println("  app: " + API.androidPackageName + " " + API.androidAppVersion + ", network: "
                + API.androidNetworkType + ", api: " + API.androidApiUrl);
        System.out.println("  custom vars: " + new TreeMap<>(AdsManager.getInstance().getCustomVarsProvider().getCustomVars()));
    }

    /** Idles the main looper until what the screen shows stays the same for a second (at most 20 s). */
    static void settle(Activity activity) throws Exception {
        String last = null;
        int stable = 0;
        // At most 200 rounds of a 100 ms sleep gives the 20 s cap, and 10 identical rounds in a
        // row give the one stable second.
        for (int i = 0; i < 200 && stable < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Services that the app started are run on every round, so their work can show up on
            // screen before the texts are compared.
            runStartedServices(activity.getApplication());
            StringBuilder now = new StringBuilder();
            collect(activity.getWindow().getDecorView(), now);
            for (Dialog dialog : showingDialogs()) {
                collect(dialog.getWindow().getDecorView(), now);
            }
            // Any difference in the texts of the activity and its showing dialogs resets the count
            // to zero.
            stable = now.toString().equals(last) ? stable + 1 : 0;
            last = now.toString();
            Thread.sleep(100);
        }
    }

    /**
     * Services live for the whole run, keyed by class name, and sStartId grows across calls, so
     * each onStartCommand gets a new start id beginning at 1.
     */
    private static final Map<String, Service> sServices = new HashMap<>();
    private static int sStartId;

    /** Runs each service that the app started, as Android would: one instance of each class, created once. */
    public static void runStartedServices(Application app) throws ClassNotFoundException {
        Intent intent;
        // Drains the queue of started-service intents, including any that a service starts while
        // handling an earlier one.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!sServices.containsKey(name)) {
                sServices.put(name, Robolectric.setupService(Class.forName(name).asSubclass(Service.class)));
            }
            sServices.get(name).onStartCommand(intent, 0, ++sStartId);
        }
    }

    /**
     * Of the dialogs Robolectric recorded as shown, keeps only those still showing.
     */
    static List<Dialog> showingDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE along with its whole subtree, and
     * appends the text of each TextView, buttons included, one per line.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Lines that are empty or only whitespace are left out of the printout.
     */
    private static void texts(View view, String indent) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        for (String line : out.toString().split("\n")) {
            if (!line.trim().isEmpty()) {
                System.out.println(indent + line);
            }
        }
    }

    /** Draws the activity's window and, centred on it, each showing dialog's. */
    private static void writePng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the window must already have been
        // measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : showingDialogs()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: for an 800 by 1280 window and a 600 by 400 dialog the offset is
            // (100, 440); save and restore keep each offset from adding to the next.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // Uses the absolute path so a bare file name still has a parent folder to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
