package com.torridor.bte.Widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.bte.Home.VideoDetailActivity;
import com.torridor.bte.MainActivity;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeADViewTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    static HomeADView banner(View view) {
        if (view instanceof HomeADView) {
            return (HomeADView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HomeADView found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void turnsByItselfAndOpensTheAdvertsVideo() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        TestServer.idleUntil(() -> banner(screen) != null && banner(screen).adPicList.size() == 3);
        HomeADView banner = banner(screen);
        int first = banner.adViewPager.getCurrentItem();
        TestServer.idleUntil(() -> banner.adViewPager.getCurrentItem() == first + 1);
        TestServer.idleUntil(() -> banner.adViewPager.getCurrentItem() == first + 2);

        int page = (first + 2) % 3;
        banner.adPicList.get(page).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new String[] {"1001", "1004", "1006"}[page], started.getStringExtra("video_id"));
    }
}
