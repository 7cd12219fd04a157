/*
 * Checks that the file fragment lists the Video folder by name and reads the folder again when the
 * activity resumes.
 */
package com.torridor.bte.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.torridor.bte.R;
import com.torridor.bte.TestServer;
import com.torridor.bte.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoFileFragmentTest {

    @Test
    public void listsTheVideoFolderAgainAtEachResume() throws Exception {
        File video = StorageUtils.getOrCreateDir("Video");
        File clip = new File(video, "clip.mp4");
        // An empty file is enough, since only its name is shown.
        clip.createNewFile();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so its list can be found on the next line.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VideoFileFragment()).commitNow();
        ListView list = (ListView) controller.get().findViewById(R.id.file_list);
        assertEquals("clip.mp4", TestServer.text(TestServer.row(list, 0), R.id.file_title));

        clip.delete();
        // Pause and resume list the folder again; with the clip deleted the list is empty.
        controller.pause().resume();
        assertEquals(0, list.getCount());
    }
}
