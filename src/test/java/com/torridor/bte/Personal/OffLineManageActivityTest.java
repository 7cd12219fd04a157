/*
 * Checks that the offline manager lists a video file found in its folder and that tapping the
 * file's title starts the player with that file's absolute path. The player then passes that path
 * to its VideoView. A single test drives both activities in turn, building the player from the
 * intent that the manager's click recorded.
 */
package com.torridor.bte.Personal;

import static com.torridor.bte.TestServer.row;
import static com.torridor.bte.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import com.torridor.bte.Home.VideoPlayerActivity;
import com.torridor.bte.R;
import com.torridor.bte.Service.UploadServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OffLineManageActivityTest {

    @Test
    public void listsTheVideoFolderAndPlaysATappedFile() throws Exception {
        // The file is written before the activity is built, because the row count is asserted
        // right after setup.
        File clip = UploadServiceTest.videoFile("clip.mp4", 1000);
        OffLineManageActivity activity = Robolectric.buildActivity(OffLineManageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.offline_manage_video_list);
        assertEquals(1, list.getCount());
        assertEquals("clip.mp4", text(row(list, 0), R.id.file_title));

        row(list, 0).findViewById(R.id.file_title).performClick();
        // The shadow only records the started intent and launches nothing, so the player is built
        // by hand from it on the next lines.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("video_url"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(clip.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
    }
}
