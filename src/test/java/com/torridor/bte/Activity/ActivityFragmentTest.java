/*
 * Tests the activities tab of MainActivity against the local TestServer. The tab's list loads two
 * rows from the server, and tapping a row's image opens ActivityActivity, whose WebView loads a
 * page on that server. ActivityListCallback is then driven by hand to show the error and empty
 * panels, and each panel's refresh button is checked to reload the list.
 */
package com.torridor.bte.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.torridor.bte.App;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {

    private static String host;

    @BeforeClass
    public static void server() throws Exception {
        host = "http://" + TestServer.start();
    }

    /** The activities tab of a started app, once its list has loaded from the server. */
    private static ActivityFragment loadedTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_layout_1).performClick();
        ActivityFragment tab = TestServer.fragment(main, ActivityFragment.class);
        final ListView list = (ListView) tab.getView().findViewById(R.id.fragment_activity_view);
        // The tests expect exactly two rows once the server's answer is shown.
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        return tab;
    }

    /**
     * Robolectric only records a started activity, so the captured intent is started by hand and
     * its WebView's last loaded URL is returned.
     */
    private static String openedPage(MainActivity main, ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.imageview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebView web = (WebView) Robolectric.buildActivity(ActivityActivity.class, intent).setup().get()
                .findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void listsActivitiesAndOpensTheirPages() throws Exception {
        // This login state shows up as sessionid=s42 in the first page's URL only; the second
        // row's URL has no session parameter.
        App.userName = "demo";
        App.sessionId = "s42";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) loadedTab(main).getView().findViewById(R.id.fragment_activity_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(host + "/Activity/summer.html?sessionid=s42", openedPage(main, list, 0));
        assertEquals(host + "/Activity/contest.html", openedPage(main, list, 1));
    }

    @Test
    public void emptyAndErrorPanelsReload() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityFragment tab = loadedTab(main);
        final View list = tab.getView().findViewById(R.id.fragment_activity_view);
        View empty = tab.getView().findViewById(R.id.fragment_activity_empty);
        View error = tab.getView().findViewById(R.id.fragment_activity_error);

        // Each callback is called directly to force one state: a failure shows only the error
        // panel.
        new ActivityListCallback(tab).onFailure(new com.b.a.d.c("Connection refused", null), "Connection refused");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The refresh button tapped from the error state reloads from the server, and the loaded
        // list hides the error panel again.
        tab.getView().findViewById(R.id.fragment_activity_refresh2).performClick();
        TestServer.idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());

        // A success carrying an empty list shows only the empty panel.
        new ActivityListCallback(tab).onSuccess("{\"stateCode\":\"true\",\"list\":[]}");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        tab.getView().findViewById(R.id.fragment_activity_refresh1).performClick();
        TestServer.idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());

        // A stateCode of "false" counts as an error, so the error panel shows and the list hides.
        new ActivityListCallback(tab).onBusinessError("{\"stateCode\":\"false\"}");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
