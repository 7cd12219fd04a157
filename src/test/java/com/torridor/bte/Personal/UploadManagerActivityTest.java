/*
 * Covers the upload manager list, the file picker and the rename dialog, with uploads seeded
 * through UploadServiceTest helpers and App.uploadList as the shared queue that every screen reads
 * and changes. Row buttons move an upload between the states upload, pause and waiting, and a
 * finished row opens its video. Edit mode deletes the selected rows locally and on the server. The
 * picker takes one checked file, asks for a title, queues the upload, starts UploadService and
 * returns its result to the manager.
 */
package com.torridor.bte.Personal;

import static com.torridor.bte.TestServer.row;
import static com.torridor.bte.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.torridor.bte.App;
import com.torridor.bte.Home.VideoDetailActivity;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.UploadContent;
import com.torridor.bte.Service.UploadService;
import com.torridor.bte.Service.UploadServiceTest;
import com.torridor.bte.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Before each test the demo user is logged in, and the binder of a freshly created
     * UploadService is passed to DownloadManagerActivityTest.bindable.
     */
    @Before
    public void login() throws Exception {
        TestServer.logInDemoUser();
        DownloadManagerActivityTest.bindable(UploadService.class,
                Robolectric.buildService(UploadService.class).create().get().onBind(null));
    }

    /**
     * The meaning of the row's controller button depends on the row's state, as the first test
     * steps through.
     */
    static void tapButton(ListView list, int position) {
        row(list, position).findViewById(R.id.bn_upload_controller).performClick();
    }

    @Test
    public void listsUploadsControlsRowsAndDeletesThem() throws Exception {
        UploadContent done = UploadServiceTest.uploaded("Done clip");
        File file = UploadServiceTest.videoFile("clip.mp4", 1000);
        UploadContent paused = UploadServiceTest.queue(file, "Paused clip", "pause");
        UploadContent running = UploadServiceTest.queue(file, "Running clip", "upload");
        UploadContent other = UploadServiceTest.uploaded("Other clip");
        // Rows follow the order in which the uploads were seeded: 0 done, 1 paused, 2 running, 3
        // other.
        UploadManagerActivity activity = Robolectric.buildActivity(UploadManagerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.upload_list);
        assertEquals("Uploads", text(activity.getWindow().getDecorView(), R.id.bar_title));
        assertEquals("Done clip", text(row(list, 0), R.id.upload_title));
        assertEquals("Running clip", text(row(list, 2), R.id.upload_title));

        // The row button pauses an upload, resumes a paused one, and queues it while another runs.
        tapButton(list, 2);
        assertEquals("pause", running.getUploadState());
        // Resuming the paused row sets it to "upload" and starts UploadService.
        tapButton(list, 1);
        assertEquals("upload", paused.getUploadState());
        assertEquals(UploadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // With the queue marked active, resuming the row that was just paused only sets it to
        // "waiting", and tapping a waiting row pauses it again.
        App.uploadQueueActive = true;
        tapButton(list, 2);
        assertEquals("waiting", running.getUploadState());
        tapButton(list, 2);
        assertEquals("pause", running.getUploadState());

        // A finished row opens its video.
        tapButton(list, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(done.getVideo_id(), open.getStringExtra("video_id"));

        // Edit mode: all selected and deleted, with each finished upload on the server, but the
        // one uploading stays.
        activity.findViewById(R.id.edit_layout).performClick();
        assertEquals("Done", text(activity.getWindow().getDecorView(), R.id.action_text));
        // The select-all control sits inside the list, so it is found through the list rather than
        // the activity.
        list.findViewById(R.id.select_all_layout).performClick();
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.checkbox_upload_item)).isChecked());
        activity.findViewById(R.id.delete_button).performClick();
        // The one row left is the object named paused, which was resumed to "upload" above.
        // Running was paused at that point, so it was deleted with the rest.
        assertEquals(1, App.uploadList.size());
        assertEquals(paused, App.uploadList.get(0));
        assertTrue(ShadowToast.showedToast("A video that is uploading cannot be deleted"));
        assertTrue(ShadowToast.showedToast("Deleted"));
        // Deletion on the server is asynchronous. The wait ends when the activity has no request
        // in flight and neither finished video's vid is still published.
        TestServer.idleUntil(() -> !activity.requesting && !UploadServiceTest.publish().contains(done.getVid())
                && !UploadServiceTest.publish().contains(other.getVid()));
        assertEquals(View.GONE, activity.findViewById(R.id.delete_button).getVisibility());
    }

    @Test
    public void showsTheServersUploadsWhenThisDeviceHasNone() throws Exception {
        TestServer.logIn();
        UploadServiceTest.uploaded("Server clip");
        // The local list is emptied so that only the server holds the upload, which is why the
        // empty view shows at first.
        App.uploadList.clear();
        UploadManagerActivity activity = Robolectric.buildActivity(UploadManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_empty_view).getVisibility());
        // The upload service asks the manager to read the list again once a video id arrives.
        activity.sendBroadcast(new Intent("com.bte.upload_refresh").putExtra("upload_broadcast_key", "init_data"));
        TestServer.idleUntil(() -> App.uploadList.size() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.upload_empty_view).getVisibility());
        assertEquals("Server clip", text(row((ListView) activity.findViewById(R.id.upload_list), 0), R.id.upload_title));
    }

    @Test
    public void picksAFileRenamesItAndQueuesItsUpload() throws Exception {
        // With no video in the folder, the upload button says so.
        UploadFileSelectActivity empty = Robolectric.buildActivity(UploadFileSelectActivity.class).setup().get();
        empty.findViewById(R.id.right_button).performClick();
        assertEquals("The list is empty", ShadowToast.getTextOfLatestToast());

        // The file sizes, 1000 and 2000, let the queued entry be matched to "two" by its max size.
        UploadServiceTest.videoFile("one.mp4", 1000);
        File two = UploadServiceTest.videoFile("two.mp4", 2000);
        UploadManagerActivity manager = Robolectric.buildActivity(UploadManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, manager.findViewById(R.id.upload_empty_view).getVisibility());
        manager.findViewById(R.id.right_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(manager).getNextStartedActivityForResult();

        UploadFileSelectActivity picker = Robolectric.buildActivity(UploadFileSelectActivity.class, pick.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.video_upload_file_select_list);
        // The folder's order is not fixed: find the row of "two".
        int rowTwo = text(row(list, 0), R.id.file_name).equals("two") ? 0 : 1;
        // The first row starts checked. The tap on the "two" row then moves the single check to
        // it.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox_file)).isChecked());
        row(list, rowTwo).findViewById(R.id.file_container).performClick();
        assertTrue(((CheckBox) row(list, rowTwo).findViewById(R.id.checkbox_file)).isChecked());
        assertFalse(((CheckBox) row(list, 1 - rowTwo).findViewById(R.id.checkbox_file)).isChecked());

        picker.findViewById(R.id.right_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.video_upload_rename_edit);
        // The dialog is prefilled with the file name without its extension, "clip two.mp4" style
        // names becoming "two" here.
        assertEquals("two", name.getText().toString());
        name.setText("My second clip");
        dialog.findViewById(R.id.video_upload_rename_confirm).performClick();
        UploadContent queued = App.uploadList.get(0);
        assertEquals("My second clip", queued.getVideoName());
        assertEquals(two.getAbsolutePath(), queued.getFileAbsolutePath());
        assertEquals(2000, queued.getMaxSize());
        assertEquals("upload", queued.getUploadState());
        assertEquals(UploadService.class.getName(), shadowOf(picker).getNextStartedService().getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // The manager shows what was queued.
        shadowOf(manager).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(View.GONE, manager.findViewById(R.id.upload_empty_view).getVisibility());
        assertEquals("My second clip", text(row((ListView) manager.findViewById(R.id.upload_list), 0), R.id.upload_title));
    }
}
