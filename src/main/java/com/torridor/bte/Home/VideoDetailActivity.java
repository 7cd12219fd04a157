/*
 * Shows one video with its player, like, favourite, share, download and comment controls above a
 * pull-to-refresh comment list. onCreate reads the video id from the Intent, measures the screen
 * and builds the comment list and loading dialog. initView then wires the views and calls
 * initData, which requests the video details. Comment pages come from requestComments with a mode
 * of refresh, down or up. Each request sets requesting, and onClick ignores like, favourite and
 * send taps while it is true. replyPosition and replyIndex, set when the comment dialog opens,
 * decide which comment a new post answers.
 */
package com.torridor.bte.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.Comment;
import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.TitleBarActivity;
import com.torridor.bte.Widget.PullToRefreshListView.PullToRefreshListView;
import com.torridor.bte.adapter.CommentAdapter;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.ListStateView;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.Refreshable;
import com.torridor.bte.listener.SelectionListener;
import com.torridor.bte.util.DensityUtils;
import com.torridor.bte.util.DialogUtils;
import com.torridor.bte.util.LogUtils;
import com.torridor.bte.util.StorageUtils;
import com.torridor.bte.util.ToastUtils;
import com.torridor.bte.util.VideoPlayer;
import com.torridor.bte.common.ApiUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VideoDetailActivity extends TitleBarActivity implements View.OnClickListener, Refreshable, DataInitializer,
        SelectionListener {

    private static final String TAG = "VideoDetailActivity";

    InputMethodManager inputMethodManager;

    /**
     * 视频ID
     */
    private String videoId;

    /**
     * Compared with each App.downloadList entry's tag in prepareDownload to find a local copy.
     */
    String videoTag;

    EditText commentEdit;

    private Button sendButton;

    private VideoPlayer videoPlayer;

    private Dialog commentDialog;

    private Dialog shareDialog;

    /**
     * 是否正在向网络请求数据
     */
    boolean requesting;

    /**
     * 访问网络的帮手，负责发送请求
     */
    private ApiClient httpClient;

    CommentAdapter commentAdapter;

    /**
     * Shared with commentAdapter. replyPosition indexes into it, and its size is the start offset
     * when loading more.
     */
    List<Comment> comments;

    /**
     * 是否收藏
     */
    boolean collected;

    /**
     * 是否已经下载本视频
     */
    boolean downloaded;

    /**
     * 是否已点赞
     */
    boolean praised;

    /**
     * 视频分享的路径
     */
    String shareUrl;

    /**
     * 分享标题
     */
    String shareTitle;

    /**
     * 视频名称
     */
    String videoName;

    /**
     * Starts at -1 in onCreate. Each like toggle in onClick moves it by one and shows it at once.
     */
    int praiseCount;

    /**
     * 回复的父评论位置
     */
    int replyPosition;

    /**
     * 回复的子评论位置
     */
    int replyIndex;

    TextView videoNameView;

    /**
     * 控件：点赞数量
     */
    TextView praiseCountView;

    PullToRefreshListView commentListView;

    ImageView praiseIcon;

    ImageView collectIcon;

    /**
     * The video's address from the server, or its downloaded file once it is in the download list
     */
    String videoPath;

    ListStateView stateView;

    private RelativeLayout playerContainer;

    Dialog loadingDialog;

    Dialog downloadDialog;

    private int screenWidth;

    private int screenHeight;

    /**
     * Player box height: 600/1920 of the screen height, so a 1920-pixel screen gives 600 and a
     * 1280-pixel screen gives 400.
     */
    private int playerHeight;

    /**
     * 请求视频评论列表
     */
    void requestComments(Object obj) {
        // A null mode sends nothing. The refresh mode also shows the loading dialog.
        if (obj != null) {
            requesting = true;
            if (obj.equals("refresh")) {
                loadingDialog.show();
            }

            RequestParams params = new RequestParams();

            params.putParam("video_id", videoId);
            // The login flag is sent as text either way; only logged-in users add their session
            // id.
            if (App.isLoggedIn()) {
                params.putParam("login_state", "true");
                params.putParam("session_id", App.sessionId);
            } else {
                params.putParam("login_state", "false");
            }
            // The up mode continues after the comments already held (20 held gives start 20).
            // Every other mode starts from 0. Each page asks for 10.
            if (obj.equals("up")) {
                params.putParam("start", comments.size());
            } else {
                params.putParam("start", 0);
            }
            params.putParam("num", 10);

            httpClient.postRequest(this, ApiUrls.COMMENT_URL, params, new CommentListCallback(this, obj));
        }
    }

    /**
     * 发表评论
     */
    private void sendComment(String content) {
        loadingDialog.show();
        requesting = true;

        RequestParams params = new RequestParams();
        params.putParam("session_id", App.sessionId);
        params.putParam("video_id", videoId);
        params.putParam("comment_content", content);
        // comment_id picks the target. With both indexes at -1 it is a new top-level comment. With
        // only replyIndex at -1 it replies to comments[replyPosition]. Otherwise it replies to
        // sub-comment replyIndex in that comment's recomment list.
        if (replyPosition == -1 && replyIndex == -1) {
            params.putParam("comment_id", "-1");
        } else if (replyIndex == -1) {
            params.putParam("comment_id", comments.get(replyPosition).getComment_id());
        } else {
            params.putParam("comment_id", comments.get(replyPosition).getRecomment_list().get(replyIndex)
                    .getRecomment_id());
        }

        // The content also goes to the callback along with this activity.
        httpClient.postRequest(this, ApiUrls.COMMENT_POST_URL, params, new CommentSubmitCallback(this, content));
    }

    /**
     * 点赞
     */
    private void requestPraise(String isPraise) {
        // isPraise is the new state as text, "true" or "false", because onClick has already
        // flipped praised.
        requesting = true;

        RequestParams params = new RequestParams();
        params.putParam("session_id", App.sessionId);
        params.putParam("video_id", videoId);
        params.putParam("is_praise", isPraise);

        httpClient.postRequest(this, ApiUrls.PRAISE_URL, params, new VideoPraiseCallback(this));
    }

    /**
     * 视频收藏
     */
    private void requestCollect(final String isCollect) {
        // isCollect is likewise the already-flipped collected state as text.
        requesting = true;

        RequestParams params = new RequestParams();
        params.putParam("session_id", App.sessionId);
        params.putParam("video_id", videoId);
        params.putParam("is_collection", isCollect);

        httpClient.postRequest(this, ApiUrls.COLLECT_URL, params, new VideoCollectCallback(this));
    }

    /**
     * 创建评论框
     */
    private void initCommentDialog() {
        // Builds the bottom, full-width input dialog used for both new comments and replies. Its
        // send button routes to onClick.
        commentDialog = new Dialog(this, R.style.color_dialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_comment, null);
        commentEdit = (EditText) view.findViewById(R.id.dialog_comment_content);
        sendButton = (Button) view.findViewById(R.id.btn_dialog_send);

        commentDialog.setContentView(view);
        sendButton.setOnClickListener(this);

        Window dialogWindow = commentDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = display.getWidth();

        dialogWindow.setAttributes(p);
    }

    /**
     * 创建分享框
     */
    private void initShareDialog() {
        // Builds a bottom, full-width dialog from the share layout, sized the same way as the
        // comment dialog.
        shareDialog = new Dialog(this, R.style.color_dialog);

        View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
        shareDialog.setContentView(view);

        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = display.getWidth();

        dialogWindow.setAttributes(p);
    }

    /**
     * Any download entry whose tag equals videoTag marks the video downloaded and points videoPath
     * at <tag>.bte in the Download directory. Otherwise videoPath keeps its current value, and the
     * player receives whichever path results.
     */
    final void prepareDownload() {
        for (DownloadContent dc : App.downloadList) {
            if (dc.getVideoTag().equals(videoTag)) {
                downloaded = true;
                videoPath = StorageUtils.getOrCreateDir("Download").getAbsolutePath() + File.separator
                        + dc.getVideoTag() + ".bte";
            }
        }

        videoPlayer.setVideoPath(videoPath);
    }

    @Override
    public void refresh() {
        // Only rereads video_id from the launching Intent. onCreate calls it before anything uses
        // videoId.
        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
    }

    /**
     * 点击评论父评论回调
     */
    @Override
    public void onSelected(int position) {
        // Opens the dialog as a reply to top-level comment position, with that author's name in
        // the hint. replyIndex -1 marks a reply to the parent itself, and the keyboard task runs
        // on a Timer 100 ms later.
        commentDialog.show();
        commentEdit.setText("");
        commentEdit.setHint(getString(R.string.hint_reply)
                + " "
                + comments.get(position).getComment_name());
        replyPosition = position;
        replyIndex = -1;
        new Timer().schedule(new ShowCommentReplyKeyboardTask(this), 100);
    }

    /**
     * 点击评论子评论回调
     */
    @Override
    public void onChildSelected(int fatherPosition, int position) {
        // Same as onSelected, but targets sub-comment position under fatherPosition, so both
        // indexes reach sendComment.
        commentDialog.show();
        commentEdit.setText("");
        commentEdit.setHint(getString(R.string.hint_reply)
                + " "
                + comments.get(fatherPosition).getRecomment_list().get(position).getRecomment_name());
        replyPosition = fatherPosition;
        replyIndex = position;
        new Timer().schedule(new ShowRecommentReplyKeyboardTask(this), 100);
    }

    @Override
    protected void initView() {
        commentListView = (PullToRefreshListView) findViewById(R.id.video_comments);
        videoNameView = (TextView) findViewById(R.id.video_view_count);
        praiseCountView = (TextView) findViewById(R.id.video_praise_count);
        playerContainer = (RelativeLayout) findViewById(R.id.player_container);

        praiseIcon = (ImageView) findViewById(R.id.ib_video_like);
        collectIcon = (ImageView) findViewById(R.id.ib_video_collect);
        ImageView shareIcon = (ImageView) findViewById(R.id.ib_video_share);
        ImageView downloadIcon = (ImageView) findViewById(R.id.ib_video_download);
        LinearLayout collectLayout = (LinearLayout) findViewById(R.id.video_collect_layout);
        TextView commentIcon = (TextView) findViewById(R.id.video_comment);

        stateView = new ListStateView(this, commentListView, this);
        stateView.showList();

        ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
        // Example: a 1920-pixel-tall screen gives 1920 * 600 / 1920 = 600. screenHeight must
        // already be set, which onCreate does before calling initView.
        playerHeight = (screenHeight * 600) / 1920;
        lp.height = playerHeight;
        playerContainer.setLayoutParams(lp);

        videoPlayer = new VideoPlayer(this, playerContainer);
        // The player gets the full screen size plus its own box size, so it can switch between the
        // box and full screen.
        videoPlayer.setup(screenWidth, screenHeight, screenWidth, playerHeight, this);

        commentListView.setAdapter(commentAdapter);
        commentListView.setFooterLoadingPermission(false);
        // videoId is available here because refresh ran at the start of onCreate.
        commentAdapter.setVideoId(videoId);

        praiseIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentIcon.setOnClickListener(this);

        commentListView.setOnDownToRefreshListener(new VideoDetailRefreshListener(this));
        commentListView.setOnUpToRefreshListener(new VideoDetailLoadMoreListener(this));

        initCommentDialog();

        // "initialize" is neither down nor up, so initData takes the video-details path.
        initData("initialize");
    }

    @Override
    public void initData(Object obj) {
        // down and up go straight to requestComments. Any other value fetches the video details
        // with the same login parameters and passes the mode on to VideoDetailInfoCallback.
        if (obj.equals("down") || obj.equals("up")) {
            requestComments(obj);
        } else {
            requesting = true;

            loadingDialog.show();

            RequestParams params = new RequestParams();
            params.putParam("video_id", videoId);
            if (App.isLoggedIn()) {
                params.putParam("login_state", "true");
                params.putParam("session_id", App.sessionId);
            } else {
                params.putParam("login_state", "false");
            }

            httpClient
                    .postRequest(this, ApiUrls.VIDEO_URL, params, new VideoDetailInfoCallback(this, obj));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_video_like:
                // Ignored while a request is out. Logged-out users get a toast. Otherwise praised,
                // the count and the icon flip before sending, so the screen changes at once, and
                // the request carries the new state.
                if (!requesting) {
                    if (!App.isLoggedIn()) {
                        ToastUtils.showToast(this, getString(R.string.toast_please_login));
                    } else {
                        praised = !praised;
                        if (praised) {
                            praiseCount++;
                            praiseCountView.setText("" + praiseCount);
                            praiseIcon.setImageResource(R.drawable.ic_praise_selected);
                        } else {
                            praiseCount--;
                            praiseCountView.setText("" + praiseCount);
                            praiseIcon.setImageResource(R.drawable.ic_praise);
                        }

                        requestPraise("" + praised);
                    }
                }
                break;

            case R.id.ib_video_share:
                if (!App.isLoggedIn()) {
                    ToastUtils.showToast(this, getString(R.string.toast_please_login));
                } else {
                    // A missing or empty shareUrl means the details have not arrived, so the user
                    // is asked to retry.
                    if (shareUrl == null || shareUrl.equals(""))
                        ToastUtils.showToast(this, getString(R.string.toast_retry_operation));
                    else {
                        LogUtils.error(TAG, videoPath);
                        LogUtils.error(TAG, shareUrl);
                        DialogUtils.createSendDialog(this, shareUrl, shareTitle).show();

                    }
                }

                break;

            case R.id.ib_video_download:
                // A video already found in the download list only gets a toast. Otherwise a
                // confirm dialog is built whose listener receives this activity.
                if (downloaded) {
                    ToastUtils.showToast(this, getString(R.string.toast_already_downlaod));
                } else {
                    downloadDialog = DialogUtils.createConfirmDialog(this, R.string.hint_confirm_download,
                            new DownloadClickListener(this));

                }

                break;

            case R.id.video_collect_layout:
                // Works like the like button: the state and icon flip first, with a toast, and
                // then the new state is sent.
                if (!requesting) {
                    if (!App.isLoggedIn()) {
                        ToastUtils.showToast(this, getString(R.string.toast_please_login));
                    } else {
                        collected = !collected;
                        if (collected) {
                            collectIcon.setImageResource(R.drawable.ic_collect_selected);
                            ToastUtils.showToast(this, getString(R.string.toast_follow_sucess));
                        } else {
                            collectIcon.setImageResource(R.drawable.ic_collect_normal);
                            ToastUtils.showToast(this, getString(R.string.toast_cancel_follow_sucess));
                        }

                        requestCollect("" + collected);
                    }
                }

                break;

            case R.id.video_comment:
                if (!App.isLoggedIn()) {
                    ToastUtils.showToast(this, getString(R.string.toast_please_login));
                } else {
                    // A new top-level comment: both indexes are set to -1, so sendComment posts
                    // comment_id -1.
                    commentDialog.show();
                    commentEdit.setText("");
                    commentEdit.setHint(R.string.hint_comment);
                    replyPosition = -1;
                    replyIndex = -1;
                    new Timer().schedule(new ShowKeyboardTask(this), 100);
                }

                break;

            case R.id.btn_dialog_send:
                if (!requesting) {
                    // Input made only of whitespace is trimmed to empty and rejected. Valid input
                    // closes the dialog before it is sent.
                    String content = commentEdit.getText().toString().trim();
                    if (content != null && !content.equals("")) {
                        commentDialog.dismiss();
                        sendComment(content);
                    } else {
                        ToastUtils.showToast(this, getString(R.string.toast_content_empty));
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        // Runs first so videoId is set before initView and the requests use it.
        refresh();

        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);

        comments = new ArrayList<Comment>();
        commentAdapter = new CommentAdapter(comments, this);
        commentAdapter.setListener(this);

        loadingDialog = DialogUtils.createTextDialog(this, R.string.hint_loading);

        httpClient = new ApiClient();

        requesting = false;
        collected = false;
        downloaded = false;
        replyPosition = -1;
        replyIndex = -1;
        // -1 stays until a like toggle changes it.
        praiseCount = -1;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Called last because initView needs the screen size, commentAdapter, loadingDialog and
        // httpClient set above.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // seekOnResume is set before pausing, and the player is also switched back to portrait.
        videoPlayer.seekOnResume = true;
        videoPlayer.pausePlayback();
        videoPlayer.setPortrait();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
