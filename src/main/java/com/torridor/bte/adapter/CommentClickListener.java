/*
 * Handles taps on a comment row's comment area, praise area and reply button, told apart by view
 * id. Comment and praise taps need a logged-in user and show a notice otherwise. A comment tap
 * passes the position to the adapter's SelectionListener. A praise tap flips the item's praise
 * state and count, sets the icon, refreshes the list and then sends the new state through
 * CommentAdapter.praiseComment. A reply tap opens CommentActivity.
 */
package com.torridor.bte.adapter;

import android.content.Intent;
import android.view.View;

import com.torridor.bte.App;
import com.torridor.bte.Home.CommentActivity;
import com.torridor.bte.R;
import com.torridor.bte.util.ToastUtils;

class CommentClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    private int position;
    private CommentHolder holder;
    public CommentClickListener(CommentAdapter adapter, int position, CommentHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_comment_bn :
                if(!App.isLoggedIn()){
                    ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.comment_need_login_notice));
                    return;
                }
                if (adapter.listener != null) {
                    adapter.listener.onSelected(position);
                }
                break;

            case R.id.ll_praise_bn :
                if(!App.isLoggedIn()){
                    ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.comment_need_login_notice));
                    return;
                }
                // The stored string is parsed and negated to get the new state, then written back
                // as text. For example, "false" with 4 praises becomes "true" with 5, and the next
                // tap brings it back to "false" with 4.
                boolean isPraise = !Boolean.valueOf(adapter.items.get(position).getIs_praise());
                adapter.items.get(position).setIs_praise(String.valueOf(isPraise));
                int praiseNum = adapter.items.get(position).getPraise();

                if(isPraise){
                    // The icon is set on the held row at once; the refresh that follows rebinds
                    // the rows from the updated item.
                    holder.praiseIcon.setImageResource(R.drawable.icon_praise_on);
                    adapter.items.get(position).setPraise(praiseNum+1);
                }else{
                    holder.praiseIcon.setImageResource(R.drawable.icon_praise_off);
                    adapter.items.get(position).setPraise(praiseNum-1);
                }
                adapter.notifyDataSetChanged();

                // The server call is made after the local change, so the row shows the new state
                // without waiting for a reply.
                adapter.praiseComment(String.valueOf(isPraise), adapter.items.get(position).getComment_id());
                break;

            // The reply button needs no login here and opens CommentActivity with no extras.
            case R.id.bt_reply :
                intent = new Intent(adapter.context, CommentActivity.class);
                adapter.context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
