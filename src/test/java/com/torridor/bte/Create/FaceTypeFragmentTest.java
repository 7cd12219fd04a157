/*
 * Robolectric test that drives the main activity's create tab and checks which screen the app
 * launches. The `templates` helper opens the tab and waits until its list has four rows. The
 * `choose` helper taps one row, picks an option in the dialog that opens, and returns the intent
 * the activity then started. The test checks the row titles and, for two choices, the target class
 * and extras of that intent.
 */
package com.torridor.bte.Create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FaceTypeFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so the server is up before any activity is
        // built.
        TestServer.start();
    }

    /** The create tab's template list, once it has its four rows. */
    static ListView templates(MainActivity main) throws Exception {
        // The list is filled after the click, not during it, so the wait below is needed before
        // reading rows.
        main.findViewById(R.id.main_tab_layout_2).performClick();
        // getChildCount counts only the row views the list has laid out, so four means all four
        // templates are on screen.
        TestServer.idleUntil(() -> main.findViewById(R.id.type_list) != null
                && ((ListView) main.findViewById(R.id.type_list)).getChildCount() == 4);
        return (ListView) main.findViewById(R.id.type_list);
    }

    /**
     * row indexes the list's laid-out children; choice is the id of a view inside the dialog that
     * the row opens.
     */
    static Intent choose(MainActivity main, ListView list, int row, int choice) {
        list.getChildAt(row).findViewById(R.id.text_list_text_view).performClick();
        // The most recent dialog is the one the row click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
        // A fragment starts an activity for a result with no request code: take it off both lists.
        shadowOf(main).getNextStartedActivityForResult();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void templatesOpenTheCameraForPhotoOrVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = templates(main);
        // Expected titles in row order; index 3 is used below for the photograph choice.
        String[] names = {"Face_Boy", "Face_Girl", "Birthday_Boy", "Birthday_Girl"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.text_list_text_view)).getText());
        }

        // Row 3 with the photograph option is expected to give select_type 1, sex_type female and
        // pic_type true.
        Intent photo = choose(main, list, 3, R.id.type_photograph);
        assertEquals(CameraActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("Birthday_Girl", photo.getStringExtra("face_type"));
        assertEquals(1, photo.getIntExtra("select_type", -1));
        assertEquals("female", photo.getStringExtra("sex_type"));
        assertTrue(photo.getBooleanExtra("pic_type", false));

        // Row 0 with the other option is expected to give select_type 0, sex_type male and
        // pic_type false, the opposite of the case above.
        Intent video = choose(main, list, 0, R.id.type_choosePic);
        assertEquals(CameraActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Face_Boy", video.getStringExtra("face_type"));
        assertEquals(0, video.getIntExtra("select_type", -1));
        assertEquals("male", video.getStringExtra("sex_type"));
        assertFalse(video.getBooleanExtra("pic_type", true));
    }
}
