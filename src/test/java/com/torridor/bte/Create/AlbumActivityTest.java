/*
 * Tests AlbumActivity's image grid. Three images are seeded into the media store with real files,
 * and the test waits until their cells leave the placeholder. Cell 0 is the camera button,
 * followed by the images newest first, with the GIF left out. Tapping cell 0 starts CameraActivity
 * with the incoming extras. Destroying the activity must end the getPic worker thread it started.
 */
package com.torridor.bte.Create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.torridor.bte.R;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Set;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** An image saved to the device: the media store lists it and names its file. */
    private static void image(String name, String mime, int modified, int width, int height) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // Inserting returns the new row's URI; querying its DATA column gives the file path the
        // store assigned, which is where the picture must be written.
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The store only names the file; its folders may not exist yet.
        file.getParentFile().mkdirs();
        // Each file holds PNG bytes whatever the MIME type says, and a blank image of the given
        // size lets a cell's bitmap width show which image it holds.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * The image view inside a grid cell; index 0 is the camera button.
     */
    private static ImageView cell(AlbumActivity a, int index) {
        return (ImageView) a.gridView.getChildAt(index).findViewById(R.id.image_grid_img);
    }

    @Test
    public void gridShowsTheDevicesImagesAndOpensTheCamera() throws Exception {
        // Dates 100, 200 and 300 set the order, so new.jpg (width 60) comes before old.png (width
        // 40).
        image("old.png", "image/png", 100, 40, 30);
        image("new.jpg", "image/jpeg", 200, 60, 45);
        image("clip.gif", "image/gif", 300, 50, 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("face_type", "Face_Girl").putExtra("select_type", 0)
                .putExtra("sex_type", "female").putExtra("pic_type", false);
        // Thread sets taken before and after setup isolate the getPic thread this activity starts.
        Set<Thread> before = TestServer.threads("getPic");
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        final AlbumActivity a = controller.get();
        Set<Thread> worker = TestServer.threadsSince(before, "getPic");
        // Until its file is decoded, a cell shows the placeholder.
        TestServer.idleUntil(() -> a.gridView.getChildCount() == 3
                && TestServer.imageResource(cell(a, 1)) != R.drawable.default_img
                && TestServer.imageResource(cell(a, 2)) != R.drawable.default_img);
        assertEquals(R.drawable.camera_button, shadowOf(cell(a, 0).getDrawable()).getCreatedFromResId());
        // Newest first; the GIF is left out.
        assertEquals(60, ((BitmapDrawable) cell(a, 1).getDrawable()).getBitmap().getWidth());
        assertEquals(40, ((BitmapDrawable) cell(a, 2).getDrawable()).getBitmap().getWidth());

        a.gridView.performItemClick(a.gridView.getChildAt(0), 0, 0);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // pic_type arrives false but the camera is started with true; the other three extras pass
        // through unchanged.
        assertTrue(camera.getBooleanExtra("pic_type", false));
        assertEquals("Face_Girl", camera.getStringExtra("face_type"));
        assertEquals("female", camera.getStringExtra("sex_type"));
        assertEquals(0, camera.getIntExtra("select_type", -1));

        // The non-empty check proves a worker was found, so TestServer.ended isn't passing on
        // nothing.
        controller.pause().stop().destroy();
        assertTrue(!worker.isEmpty() && TestServer.ended(worker));
    }
}
