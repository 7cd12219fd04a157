/*
 * Receives the index of a tapped reply inside one comment's reply list. For a logged-in user, it
 * passes both the comment position and the reply index to the adapter's SelectionListener through
 * onChildSelected. Otherwise it shows the login notice.
 */
package com.torridor.bte.adapter;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.listener.IndexListener;
import com.torridor.bte.util.ToastUtils;

class RecommentClickListener implements IndexListener {

    final CommentAdapter adapter;
    final int position;

    RecommentClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onIndexChanged(int index) {

        if(!App.isLoggedIn()){
            ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.comment_need_login_notice));
            return;
        }

        if (adapter.listener != null) {
            adapter.listener.onChildSelected(position, index);
        }
    }
}
