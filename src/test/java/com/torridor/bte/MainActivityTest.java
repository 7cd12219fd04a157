/*
 * Drives the main screen under Robolectric against the test server and checks three things. A
 * swipe and taps across the four bottom tabs keep the pager page, the title and the tab icons in
 * step. The home tab reloads only when it is shown after a refresh interval has passed. An update
 * dialog appears only when the installed version code is lower than the one the server reports.
 * The start helper launches the screen and blocks until the home list holds data, and assertTab
 * holds the pager, title and icon checks that each tab change must satisfy.
 */
package com.torridor.bte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.bte.Home.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Five parallel arrays indexed by tab position 0 to 3: tab layout, icon view, unselected
     * drawable, selected drawable and title string. assertTab's loop bound of 4 assumes they all
     * have four entries in this order.
     */
    private static final int[] TABS = {R.id.main_tab_layout_0, R.id.main_tab_layout_1, R.id.main_tab_layout_2, R.id.main_tab_layout_3};
    private static final int[] ICONS = {R.id.main_tab_icon_0, R.id.main_tab_icon_1, R.id.main_tab_icon_2, R.id.main_tab_icon_3};
    private static final int[] OFF = {R.drawable.tab_menu_home, R.drawable.tab_menu_activity, R.drawable.tab_menu_classify, R.drawable.tab_menu_account};
    private static final int[] ON = {R.drawable.tab_menu_home_on, R.drawable.tab_menu_activity_on, R.drawable.tab_menu_classify_on, R.drawable.tab_menu_account_on};
    private static final int[] TITLES = {R.string.main_home_title, R.string.main_activity_title, R.string.main_category_title, R.string.main_personal_title};

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Starts the main screen and waits until the home tab has loaded from the server. */
    private static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = (ListView) activity.findViewById(R.id.home_page_content);
        // The list count includes header and footer views, so a count above their sum means at
        // least one data row has loaded.
        TestServer.idleUntil(() -> home.getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount());
        return activity;
    }

    private static void assertTab(MainActivity activity, int tab) {
        assertEquals(tab, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(activity.getString(TITLES[tab]), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) activity.findViewById(ICONS[i]);
            // Only the current tab's icon may come from its ON drawable, and every other icon from
            // its OFF drawable. For example, for tab 2, icons 0, 1 and 3 must be off.
            assertEquals(i == tab ? ON[i] : OFF[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static void tap(MainActivity activity, int tab) {
        activity.findViewById(TABS[tab]).performClick();
    }

    @Test
    public void tabsSwitchBySwipeAndTap() throws Exception {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // Touches 20 px above the pager's bottom edge, starting at 90% of its width, so the whole
        // drag stays inside the pager.
        float y = at[1] + pager.getHeight() - 20, right = at[0] + pager.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, right, y, 0));
        // Ten moves 30 ms apart, each 8% of the width further left, drag from 90% to 10% of the
        // width. The up event at 330 ms ends a leftward fling of 0.8 widths, which should turn the
        // pager from page 0 to page 1.
        for (int step = 1; step <= 10; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30, MotionEvent.ACTION_MOVE,
                    right - step * pager.getWidth() * 0.08f, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP,
                right - pager.getWidth() * 0.8f, y, 0));
        // Lets the pager's settle scroll and page-change callbacks run before checking.
        shadowOf(activity.getMainLooper()).idle();
        assertTab(activity, 1);
        for (int tab : new int[] {2, 3, 0}) {
            tap(activity, tab);
            assertTab(activity, tab);
        }
    }

    @Test
    public void homeReloadsWhenShownAfterTenMinutes() throws Exception {
        MainActivity activity = start();
        TextView header = (TextView) activity.findViewById(R.id.tv_header_loading);
        // Leaving home and returning straight away must not reload it, so the header keeps the
        // pull_for_more text.
        tap(activity, 1);
        tap(activity, 0);
        assertEquals(activity.getString(R.string.pull_for_more), header.getText().toString());

        // Moves the stored refresh time back by one whole interval, so the next time home is shown
        // it counts as stale.
        HomeFragment.refreshTime -= MainActivity.REFRESH_INTERVAL;
        tap(activity, 1);
        tap(activity, 0);
        // The reload starts as soon as home is shown again, and then must complete against the
        // server.
        assertEquals(activity.getString(R.string.pull_to_load), header.getText().toString());
        TestServer.idleUntil(() -> header.getText().toString().equals(activity.getString(R.string.pull_read_complete)));
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyForAHigherVersion() throws Exception {
        // With the package's own version code, the server's version is not higher, so no dialog
        // appears.
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // Changes the PackageInfo held by the shadow package manager, so the next activity start
        // reads version code 0.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionCode = 0;
        MainActivity activity = start();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Dialogs are counted over the whole test, so this also confirms the first start showed
        // none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the go-now view must close the dialog and open the server's activity page in a
        // VIEW intent. The bte.server system property supplies the host.
        dialog.findViewById(R.id.share_gonow_view).performClick();
        assertEquals(false, dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://" + System.getProperty("bte.server") + "/Activity/index.html"), intent.getData());
    }
}
