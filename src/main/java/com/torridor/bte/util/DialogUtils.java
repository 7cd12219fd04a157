/*
 * Builds the app's dialogs, each with the Common_Dialog style and a layout inflated without a
 * parent. Each method wires the layout's buttons to small listener objects that hold the dialog
 * and act on click. createConfirmDialog, createLinkDialog and createNoticeDialog show the dialog
 * before returning it. createTextDialog, createShareDialog and createSendDialog return it unshown,
 * so the caller must call show(). Cancel and "no" buttons only dismiss, while share and link
 * buttons hand the work to sharing or URL-opening listeners.
 */
package com.torridor.bte.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torridor.bte.R;

public class DialogUtils {

    /**
     * resId is a string resource. No button is wired here, so closing the dialog is left to the
     * caller.
     */
    public static Dialog createTextDialog(Context context, int resId){
        Dialog textDialog = new Dialog(context, R.style.Common_Dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.text_dialog_view, null);
        TextView messageView = (TextView) view.findViewById(R.id.text_dialog_textview);
        messageView.setText(resId);

        textDialog.setContentView(view);

        return textDialog;
    }

    /**
     * The caller's listener is attached as it is, so the dialog stays open after "yes" unless that
     * listener dismisses it. "No" always dismisses.
     */
    public static Dialog createConfirmDialog(Context context, int resId, View.OnClickListener onClickListener){
        Dialog confirmDialog = new Dialog(context, R.style.Common_Dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.confirm_dialog_view, null);
        TextView messageView = (TextView) view.findViewById(R.id.confirm_dialog_textview);

        TextView yesView = (TextView) view.findViewById(R.id.confirm_dialog_yesview);
        TextView noView = (TextView) view.findViewById(R.id.confirm_dialog_noview);

        messageView.setText(resId);

        yesView.setOnClickListener(onClickListener);
        noView.setOnClickListener(new DismissDialogListener(confirmDialog));

        confirmDialog.setContentView(view);
        confirmDialog.show();

        return confirmDialog;
    }

    /**
     * The type tells the listeners how to read object: 0 as a URL string, 1 as a file path string,
     * 2 as a byte array. With any other value, the share calls are skipped.
     */
    public static Dialog createShareDialog(Context context, int type, Object object, String title, String subtitle) {
        Dialog shareDialog = new Dialog(context, R.style.Common_Dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View shareView = layoutInflater.inflate(R.layout.about_share_dialog_view, null);
        TextView cancelView = (TextView) shareView.findViewById(R.id.about_share_cancel);
        shareView.findViewById(R.id.about_share_qq_first).setOnClickListener(new ShareChatListener(context, type, object, shareDialog));
        shareView.findViewById(R.id.about_share_qq_second).setOnClickListener(new ShareMomentsListener(context, type, object, shareDialog));

        // This listener is given no dialog, so sharing from here leaves the dialog open.
        shareView.findViewById(R.id.about_share_wechat_image).setOnClickListener(new ShareImageListener(type, context, object, title, subtitle));

        cancelView.setOnClickListener(new DismissPanelListener(shareDialog));

        shareDialog.setContentView(shareView);
        return shareDialog;
    }

    /**
     * The dialog is shown at once. "No" only dismisses, and "go now" dismisses and then opens url.
     */
    public static Dialog createLinkDialog(Context context, String url) {
        Dialog shareDialog = new Dialog(context, R.style.Common_Dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View shareView = layoutInflater.inflate(R.layout.url_share_dialog_view, null);
        shareView.findViewById(R.id.share_no_view).setOnClickListener(new DismissNoticeListener(shareDialog));
        shareView.findViewById(R.id.share_gonow_view).setOnClickListener(new OpenUrlListener(shareDialog, context, url));

        shareDialog.setContentView(shareView);
        shareDialog.show();
        return shareDialog;

    }

    /**
     * Both text-share listeners take subtitle as the text and url as the link, so the constructor
     * order (subtitle, url) differs from this method's parameters.
     */
    public static Dialog createSendDialog(Context context, String url, String subtitle) {
        Dialog shareDialog = new Dialog(context, R.style.Common_Dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View shareView = layoutInflater.inflate(R.layout.send_share_dialog_view, null);
        TextView cancelView = (TextView) shareView.findViewById(R.id.about_share_cancel);
        shareView.findViewById(R.id.about_share_qq_first).setOnClickListener(new SendChatListener(context, url, subtitle, shareDialog));
        shareView.findViewById(R.id.about_share_qq_second).setOnClickListener(new SendMomentsListener(context, url, subtitle, shareDialog));

        shareView.findViewById(R.id.about_share_wechat_image).setOnClickListener(new ShareTextQqListener(context, subtitle, url, shareDialog));
        shareView.findViewById(R.id.about_share_wechat_second).setOnClickListener(new ShareTextQzoneListener(context, subtitle, url, shareDialog));

        cancelView.setOnClickListener(new DismissTipListener(shareDialog));

        shareDialog.setContentView(shareView);
        return shareDialog;
    }

    /**
     * message is a string resource id. The yes button only dismisses.
     */
    public static Dialog createNoticeDialog(Context context, int message) {
        Dialog confirmDialog = new Dialog(context, R.style.Common_Dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.notice_dialog_view, null);
        TextView messageView = (TextView) view.findViewById(R.id.confirm_dialog_textview);
        TextView yesView = (TextView) view.findViewById(R.id.notice_dialog_yesview);

        messageView.setText(message);
        yesView.setOnClickListener(new DismissCloseListener(confirmDialog));
        confirmDialog.setContentView(view);
        confirmDialog.show();

        return confirmDialog;
    }
}
