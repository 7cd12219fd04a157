/*
 * Shares through two dialogs, one from SsoShareActivity for an image file and one from
 * DialogUtils.createSendDialog for a video link. It reads what was asked to be sent from the
 * Robolectric log tags WXAPI and UMSocialService. Without the package that installWeChat
 * registers, those buttons only show the text_uninstall_wx toast and log nothing. With it, the two
 * first buttons log scene 0 and 1, and the others log posts to QQ or QZONE. The stub server starts
 * once for the class.
 */
package com.torridor.bte.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.torridor.bte.R;
import com.torridor.bte.TestServer;
import com.torridor.bte.Unity.SsoShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    private static void installWeChat(Activity activity) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the package with the shadow package manager, so the activity's package manager
        // reports it installed.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    /** What the WeChat and Umeng stand-ins were last asked to send under the tag. */
    private static String lastSent(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Null when nothing was logged under the tag, otherwise the latest message.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static void tap(Dialog dialog, int id) {
        // Asserting first makes a tap on a dismissed dialog fail the test, rather than click a
        // hidden view.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void playerImageGoesToWeChatOrQQ() throws Exception {
        File shot = new File(Environment.getExternalStorageDirectory(), "shot.png");
        // A 40 by 30 image, the size that reappears as "bitmap 40x30" in the expected post.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
        ActivityController<SsoShareActivity> controller = Robolectric.buildActivity(SsoShareActivity.class,
                new Intent().putExtra("IMAGE_URL", shot.getPath())).setup();
        SsoShareActivity sso = controller.get();
        // setup() shows the share dialog by itself.
        Dialog dialog = ShadowDialog.getLatestDialog();

        tap(dialog, R.id.about_share_qq_first);
        assertEquals(sso.getString(R.string.text_uninstall_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastSent("WXAPI"));
        // The dialog is dismissed even though nothing could be sent.
        assertFalse(dialog.isShowing());

        installWeChat(sso);
        // Each tap dismisses the dialog, so it is shown again before the next one.
        dialog.show();
        tap(dialog, R.id.about_share_qq_first);
        assertTrue(lastSent("WXAPI"), lastSent("WXAPI").matches(".*scene=0, .*media=WXImageObject"));
        dialog.show();
        tap(dialog, R.id.about_share_qq_second);
        assertTrue(lastSent("WXAPI"), lastSent("WXAPI").matches(".*scene=1, .*media=WXImageObject"));
        dialog.show();
        tap(dialog, R.id.about_share_wechat_image);
        // The image share carries no text or URL.
        assertEquals("com.umeng.share: post to QQ: title=BTE, text=null, url=null, image=bitmap 40x30",
                lastSent("UMSocialService"));
        tap(dialog, R.id.about_share_cancel);
        assertFalse(dialog.isShowing());
        // Back from the app that took the share, the screen closes.
        controller.pause().stop().restart();
        assertTrue(sso.isFinishing());
    }

    @Test
    public void videoLinkGoesToWeChatQQOrQZone() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = DialogUtils.createSendDialog(screen, "http://bte.example/v/7", "Falls");
        // The dialog has to be shown before its first tap.
        dialog.show();
        tap(dialog, R.id.about_share_qq_second);
        assertEquals(screen.getString(R.string.text_uninstall_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastSent("WXAPI"));

        installWeChat(screen);
        dialog.show();
        tap(dialog, R.id.about_share_qq_first);
        assertTrue(lastSent("WXAPI"), lastSent("WXAPI").matches(".*scene=0, title=Falls, .*media=WXVideoObject"));
        dialog.show();
        tap(dialog, R.id.about_share_qq_second);
        assertTrue(lastSent("WXAPI"), lastSent("WXAPI").matches(".*scene=1, title=Falls, .*media=WXVideoObject"));
        // The link share sends the default player photo resource, logged as its id in hex.
        String image = "image=resource 0x" + Integer.toHexString(R.drawable.exhibition_hall_player_default_photo);
        dialog.show();
        tap(dialog, R.id.about_share_wechat_image);
        assertEquals("com.umeng.share: post to QQ: title=BTE, text=Falls, url=http://bte.example/v/7, " + image,
                lastSent("UMSocialService"));
        dialog.show();
        tap(dialog, R.id.about_share_wechat_second);
        assertEquals("com.umeng.share: post to QZONE: title=BTE, text=Falls, url=http://bte.example/v/7, " + image,
                lastSent("UMSocialService"));
        // The last tap dismisses the dialog as well.
        assertFalse(dialog.isShowing());
    }
}
