package com.torridor.bte.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.Widget.RecommentListItemView;

/**
 * Caches the views of one comment row: avatar, name, text, praise count and icon, reply button,
 * reply list, and the two tappable areas. CommentClickListener uses the praise icon to update it
 * directly.
 */
class CommentHolder {

    ImageView avatarView;
    TextView nameView;
    TextView contentView;
    TextView praiseCountView;
    TextView replyView;
    RecommentListItemView recommentView;
    LinearLayout commentLayout;
    LinearLayout praiseLayout;
    ImageView praiseIcon;

    final CommentAdapter adapter;

    CommentHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
