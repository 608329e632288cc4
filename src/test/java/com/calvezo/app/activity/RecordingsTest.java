/*
 * Robolectric tests of the recordings section in MainActivity, run with the viewer logged in
 * against the sample data that TvGuideActivityTest.viewerOnServer serves. Each test starts from a
 * MainActivity started through TvGuideActivityTest.start and waits for the login, and tearDown
 * ends every activity started that way. The recordings helper opens the section from the
 * navigation menu and waits for its four rows, the status and more helpers read a row's status
 * text and popup menu, and playing reads the player's current URL. On the tall h1600dp screen all
 * four rows are laid out at once, so row positions can be used directly as child indexes.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.activity.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.adapter.recording.RecordingsListItemViewHolder;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.download.model.DownloadInfo;
import com.calvezo.app.permissions.DownloadsTestAndFix;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The viewer's recordings, opened from the main screen's navigation, on the server stand-in: its
 * sample recordings are two recorded ones, a scheduled one and a deleted one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RecordingsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TvGuideActivityTest.viewerOnServer();
        mMain = TvGuideActivityTest.start(MainActivity.class, null);
        // The recordings are only loaded for a logged-in viewer, so the tests go on only after the
        // login completes.
        idleUntil(() -> API.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        TvGuideActivityTest.closeAll();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        MainActivityTest.serve(null);
    }

    private ListView recordings() throws Exception {
        ((NavigationView) mMain.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.section_recordings, 0);
        // The list view is waited for first, because it exists only once the section has opened;
        // four children means every sample recording has its row.
        idleUntil(() -> mMain.findViewById(R.id.recordings_list) != null
                && ((ListView) mMain.findViewById(R.id.recordings_list)).getChildCount() == 4);
        return mMain.findViewById(R.id.recordings_list);
    }

    private static String status(ListView list, int position) {
        // Child index equals position only while the first row is the first visible one, which the
        // tall screen allows.
        return ((TextView) list.getChildAt(position).findViewById(R.id.recordings_list_item_status)).getText().toString();
    }

    /** The row's menu, as its more button opens it. */
    private static Menu more(ListView list, int position) {
        View row = list.getChildAt(position);
        // The click opens the popup, and its menu is then read from the view holder that is stored
        // as the row's tag.
        row.findViewById(R.id.recordings_list_item_button_more).performClick();
        return ((RecordingsListItemViewHolder) row.getTag()).getMoreButtonPopupMenu().getMenu();
    }

    private String playing() {
        // Empty while nothing plays, so that endsWith checks simply stay false until playback
        // starts.
        return mMain.getPlayerFragment().getDataSource() == null ? ""
                : mMain.getPlayerFragment().getDataSource().getStream().getUrl();
    }

    @Test
    public void recordingsPlayDeleteAndAskForStorage() throws Exception {
        ListView list = recordings();
        assertEquals("RECORDED", status(list, 0));
        assertEquals("DELETED", status(list, 3));
        Recording first = (Recording) list.getItemAtPosition(0);
        list.performItemClick(list.getChildAt(0), 0, first.getId());
        // A recording plays from /media/recording/<id>.m3u8.
        idleUntil(() -> playing().endsWith("/media/recording/" + first.getId() + ".m3u8"));

        more(list, 0).performIdentifierAction(R.id.action_delete_recording, 0);
        // The list re-sorts after the delete: from recorded, recorded, scheduled, deleted it
        // becomes recorded, scheduled, the first recording (now DELETED), deleted, so the first
        // recording moves to position 2.
        idleUntil(() -> ((Recording) list.getItemAtPosition(2)).getId() == first.getId() && "DELETED".equals(status(list, 2)));

        // Position 0 now holds the other recorded recording, and with storage not granted the
        // download first asks for the permission.
        more(list, 0).performIdentifierAction(R.id.action_download_recording, 0);
        // Kept so that the second request can be told apart from this first one.
        Object firstAsk = shadowOf(mMain).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(mMain).getLastRequestedPermission().requestedPermissions[0]);
        // Once a rationale is due, the next download shows a rationale dialog before asking again.
        shadowOf(mMain.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        more(list, 0).performIdentifierAction(R.id.action_download_recording, 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        MainActivityTest.click(rationale, DialogInterface.BUTTON_POSITIVE);
        // A new request object shows that confirming the rationale asked once more, not just that
        // the first request is still the last one.
        assertNotSame(firstAsk, shadowOf(mMain).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(mMain).getLastRequestedPermission().requestedPermissions[0]);
        // The permission was never granted, so no download was stored.
        assertTrue(DownloadInfo.load(mApp).isEmpty());
    }

    @Test
    public void menuOffersWhatEachRecordingAllows() throws Exception {
        ListView list = recordings();
        // Positions 0, 2 and 3 hold a recorded, the scheduled and the deleted recording, and each
        // menu must show only what that status allows.
        Menu recorded = more(list, 0);
        assertTrue(recorded.findItem(R.id.action_download_recording).isVisible());
        assertTrue(recorded.findItem(R.id.action_delete_recording).isVisible());
        assertFalse(recorded.findItem(R.id.action_restore_recording).isVisible());
        Menu scheduled = more(list, 2);
        assertFalse(scheduled.findItem(R.id.action_download_recording).isVisible());
        assertTrue(scheduled.findItem(R.id.action_delete_recording).isVisible());
        Menu deleted = more(list, 3);
        assertTrue(deleted.findItem(R.id.action_restore_recording).isVisible());
        assertFalse(deleted.findItem(R.id.action_delete_recording).isVisible());
    }

    @Test
    public void downloadKeepsTheFileUntilItIsGone() throws Exception {
        // Granted beforehand, so the download starts without asking.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = recordings();
        more(list, 0).performIdentifierAction(R.id.action_download_recording, 0);
        // Waits until the row shows its disk image and hides the shade over it.
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.recordings_list_item_image_disk).getVisibility() == View.VISIBLE
                && list.getChildAt(0).findViewById(R.id.recordings_list_item_image_disk_shade).getVisibility() == View.GONE);
        File file = DownloadInfo.load(mApp).get(0).getFile();
        // The stored file must be an M3U playlist, which starts with the #EXTM3U header.
        assertTrue(Files.readString(file.toPath()).startsWith("#EXTM3U"));

        assertTrue(file.delete());
        // Once the file is gone from disk, DownloadsTestAndFix.run must return an empty result and
        // the stored download list must be empty too.
        assertTrue(DownloadsTestAndFix.run(mApp).isEmpty());
        assertTrue(DownloadInfo.load(mApp).isEmpty());
    }

    @Test
    public void deepLinkedRecordingPlaysOnceLoaded() throws Exception {
        // The link reaches the running activity through onNewIntent, possibly before the list is
        // loaded, and recording 2 must then play from 2.m3u8.
        mMain.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("calvezo://recording/2")));
        idleUntil(() -> playing().endsWith("/media/recording/2.m3u8"));
    }
}
