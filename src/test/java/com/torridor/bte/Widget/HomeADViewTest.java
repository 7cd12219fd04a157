/*
 * Tests the home banner. Inside MainActivity it must load three adverts from the stub server,
 * advance its pages by itself, and open VideoDetailActivity with the advert's video id when a
 * page's image is clicked. Built alone, its carousel threads must end on removeViewPager, and
 * setImageList followed by play must set it turning again.
 */
package com.torridor.bte.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torridor.bte.Home.VideoDetailActivity;
import com.torridor.bte.MainActivity;
import com.torridor.bte.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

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

    /**
     * Depth-first search of the view tree for the first HomeADView; null when there is none.
     */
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
        // The banner may not exist yet when setup returns, so both its presence and its three
        // images are awaited.
        TestServer.idleUntil(() -> banner(screen) != null && banner(screen).adPicList.size() == 3);
        HomeADView banner = banner(screen);
        int first = banner.adViewPager.getCurrentItem();
        // Two automatic advances in a row, with no input from the test.
        TestServer.idleUntil(() -> banner.adViewPager.getCurrentItem() == first + 1);
        TestServer.idleUntil(() -> banner.adViewPager.getCurrentItem() == first + 2);

        // The pager's item is folded onto the three images with % 3: with first 0 the item is 2,
        // page 2, and the expected id is 1006.
        int page = (first + 2) % 3;
        banner.adPicList.get(page).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new String[] {"1001", "1004", "1006"}[page], started.getStringExtra("video_id"));
    }

    @Test
    public void aBannerWithNoImagesLaysOutAndOneBuiltAgainTurnsWithItsImages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Threads named "carousel" before the constructor runs, so first holds only those it
        // started.
        Set<Thread> before = TestServer.threads("carousel");
        HomeADView banner = new HomeADView(activity);
        Set<Thread> first = TestServer.threadsSince(before, "carousel");
        activity.setContentView(banner);
        // Waits until layout has given the pager a width.
        TestServer.idleUntil(() -> banner.adViewPager.getWidth() > 0);

        // As the home page leaves it when its view goes, then given images again.
        banner.removeViewPager();
        // removeViewPager must end the carousel threads the constructor started.
        assertTrue(TestServer.ended(first));
        List<View> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            images.add(new ImageView(activity));
        }
        banner.setImageList(images, Arrays.asList("1001", "1004", "1006"), 0);
        assertEquals(2, banner.getChildCount());
        assertEquals(3, banner.adPicList.size());
        // Turning restarts from item 0, which setImageList was given, so item 1 shows that it
        // moves again.
        banner.play();
        TestServer.idleUntil(() -> banner.adViewPager.getCurrentItem() == 1);
    }
}
