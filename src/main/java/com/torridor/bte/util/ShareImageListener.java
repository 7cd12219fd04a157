/*
 * Shares an image to QQ through SocialShare with the app name, title and description. The UMImage
 * is built from content according to type: 0 passes the string form, 1 decodes the string as a
 * file path into a bitmap, and 2 casts it to a byte array. Any other type does nothing. Unlike the
 * WeChat listeners, it neither toasts nor dismisses a dialog.
 */
package com.torridor.bte.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.torridor.bte.R;
import com.umeng.socialize.media.UMImage;

final class ShareImageListener implements View.OnClickListener{

    final int type;
    final Context context;
    final Object content;
    final String title;
    final String description;

    ShareImageListener(int type, Context context, Object content, String title, String description) {
        this.type = type;
        this.context = context;
        this.content = content;
        this.title = title;
        this.description = description;
    }



    @Override
    public void onClick(View v) {
        if (type == 0) {
            // content.toString() requires content to be non-null for types 0 and 1.
            UMImage image = new UMImage(context, content.toString());
            SocialShare.shareToQQ(context, context.getString(R.string.app_name), title, image, description);
        } else if (type == 1) {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and that null is passed on.
            UMImage image = new UMImage(context, BitmapFactory.decodeFile(content.toString()));
            SocialShare.shareToQQ(context, context.getString(R.string.app_name), title, image, description);
        } else if (type == 2) {
            UMImage image = new UMImage(context, (byte[])content);
            SocialShare.shareToQQ(context, context.getString(R.string.app_name), title, image, description);
        }
    }
}
