/*
 * Robolectric tests for the home page fragment of the main activity, run against the shared test
 * server. They cover the first load of adverts and news areas, pull-to-refresh driven by synthetic
 * touch events, pulls that must not refresh, and adverts that arrive after the page was left. They
 * also cover tapping a news row and the empty and error pages. The fragment's serverState flag and
 * networkState field, with whether its content view is shown, tell the tests when a load has
 * ended. The local HTTP server helpers here are reused by VideoDetailActivityTest to feed
 * callbacks chosen answers.
 */
package com.torridor.bte.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.TestServer;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Drags a finger from the list's top down by dy (negative: up). */
    static void pull(ListView list, float dy) {
        // Every event shares the same down time t; the event times step forward from it.
        long t = SystemClock.uptimeMillis();
        // A downward pull starts 5 px below the top and an upward one 5 px above the bottom, so
        // the finger starts inside the list; e.g. dy 1000 runs from y 5 to y 1005.
        float x = list.getWidth() / 2f, y = dy > 0 ? 5 : list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of dy/20 each, 50 ms apart; with dy 1000 each step is 50 px and the last
        // move lands at t + 1000.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        // The release comes 100 ms after the last move, at the pull's full distance.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static HomeFragment home(MainActivity activity) {
        return TestServer.fragment(activity, HomeFragment.class);
    }

    static boolean shown(HomeFragment f, int id) {
        // isShown is true only when the view and every ancestor are visible, so a hidden parent
        // page also makes this false.
        return f.getView().findViewById(id).isShown();
    }

    static void loaded(HomeFragment f) throws Exception {
        // A load has ended when no request is in flight, networkState is 0 and the content page is
        // the visible one.
        TestServer.idleUntil(() -> !f.serverState && f.networkState == 0 && shown(f, R.id.home_page_content));
    }

    @Test
    public void loadsAdvertsThenNewsAreas() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment f = home(activity);
        loaded(f);
        // These values come from the test server's data: three adverts with 1004 as the second,
        // and three news areas with Funny as the second.
        assertEquals(3, f.adList.size());
        assertEquals("1004", f.adList.get(1).getVideo_id());
        assertEquals(3, f.homePageAdapter.getCount());
        assertEquals("Funny", f.homePageDataList.get(1).getArea());
        assertEquals("Orange box", f.homePageDataList.get(1).getContent_list().get(0).getTitle());
        assertFalse(shown(f, R.id.state_first_loading_spinner));
        assertTrue(f.homeADView.isPlaying());
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment f = home(activity);
        loaded(f);
        // One more idle pass lets the list bind its rows before their text is read.
        TestServer.idleUntil(() -> true);
        // findViewById returns the first view with this id in the list, so this is the count on
        // the first news row.
        TextView views = (TextView) f.homePageListView.findViewById(R.id.hpv_text_vv);
        int before = Integer.parseInt(views.getText().toString());
        // Fetches video 1001 once outside the app. The assertion below expects the first row's
        // count to be one higher after the reload, so that row must show this video's count.
        TestServer.api("Video/getVideo", "video_id", "1001", "login_state", "false");

        // A 1000 px downward pull is past the release point, so letting go starts a reload at once
        // and sets serverState.
        pull(f.homePageListView, 1000);
        assertTrue(f.serverState);
        TestServer.idleUntil(() -> !f.serverState);
        TestServer.idleUntil(() -> true);
        views = (TextView) f.homePageListView.findViewById(R.id.hpv_text_vv);
        assertEquals(before + 1, Integer.parseInt(views.getText().toString()));
    }

    @Test
    public void aPullTakenBackOrCancelledDoesNotRefresh() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment f = home(activity);
        loaded(f);
        ListView list = f.homePageListView;
        // Child 0 is the pull header; its top padding while closed is the value it must return to.
        View header = list.getChildAt(0);
        int hidden = header.getPaddingTop();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Down past the point of release, then back up near the start before letting go.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten 40 px steps take the finger to y 405, past the release point; the next move
            // returns it to y 10, 5 px below where it started.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 5 + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, x, 10, 0));
        // Releasing near the start must neither reload nor leave the header open.
        assertFalse(f.serverState);
        assertEquals(hidden, header.getPaddingTop());

        // A pull that a parent takes over closes the header again.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_DOWN, x, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_MOVE, x, 60, 0));
        // A cancel after a 55 px drag must close the header without a reload.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_CANCEL, x, 60, 0));
        assertEquals(hidden, header.getPaddingTop());
        assertFalse(f.serverState);
    }

    @Test
    public void advertsThatArriveAfterThePageWasLeftShowWhenItComesBack() throws Exception {
        // Snapshots the springback threads that already exist, so the one the new page starts can
        // be told apart below.
        Set<Thread> before = TestServer.threads("springback");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment f = home(activity);
        Set<Thread> lists = TestServer.threadsSince(before, "springback");
        loaded(f);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // A pull asks for the adverts again; they are on their way when the user goes to the last tab.
        pull(f.homePageListView, 1000);
        assertTrue(f.serverState);
        // Jumping to page 3 without animation leaves the home page, which drops its advert view
        // while the request is still out.
        pager.setCurrentItem(3, false);
        assertTrue(f.homeADView == null);
        TestServer.idleUntil(() -> !f.serverState);
        // The list threads started with this page have ended once the page is left and its request
        // is done.
        assertTrue(TestServer.ended(lists));

        // Coming back must reload and play the adverts that arrived while the page was away.
        pager.setCurrentItem(0, false);
        loaded(f);
        assertTrue(f.homeADView.isPlaying());
    }

    @Test
    public void tappingANewsRowOpensItsVideo() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment f = home(activity);
        loaded(f);
        ListView list = f.homePageListView;
        // Selecting the row after the headers makes it the first visible child, so getChildAt(0)
        // below is the Funny area; its second item is expected to open video 1005.
        list.setSelection(list.getHeaderViewsCount() + 1);
        TestServer.idleUntil(() -> list.getFirstVisiblePosition() == list.getHeaderViewsCount() + 1);
        View funny = list.getChildAt(0).findViewById(R.id.news_area_list_item);
        ((ViewGroup) funny).getChildAt(1).findViewById(R.id.hpv_linear_item).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1005", started.getStringExtra("video_id"));
    }

    /** A server on 127.0.0.1 that answers a request for /i with bodies[i]; stop it after. */
    static HttpServer answering(String... bodies) throws Exception {
        // Port 0 lets the system pick a free port; url reads the real one back from the server
        // address.
        HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", ex -> {
            // The path after the slash is the index, e.g. /2 answers bodies[2]; a path that is not
            // a number throws in the handler.
            byte[] body = bodies[Integer.parseInt(ex.getRequestURI().getPath().substring(1))].getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        local.start();
        return local;
    }

    static String url(HttpServer local, int i) {
        return "http://127.0.0.1:" + local.getAddress().getPort() + "/" + i;
    }

    /** Sends one request through the app's client to url and hands the answer to the callback. */
    static void answer(HomeFragment f, String url, ApiCallback callback) throws Exception {
        // The empty parameters are sent to the given url; the wait ends once the callback has
        // swapped the content page for a state page.
        new ApiClient().postRequest(f.getActivity(), url, new RequestParams(), callback);
        TestServer.idleUntil(() -> !shown(f, R.id.home_page_content));
    }

    @Test
    public void businessErrorShowsEmptyPageAndFailureTheErrorPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment f = home(controller.get());
        loaded(f);
        // Index 0 answers stateCode false, index 1 a true state whose list is a number, and index
        // 2 a page that is not JSON.
        HttpServer local = answering("{\"stateCode\":\"false\"}", "{\"stateCode\":\"true\",\"list\":5}", "<html>Bad gateway</html>");
        String refused = url(local, 0), unparsable = url(local, 1), notJson = url(local, 2);
        int closed;
        // The socket is closed as soon as its port is read, so nothing listens there and a request
        // to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String unreachable = "http://127.0.0.1:" + closed + "/";
        try {
            // Each case is url, callback and the state button expected. A false stateCode gives
            // the empty page, while a failed connection or an unreadable answer gives the error
            // page.
            Object[][] cases = {
                    {refused, new HomeAdDataCallback(f), R.id.state_empty_button},
                    {refused, new HomeDataCallback(f), R.id.state_empty_button},
                    {unreachable, new HomeAdDataCallback(f), R.id.state_error_button},
                    {unreachable, new HomeDataCallback(f), R.id.state_error_button},
                    {unparsable, new HomeAdDataCallback(f), R.id.state_error_button},
                    {notJson, new HomeAdDataCallback(f), R.id.state_error_button}};
            for (Object[] c : cases) {
                int button = (Integer) c[2];
                answer(f, (String) c[0], (ApiCallback) c[1]);
                assertTrue(shown(f, button));
                // Pausing and resuming the activity must keep the same state page up rather than
                // reverting to content.
                controller.pause().resume();
                assertTrue(shown(f, button));
                assertFalse(shown(f, R.id.home_page_content));

                // As after a first load that failed: nothing to show, so the retry shows the loading page.
                f.homePageDataList.clear();
                // With no data kept, the retry must show the first-loading spinner and then load
                // all three areas from the test server.
                f.getView().findViewById(button).performClick();
                assertTrue(shown(f, R.id.state_first_loading_spinner));
                loaded(f);
                assertEquals(3, f.homePageAdapter.getCount());
            }
        } finally {
            // Stops at once with no delay, even when a case failed.
            local.stop(0);
        }
    }
}
