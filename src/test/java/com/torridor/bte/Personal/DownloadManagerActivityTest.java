/*
 * Fills the shared download list with a finished, a paused and a running item, hands the activity
 * a real DownloadService binder, and checks the download manager screen. It checks the row text
 * and sizes, and the row button's moves between download, pause and waiting, including when a
 * queue is active. It checks that a finished row plays its file, that edit mode deletes every
 * selected row except the one the service is downloading, and that back goes to the main screen.
 * The binder's current index is shared state between service and screen, and the test checks that
 * deletion keeps it pointing at the same item.
 */
package com.torridor.bte.Personal;

import static com.torridor.bte.TestServer.row;
import static com.torridor.bte.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torridor.bte.App;
import com.torridor.bte.Home.VideoPlayerActivity;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.Service.DownloadBinder;
import com.torridor.bte.Service.DownloadService;
import com.torridor.bte.TestServer;
import com.torridor.bte.util.StorageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Hands the service's binder to whoever binds serviceClass, as Android would. */
    static void bindable(Class<?> serviceClass, android.os.IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass), binder);
    }

    /**
     * Adds to the shared App.downloadList, so rows appear in call order: a, b, then c at rows 0, 1
     * and 2.
     */
    static DownloadContent item(String tag, String state, int current, int max) {
        DownloadContent d = new DownloadContent();
        d.setVideoName(tag + " video");
        d.setVideoTag(tag);
        d.setDownloadState(state);
        d.setCurrentSize(current);
        d.setMaxSize(max);
        App.downloadList.add(d);
        return d;
    }

    @Test
    public void listsDownloadsControlsRowsAndDeletesThem() throws Exception {
        TestServer.logInDemoUser();
        // The finished row's play intent is expected to point at this file, named from tag a plus
        // .bte.
        File fileA = new File(StorageUtils.getOrCreateDir("Download"), "a.bte");
        fileA.createNewFile();
        // b's sizes are 1.5 × 1048576 and 3 × 1048576 bytes, shown as 1.5M/3.0M. c is downloading
        // with both sizes 0.
        DownloadContent a = item("a", "finished", 1, 1), b = item("b", "pause", 1572864, 3145728),
                c = item("c", "download", 0, 0);
        // Creates the service and keeps its binder, so the test can set and read the current index
        // the screen sees.
        DownloadBinder binder = (DownloadBinder) Robolectric.buildService(DownloadService.class).create().get().onBind(null);
        bindable(DownloadService.class, binder);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.download_list);
        assertEquals("a video", text(row(list, 0), R.id.title));
        assertEquals("Finished", text(row(list, 0), R.id.subtitle));
        assertEquals("1.5M/3.0M", text(row(list, 1), R.id.subtitle));

        // The row button pauses a download, resumes a paused one, and queues it while another runs.
        row(list, 2).findViewById(R.id.bn_controller).performClick();
        assertEquals("pause", c.getDownloadState());
        row(list, 1).findViewById(R.id.bn_controller).performClick();
        // Resuming b must also start DownloadService.
        assertEquals("download", b.getDownloadState());
        assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // With the queue marked active, a resumed download has to wait its turn instead of
        // starting, so c goes to waiting. Tapping again pauses it.
        App.downloadQueueActive = true;
        row(list, 2).findViewById(R.id.bn_controller).performClick();
        assertEquals("waiting", c.getDownloadState());
        row(list, 2).findViewById(R.id.bn_controller).performClick();
        assertEquals("pause", c.getDownloadState());

        // A finished row plays its file.
        row(list, 0).findViewById(R.id.layout_download_item).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(fileA.getAbsolutePath(), play.getStringExtra("video_url"));

        // Edit mode: all rows selected and deleted, but the one downloading stays.
        activity.findViewById(R.id.right_button).performClick();
        assertEquals("Done", text(activity.getWindow().getDecorView(), R.id.right_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_btn).getVisibility());
        // Marks row 1, item b, as the one the service is downloading, so the delete must keep it.
        binder.setCurrentIndex(1);
        list.findViewById(R.id.select_all_container).performClick();
        assertTrue(a.isDelete() && b.isDelete() && c.isDelete());
        activity.findViewById(R.id.delete_btn).performClick();
        assertEquals(1, App.downloadList.size());
        assertEquals(b, App.downloadList.get(0));
        // Deleting a also removes its file from disk.
        assertFalse(fileA.exists());
        assertTrue(ShadowToast.showedToast("A video that is downloading cannot be deleted"));
        assertTrue(ShadowToast.showedToast("Deleted"));
        // The service's current row moved up with the list.
        assertEquals(0, binder.getCurrentIndex());
        assertEquals("Edit", text(activity.getWindow().getDecorView(), R.id.right_text));

        // Back, with the main screen not open, goes to it.
        activity.findViewById(R.id.left_button).performClick();
        // With no main screen open, back starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
