/*
 * Checks that MainActivity starts on the first of four pager pages with its third tab present. It
 * also round-trips App's download and upload lists through their save and load calls, asserting
 * every field set before saving.
 */
package com.torridor.bte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.Serializable.UploadContent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; the address it returns is not used here.
        TestServer.start();
    }

    @Test
    public void startsWithFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.main_tab_layout_3));
    }

    @Test
    public void savedListsLoadBack() {
        // An activity is set up before App's save and load calls run; the activity itself is not
        // kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        DownloadContent download = new DownloadContent();
        download.setVideoName("Falls");
        download.setVideoTag("bte_1");
        download.setVideoUrl("/sdcard/Download/bte_1.bte");
        download.setDownloadState(App.STATUS_PAUSE);
        download.setCurrentSize(120);
        download.setMaxSize(4000);
        App.downloadList = new ArrayList<DownloadContent>();
        App.downloadList.add(download);
        UploadContent upload = new UploadContent();
        upload.setVideoName("Mine");
        upload.setFileAbsolutePath("/sdcard/Video/a.mp4");
        upload.setUploadState(App.STATUS_WAITING);
        upload.setVid("v9");
        upload.setMaxSize(900);
        upload.setDelete(true);
        App.uploadList = new ArrayList<UploadContent>();
        App.uploadList.add(upload);

        App.saveDownloads();
        App.saveUploads();
        // Clearing both lists means the values checked below can only come from what was saved.
        App.downloadList = null;
        App.uploadList = null;
        App.loadDownloads();
        App.loadUploads();

        // Every field set above is checked, so one dropped by save or load fails the test.
        assertEquals(1, App.downloadList.size());
        DownloadContent d = App.downloadList.get(0);
        assertEquals("Falls", d.getVideoName());
        assertEquals("bte_1", d.getVideoTag());
        assertEquals("/sdcard/Download/bte_1.bte", d.getVideoUrl());
        assertEquals(App.STATUS_PAUSE, d.getDownloadState());
        assertEquals(120, d.getCurrentSize());
        assertEquals(4000, d.getMaxSize());
        assertEquals(1, App.uploadList.size());
        UploadContent u = App.uploadList.get(0);
        assertEquals("Mine", u.getVideoName());
        assertEquals("/sdcard/Video/a.mp4", u.getFileAbsolutePath());
        assertEquals(App.STATUS_WAITING, u.getUploadState());
        assertEquals("v9", u.getVid());
        assertEquals(900, u.getMaxSize());
        assertEquals(true, u.isDelete());
    }
}
