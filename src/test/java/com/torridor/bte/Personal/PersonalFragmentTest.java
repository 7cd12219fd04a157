/*
 * Drives the personal tab of MainActivity against the test server. The tab has a user header, four
 * tabbed lists (history, favorites, comments, uploads), pull-to-refresh, paging and a search that
 * filters the current list. Helpers first create server-side state: act records watches, collects
 * and comments, and upload makes a video owned by the user. The tests then build a fresh activity
 * so that it loads that state. Gestures are sent as raw touch events or fake pager drags, and the
 * asserts poll with TestServer.idleUntil because the data arrives asynchronously.
 */
package com.torridor.bte.Personal;

import static com.torridor.bte.TestServer.api;
import static com.torridor.bte.TestServer.logIn;
import static com.torridor.bte.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torridor.bte.App;
import com.torridor.bte.Home.VideoDetailActivity;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    /**
     * TABS and LISTS are parallel to the page order used by list(): index 0 history, 1 favorites,
     * 2 comments, 3 uploads.
     */
    static final int[] TABS = {R.id.tab_history, R.id.tab_collect, R.id.tab_evaluate, R.id.tab_make};
    static final int[] LISTS = {R.id.common_listview, R.id.news_list, R.id.article_list, R.id.newslist_listview};

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The user watches, collects and comments on videos (a null array skips that). */
    static void act(String session, String[] watch, String[] collect, String[] comment) throws Exception {
        // Callers that want to skip a kind pass new String[0], since each array is iterated
        // directly.
        for (String id : watch) {
            api("Video/getVideo", "video_id", id, "login_state", "true", "session_id", session);
        }
        for (String id : collect) {
            api("Video/collect", "video_id", id, "is_collection", "true", "session_id", session);
        }
        for (String id : comment) {
            api("Video/comment", "video_id", id, "comment_content", "Nice", "comment_id", "-1", "session_id", session);
        }
    }

    /** An empty upload to the video host made into a video of the user; returns its id. */
    static String upload(String session, String title) throws Exception {
        // The POST to /files/ with Upload-Length 0 creates an empty upload, and the server names
        // it in the Location header.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("bte.server") + "/files/")
                .openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Upload-Length", "0");
        // Reading a header sends the request. The last path segment of Location becomes the vid
        // that Video/getVideoId turns into a video with the given title.
        String location = c.getHeaderField("Location");
        return api("Video/getVideoId", "vid", location.substring(location.lastIndexOf('/') + 1),
                "title", title, "session_id", session).getString("video_id");
    }

    /**
     * Each call builds a new MainActivity opened at position 3, the personal tab, so it reloads
     * whatever the server now holds for the session.
     */
    static MainActivity personalTab() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_position", 3))
                .setup().get();
    }

    static PersonalFragment fragment(MainActivity a) {
        return TestServer.fragment(a, PersonalFragment.class);
    }

    static ListView list(PersonalFragment pf, int page) {
        // The fragments are read in the same order as LISTS, so pages[page] and LISTS[page] always
        // describe the same tab.
        Fragment[] pages = {pf.historyFragment, pf.collectFragment, pf.evaluateFragment, pf.makeFragment};
        return (ListView) pages[page].getView().findViewById(LISTS[page]);
    }

    /** Rows of a list, without its header and footer; waits until it has count of them. */
    static void waitRows(final ListView list, final int count) throws Exception {
        // getCount includes the header and the footer, so 3 rows show as 5 and the wait ends when
        // 5 - 2 == 3.
        TestServer.idleUntil(() -> list.getCount() - 2 == count);
    }

    /** Drags the screen down by dy pixels and lets go. */
    static void pull(MainActivity a, int dy) {
        // All three events share the down time t and are 10 ms apart. The finger starts at (100,
        // 300), so pull(a, 300) releases at y = 600.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Drags the tab's pages sideways by dx pixels and lets go. */
    static void swipe(MainActivity a, int dx) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.tab_viewpager);
        // A negative dx drags the content left and moves to the next page; swipe(a, -200) takes
        // page 0 to page 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
    }

    static void search(MainActivity a, String word) {
        ((EditText) a.findViewById(R.id.search_box)).setText(word);
        a.findViewById(R.id.search_action).performClick();
        // Runs the queued main-thread work, so the filter result is on screen before the caller
        // asserts.
        shadowOf(a.getMainLooper()).idle();
    }

    @Test
    public void headerShowsLoginButtonOrTheUserAndPullRefreshes() throws Exception {
        MainActivity a = personalTab();
        // Logged out, the header offers the login button and hides the user details.
        assertEquals(View.VISIBLE, a.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.user_info_layout).getVisibility());

        String s = logIn();
        // This gives the expected counts later on: 3 watched, 2 collected and 1 commented.
        act(s, new String[] {"1001", "1002", "1003"}, new String[] {"1001", "1002"}, new String[] {"1001"});
        final MainActivity b = personalTab();
        final ImageView avatar = (ImageView) b.findViewById(R.id.user_avatar);
        // Waits for the name and for the avatar bitmap, whose width of 64 shows that the image has
        // loaded.
        TestServer.idleUntil(() -> text(b, R.id.username_text).equals(App.userName)
                && avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(View.GONE, b.findViewById(R.id.user_login).getVisibility());
        assertEquals("3", text(b, R.id.tab_history_count));
        assertEquals("2", text(b, R.id.tab_collect_count));
        assertEquals("1", text(b, R.id.tab_evaluate_count));
        // Nothing was uploaded, so the uploads count stays 0.
        assertEquals("0", text(b, R.id.tab_make_count));

        PersonalFragment pf = fragment(b);
        waitRows(list(pf, 0), 3);
        // Adds one more watch (1004) and one more collect (1003) on the server, which only the
        // pull below brings onto the screen.
        act(s, new String[] {"1004"}, new String[] {"1003"}, new String[0]);
        pull(b, 300);
        // After the refresh, history goes from 3 to 4 and favorites from 2 to 3, in both the tab
        // counts and the lists.
        TestServer.idleUntil(() -> text(b, R.id.tab_history_count).equals("4"));
        assertEquals("3", text(b, R.id.tab_collect_count));
        waitRows(list(pf, 0), 4);
        waitRows(list(pf, 1), 3);
    }

    @Test
    public void listsLoadTenThenMoreAtTheEndAndOpenAVideo() throws Exception {
        String s = logIn();
        // Eleven items is one more than a first page of ten, so reaching the end of each list must
        // fetch the 11th row.
        String[] ids = new String[11];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = upload(s, "Clip " + i);
        }
        act(s, ids, ids, ids);
        MainActivity a = personalTab();
        PersonalFragment pf = fragment(a);
        for (int page = 0; page < 4; page++) {
            a.findViewById(TABS[page]).performClick();
            ListView list = list(pf, page);
            waitRows(list, 10);
            // The last position is the footer, and selecting it reaches the end of the list, which
            // starts the next page.
            list.setSelection(list.getCount() - 1);
            waitRows(list, 11);
        }
        ListView uploads = list(pf, 3);
        // The child before the footer is the last row. It holds Clip 0, the first upload, so this
        // list runs from newest to oldest.
        assertEquals("Clip 0", text(uploads.getChildAt(uploads.getChildCount() - 2), R.id.news_item_list_title));
        uploads.getChildAt(uploads.getChildCount() - 2).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ids[0], intent.getStringExtra("video_id"));
    }

    @Test
    public void aPullAfterAShortListLetsTheListLoadMoreAgain() throws Exception {
        String s = logIn();
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = upload(s, "Clip " + i);
        }
        // Only 2 of the 12 videos are watched at first, so the first page comes back shorter than
        // ten rows.
        act(s, Arrays.copyOf(ids, 2), new String[0], new String[0]);
        MainActivity a = personalTab();
        ListView history = list(fragment(a), 0);
        waitRows(history, 2);
        // The other 10 watches exist only on the server until the pull. The refresh then shows a
        // first page of 10, and the scroll brings the last 2, for 12 in total.
        act(s, Arrays.copyOfRange(ids, 2, 12), new String[0], new String[0]);
        pull(a, 300);
        waitRows(history, 10);
        history.setSelection(history.getCount() - 1);
        waitRows(history, 12);
    }

    @Test
    public void aNextPageThatFailsKeepsTheRowsAndHidesTheFooter() throws Exception {
        act(logIn(), new String[] {"1001", "1002"}, new String[0], new String[0]);
        MainActivity a = personalTab();
        NewsListFragment history = fragment(a).historyFragment;
        ListView list = list(fragment(a), 0);
        waitRows(list, 2);
        // The end of the list was reached and the next page is on its way when the network fails.
        history.loadMoreLayout.setVisibility(View.VISIBLE);
        // Sets the footer and the flag by hand, in the same state the list is in while it waits
        // for a next page.
        history.loadingMore = true;
        // Calls the "up" callback's failure path directly. The request argument is null because
        // only the failure branch is exercised.
        new NewsLoadCallback(history, "up").onFailure(null, "timed out");
        assertTrue(list.isShown());
        // The two rows already loaded stay, and the footer and flag are reset so a later scroll
        // can try again.
        assertEquals(2, list.getCount() - 2);
        assertEquals(View.GONE, history.loadMoreLayout.getVisibility());
        assertFalse(history.loadingMore);
    }

    @Test
    public void tabsSwitchByTapOrSwipeAndStayOnScreenAsTheListScrolls() throws Exception {
        String[] all = {"1001", "1002", "1003", "1004", "1005", "1006"};
        // Six watches and six comments fill the comments list enough to scroll.
        act(logIn(), all, new String[0], all);
        MainActivity a = personalTab();
        PersonalFragment pf = fragment(a);
        ViewPager pager = (ViewPager) a.findViewById(R.id.tab_viewpager);

        swipe(a, -200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Favorites", text(a, R.id.header_title));
        a.findViewById(R.id.tab_evaluate).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Comments", text(a, R.id.header_title));

        ListView list = list(pf, 2);
        waitRows(list, 6);
        View tabBar = a.findViewById(R.id.tab_bar);
        list.setSelection(list.getCount() - 1);
        shadowOf(a.getMainLooper()).idle();
        // Only the user part slides away: the tabs and the search row stay at the top.
        int kept = a.getResources().getDimensionPixelSize(R.dimen.personal_tab_bar_offset);
        // The bar settles at kept minus its own height. For example, a 100 px bar with an offset
        // of 40 ends at -60, within half a pixel.
        assertEquals(kept - tabBar.getHeight(), tabBar.getTranslationY(), 0.5f);
        assertTrue(a.findViewById(R.id.tab_evaluate).isShown());
    }

    @Test
    public void searchKeepsTheMatchingRowsOfTheListUntilClosed() throws Exception {
        act(logIn(), new String[] {"1001", "1002", "1003"}, new String[0], new String[0]);
        MainActivity a = personalTab();
        ListView history = list(fragment(a), 0);
        waitRows(history, 3);

        // Of the three watched videos only "Green hills" contains "hills". Child 1 is checked
        // because child 0 is the header.
        search(a, "hills");
        assertEquals(1, history.getCount() - 2);
        assertEquals("Green hills", text(history.getChildAt(1), R.id.news_item_list_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_result_bar).getVisibility());
        assertEquals("hills", text(a, R.id.search_text));
        // Closing the search brings back all three rows and hides the result bar.
        a.findViewById(R.id.search_close).performClick();
        assertEquals(3, history.getCount() - 2);
        assertEquals(View.GONE, a.findViewById(R.id.search_result_bar).getVisibility());

        // Clearing the user name leaves the app logged out, so the next search on a fresh activity
        // is refused with a toast.
        App.userName = null;
        search(personalTab(), "hills");
        assertEquals("Please log in to search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithNoMatchShowsEmptyAndATabSwitchEndsTheSearch() throws Exception {
        act(logIn(), new String[] {"1001", "1002"}, new String[] {"1003"}, new String[0]);
        MainActivity a = personalTab();
        PersonalFragment pf = fragment(a);
        ListView history = list(pf, 0);
        waitRows(history, 2);
        // Both lists are loaded before searching, so the later counts come from filtering and not
        // from a late page.
        waitRows(list(pf, 1), 1);

        // An empty word does not start a search, so no result bar appears.
        search(a, "");
        assertEquals(View.GONE, a.findViewById(R.id.search_result_bar).getVisibility());
        search(a, "zebra");
        // With no match the list is hidden and the empty state text is shown in its place.
        assertFalse(history.isShown());
        assertTrue(pf.historyFragment.getView().findViewById(R.id.state_text_simple).isShown());
        // The search ends on the list where it was made.
        swipe(a, -200);
        assertEquals(View.GONE, a.findViewById(R.id.search_result_bar).getVisibility());
        // After the swipe, the history list, where the search was made, has its two rows back in
        // the adapter and is visible again.
        assertEquals(2, history.getAdapter().getCount() - 2);
        assertEquals(View.VISIBLE, history.getVisibility());
    }

    @Test
    public void shortOrLoggedOutPullsDoNotRefresh() throws Exception {
        MainActivity out = personalTab();
        pull(out, 300);
        // Logged out, even a 300 px pull leaves the state PREPARED.
        assertEquals(PullState.PREPARED, fragment(out).pullState);

        act(logIn(), new String[] {"1001"}, new String[0], new String[0]);
        final MainActivity a = personalTab();
        TestServer.idleUntil(() -> text(a, R.id.tab_history_count).equals("1"));
        PersonalFragment pf = fragment(a);
        // A 60 px pull is too short. Neither the state nor initRequested changes, while the 300 px
        // pull below starts a refresh.
        pull(a, 60);
        assertEquals(PullState.PREPARED, pf.pullState);
        assertFalse(pf.initRequested);
        pull(a, 300);
        assertEquals(PullState.REFRESHING, pf.pullState);
        assertTrue(pf.initRequested);
    }

    @Test
    public void anExpiredSessionLetsATapOnTheMessageOrTheNextPullAskAgain() throws Exception {
        String s = logIn();
        act(s, new String[] {"1001"}, new String[0], new String[0]);
        // An invalid session makes the first load fail. The wait then sees the request finished
        // (initRequested false) and the empty state on screen, with no user name.
        App.sessionId = "expired";
        final MainActivity a = personalTab();
        final PersonalFragment pf = fragment(a);
        final View empty = pf.historyFragment.getView().findViewById(R.id.state_text_simple);
        TestServer.idleUntil(() -> !pf.initRequested && empty.isShown());
        assertEquals("", text(a, R.id.username_text));

        App.sessionId = s;
        // With the real session restored, a tap on the empty message loads the one history row.
        // The pull then fills in the user name too.
        empty.performClick();
        waitRows(list(pf, 0), 1);
        pull(a, 300);
        TestServer.idleUntil(() -> text(a, R.id.username_text).equals(App.userName));
    }
}
