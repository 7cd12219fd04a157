/*
 * Robolectric tests for the video detail screen, run against the shared test server. Each test
 * opens the screen with a video_id extra and waits until its requesting flag is false. It then
 * compares views with the JSON the server returns for the same video or comment. The tests cover
 * likes, collecting, comments and replies, comment likes, paging by pulls, sharing, downloading,
 * the player, the full comment screen, unreadable answers and teardown. Comments are posted by
 * freshly registered users, and likes and collects are made under whichever user logIn sets in
 * App.
 */
package com.torridor.bte.Home;

import static com.torridor.bte.TestServer.api;
import static com.torridor.bte.TestServer.imageResource;
import static com.torridor.bte.TestServer.logIn;
import static com.torridor.bte.TestServer.register;
import static com.torridor.bte.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.Service.DownloadService;
import com.torridor.bte.TestServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.sun.net.httpserver.HttpServer;
import com.torridor.bte.common.ApiCallback;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    static void postComments(String videoId, String text, int count) throws Exception {
        // The second element of register's result is sent as the session id, so these comments
        // come from a new user, not the logged-in one.
        String s = register()[1];
        for (int i = 0; i < count; i++) {
            // Texts are numbered from 0, e.g. count 11 posts Note 0 to Note 10.
            api("Video/comment", "session_id", s, "video_id", videoId, "comment_content", text + " " + i, "comment_id", "-1");
        }
    }

    /** The server's view of the video for the logged-in user. */
    static JSONObject video(String id) throws Exception {
        // Sending the logged-in session makes is_praise and is_collection reflect that user.
        return api("Video/getVideo", "video_id", id, "login_state", "true", "session_id", App.sessionId);
    }

    static JSONObject firstComment(String id) throws Exception {
        // Asks for one comment from the start of the list, which the tests expect to be the
        // newest.
        return api("Video/getCom", "video_id", id, "login_state", "true", "session_id", App.sessionId, "start", "0", "num", "1")
                .getJSONArray("list").getJSONObject(0);
    }

    static VideoDetailActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", id);
        // setup runs the activity through create, start and resume; settle then waits for the
        // loads it started.
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        settle(a);
        return a;
    }

    static void settle(VideoDetailActivity a) throws Exception {
        // Waits until no request is pending, then one more idle pass so the answer reaches the
        // views.
        TestServer.idleUntil(() -> !a.requesting);
        TestServer.idleUntil(() -> true);
    }

    static View row(VideoDetailActivity a, int position) {
        return TestServer.row(a.commentListView, position);
    }

    static void send(VideoDetailActivity a, String text) throws Exception {
        a.commentEdit.setText(text);
        // The send button is looked up from the edit box's root view, the comment dialog's window,
        // not the activity's.
        a.commentEdit.getRootView().findViewById(R.id.btn_dialog_send).performClick();
        settle(a);
    }

    @Test
    public void showsTheVideoThenItsFirstTenComments() throws Exception {
        // Eleven comments, but only ten are shown, led by the newest, Note 10.
        postComments("1002", "Note", 11);
        logIn();
        // Liked and collected before opening, so the screen must show both icons in their selected
        // state.
        api("Video/praise", "session_id", App.sessionId, "video_id", "1002", "is_praise", "true");
        api("Video/collect", "session_id", App.sessionId, "video_id", "1002", "is_collection", "true");
        VideoDetailActivity a = open("1002");

        assertEquals("Green hills", a.videoNameView.getText().toString());
        assertEquals(String.valueOf(video("1002").getInt("praise")), a.praiseCountView.getText().toString());
        assertEquals(R.drawable.praise, imageResource(a.praiseIcon));
        assertEquals(R.drawable.detail_collect_selected, imageResource(a.collectIcon));
        assertEquals(10, a.commentAdapter.getCount());
        assertEquals("Note 10", a.comments.get(0).getComment_content());
        assertEquals("Note 10", text(row(a, 0), R.id.content));
    }

    @Test
    public void likesAndUnlikesTheVideo() throws Exception {
        logIn();
        VideoDetailActivity a = open("1004");
        int before = a.praiseCount;

        // The count and icon change on click, before the server answers; settle then lets the
        // request finish before the server is checked.
        a.praiseIcon.performClick();
        assertEquals(String.valueOf(before + 1), a.praiseCountView.getText().toString());
        assertEquals(R.drawable.ic_praise_selected, imageResource(a.praiseIcon));
        settle(a);
        assertEquals(before + 1, video("1004").getInt("praise"));
        assertEquals("true", video("1004").getString("is_praise"));

        a.praiseIcon.performClick();
        assertEquals(R.drawable.ic_praise, imageResource(a.praiseIcon));
        settle(a);
        assertEquals(before, video("1004").getInt("praise"));

        // With no user name the screen treats the user as logged out: it shows a toast and leaves
        // the count alone.
        App.userName = null;
        a.praiseIcon.performClick();
        assertEquals(a.getString(R.string.toast_please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), a.praiseCountView.getText().toString());
    }

    @Test
    public void collectsAndUncollectsTheVideo() throws Exception {
        logIn();
        VideoDetailActivity a = open("1005");
        View collect = a.findViewById(R.id.video_collect_layout);

        collect.performClick();
        assertEquals(R.drawable.ic_collect_selected, imageResource(a.collectIcon));
        assertEquals(a.getString(R.string.toast_follow_sucess), ShadowToast.getTextOfLatestToast());
        settle(a);
        assertEquals("true", video("1005").getString("is_collection"));

        collect.performClick();
        assertEquals(R.drawable.ic_collect_normal, imageResource(a.collectIcon));
        assertEquals(a.getString(R.string.toast_cancel_follow_sucess), ShadowToast.getTextOfLatestToast());
        settle(a);
        assertEquals("false", video("1005").getString("is_collection"));
    }

    @Test
    public void writesCommentsAndReplies() throws Exception {
        logIn();
        VideoDetailActivity a = open("1006");
        a.findViewById(R.id.video_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Text of only spaces is rejected with a toast and the dialog stays open.
        send(a, "  ");
        assertEquals(a.getString(R.string.toast_content_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        send(a, "First!");
        assertFalse(dialog.isShowing());
        assertEquals(App.userName, text(row(a, 0), R.id.nickname));
        assertEquals("First!", text(row(a, 0), R.id.content));
        assertEquals("First!", firstComment("1006").getString("comment_content"));

        // The reply button on a comment makes the next send a reply to its author, shown in the
        // hint.
        row(a, 0).findViewById(R.id.ll_comment_bn).performClick();
        assertEquals(a.getString(R.string.hint_reply) + " " + App.userName, a.commentEdit.getHint().toString());
        send(a, "Thanks");
        View replies = row(a, 0).findViewById(R.id.list_item_recomment);
        assertEquals("Thanks", text(replies, R.id.altiv_text_content));

        // Tapping a reply makes the next send answer that reply, so the second reply's name line
        // reads name, return word, name.
        replies.findViewById(R.id.altiv_linear_item).performClick();
        send(a, "Welcome");
        View second = ((ViewGroup) row(a, 0).findViewById(R.id.list_item_recomment)).getChildAt(1);
        String name = App.userName;
        assertEquals(name + " " + a.getString(R.string.recomment_return) + " " + name, text(second, R.id.altiv_text_name));
        assertEquals("Welcome", text(second, R.id.altiv_text_content));
        JSONObject reply = firstComment("1006").getJSONArray("recomment_list").getJSONObject(1);
        assertEquals("Welcome", reply.getString("recomment_content"));
        assertEquals(name, reply.getString("recomment_return_name"));
    }

    @Test
    public void likesAndUnlikesAComment() throws Exception {
        logIn();
        postComments("1001", "Note", 1);
        VideoDetailActivity a = open("1001");

        row(a, 0).findViewById(R.id.ll_praise_bn).performClick();
        // Polls the server's comment count, since the click sends its request without changing
        // requesting.
        TestServer.idleUntil(() -> firstComment("1001").getInt("praise") == 1);
        assertEquals("1", text(row(a, 0), R.id.bt_praise));
        assertEquals(R.drawable.icon_praise_on, imageResource(row(a, 0).findViewById(R.id.iv_bt_praise)));
        assertEquals("true", firstComment("1001").getString("is_praise"));

        row(a, 0).findViewById(R.id.ll_praise_bn).performClick();
        TestServer.idleUntil(() -> firstComment("1001").getInt("praise") == 0);
        assertEquals("0", text(row(a, 0), R.id.bt_praise));
        assertEquals(R.drawable.icon_praise_off, imageResource(row(a, 0).findViewById(R.id.iv_bt_praise)));
    }

    @Test
    public void pullsCommentsDownToRefreshAndUpForMore() throws Exception {
        postComments("1003", "Note", 11);
        VideoDetailActivity a = open("1003");
        assertEquals(10, a.commentAdapter.getCount());
        // Posted after the first page was loaded, so only a refresh can show it.
        postComments("1003", "Fresh", 1);

        // A downward pull reloads the first page, putting Fresh 0 on top and keeping ten rows.
        HomeFragmentTest.pull(a.commentListView, 1000);
        assertTrue(a.requesting);
        settle(a);
        assertEquals("Fresh 0", a.comments.get(0).getComment_content());
        assertEquals(10, a.commentAdapter.getCount());

        // An upward pull starting near the bottom asks for the next page; the expected count is
        // the total capped at 20, e.g. 12 comments give 12 rows.
        HomeFragmentTest.pull(a.commentListView, -2000);
        assertTrue(a.requesting);
        settle(a);
        assertEquals(Math.min(20, api("Video/getCom", "video_id", "1003", "num", "100").getJSONArray("list").length()),
                a.commentAdapter.getCount());
    }

    @Test
    public void shareOpensTheSendDialogWithLinkAndName() throws Exception {
        logIn();
        VideoDetailActivity a = open("1002");
        a.findViewById(R.id.ib_video_share).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The share button's click listener holds the link and title; field reads them
        // reflectively.
        Object send = shadowOf((View) dialog.findViewById(R.id.about_share_qq_first)).getOnClickListener();
        assertEquals(video("1002").getString("share_url"), field(send, "url"));
        assertEquals("Green hills", field(send, "title"));
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the listener's own class, not its superclasses, and
        // throws if the field is absent.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void downloadJoinsTheListOnce() throws Exception {
        VideoDetailActivity a = open("1004");
        // The download list is shared across tests, so the check is against its size before the
        // click.
        int before = App.downloadList.size();
        a.findViewById(R.id.ib_video_download).performClick();
        // The download must be confirmed in a dialog before it joins the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_yesview).performClick();

        assertEquals(before + 1, App.downloadList.size());
        DownloadContent d = App.downloadList.get(before);
        // The tag is bte_ followed by the video id; 1004 is named Orange box in the server data.
        assertEquals("bte_1004", d.getVideoTag());
        assertEquals("Orange box", d.getVideoName());
        assertEquals(a.getString(R.string.add_to_download_succ), ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());

        // A second click for the same video only shows a toast and adds nothing.
        a.findViewById(R.id.ib_video_download).performClick();
        assertEquals(a.getString(R.string.toast_already_downlaod), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, App.downloadList.size());
    }

    @Test
    public void playerPlaysPausesSeeksAndGoesFullScreen() throws Exception {
        VideoDetailActivity a = open("1005");
        VideoView view = (VideoView) a.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(view);
        ImageView play = (ImageView) a.findViewById(R.id.play_button);

        play.performClick();
        assertEquals(api("Video/getVideo", "video_id", "1005", "login_state", "false").getString("video_url"), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(R.drawable.play_control_btn_stop, imageResource(play));
        // The shadow player has no real media, so the test sets a 10000 ms duration and calls the
        // prepared listener itself; the screen then copies the duration into the seek bar.
        player.setDuration(10000);
        player.getOnPreparedListener().onPrepared(null);
        SeekBar seek = (SeekBar) a.findViewById(R.id.seek_bar);
        TestServer.idleUntil(() -> seek.getMax() == 10000);
        // SeekBar's default key step is max/20, so one right press moves 10000/20 = 500 and the
        // screen seeks the player there.
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(500, view.getCurrentPosition());

        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(R.drawable.play_control_btn_play, imageResource(play));

        // Each tap on the full screen button toggles between landscape and portrait.
        a.findViewById(R.id.fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.findViewById(R.id.fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void moreCommentsOpensTheCommentScreen() throws Exception {
        VideoDetailActivity a = open("1001");
        row(a, 0).findViewById(R.id.bt_reply).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());

        // Builds the comment screen from the intent just captured; its left button must finish it.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        assertEquals(comments.getString(R.string.title_comment), text(comments.getWindow().getDecorView(), R.id.title));
        comments.findViewById(R.id.left_button).performClick();
        assertTrue(comments.isFinishing());
    }

    @Test
    public void anAnswerThatCannotBeReadEndsTheLoadOnTheErrorView() throws Exception {
        VideoDetailActivity a = open("1001");
        String video = api("Video/getVideo", "video_id", "1001", "login_state", "false").toString();
        // Answer 0 is a true state with only a name, answer 1 the real video JSON with praise
        // turned into a string, e.g. "praise":12 becomes "praise":"many", and answer 2 a list that
        // is a number.
        HttpServer local = HomeFragmentTest.answering("{\"stateCode\":\"true\",\"video_name\":\"Red morning\"}",
                video.replaceFirst("\"praise\":\\d+", "\"praise\":\"many\""), "{\"stateCode\":\"true\",\"list\":5}");
        try {
            ApiCallback[] callbacks = {new VideoDetailInfoCallback(a, "initialize"),
                    new VideoDetailInfoCallback(a, "initialize"), new CommentListCallback(a, "initialize")};
            for (int i = 0; i < callbacks.length; i++) {
                // Recreates a load in flight before each answer: list shown, requesting set,
                // loading dialog up.
                a.stateView.showList();
                a.requesting = true;
                a.loadingDialog.show();
                new ApiClient().postRequest(a, HomeFragmentTest.url(local, i), new RequestParams(), callbacks[i]);
                // Each unreadable answer must still clear requesting, close the dialog and show
                // the retry text.
                TestServer.idleUntil(() -> !a.requesting);
                assertFalse(a.loadingDialog.isShowing());
                assertEquals("Loading failed. Tap to retry.", text(a, R.id.state_text));
            }
        } finally {
            local.stop(0);
        }
    }

    @Test
    public void closingTheScreenStopsThePlayerAndEndsItsThreads() throws Exception {
        // Snapshots existing threads by name so the ones this screen starts can be found after it
        // opens.
        String[] names = {"springback", "progress", "visible"};
        List<Set<Thread>> threads = new ArrayList<>();
        for (String name : names) {
            threads.add(TestServer.threads(name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", "1003");
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity a = controller.get();
        settle(a);
        for (int i = 0; i < names.length; i++) {
            // Opening the screen must start exactly one new thread of each name.
            threads.set(i, TestServer.threadsSince(threads.get(i), names[i]));
            assertEquals(names[i], 1, threads.get(i).size());
        }
        // Playing registers one sensor listener, which teardown must remove.
        a.findViewById(R.id.play_button).performClick();
        SensorManager sensors = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Running the full teardown must stop the player, unregister the sensor listener and end
        // every thread the screen started.
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) a.findViewById(R.id.video_view)).getCurrentVideoState());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        for (Set<Thread> started : threads) {
            assertTrue(TestServer.ended(started));
        }
    }
}
