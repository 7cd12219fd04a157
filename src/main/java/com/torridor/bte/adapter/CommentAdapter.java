/*
 * Binds comments to rows that show name, text, praise count and icon, avatar and a nested list of
 * replies, and sends praise changes to the server. Each bind attaches CommentClickListeners to the
 * comment area, the praise area and the reply button, and a RecommentClickListener to the reply
 * list, all sharing the row position. A praise tap updates the item and the row locally, then
 * calls praiseComment. praiseComment posts the session id, videoId, the new state and the comment
 * id, and PraiseCallback gets the reply. videoId stays null until setVideoId is called.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.bte.App;
import com.torridor.bte.R;
import com.torridor.bte.Serializable.Comment;
import com.torridor.bte.Widget.RecommentListItemView;
import com.torridor.bte.common.ApiClient;
import com.torridor.bte.common.RequestParams;
import com.torridor.bte.listener.SelectionListener;
import com.torridor.bte.common.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {

    /** Used to callback comment click events*/
    SelectionListener listener;

    /** The ID of active video*/
    private String videoId;

    /**
     * One ApiClient per adapter, created in the constructor and reused for every praise request.
     */
    private ApiClient requestHelper;

    public CommentAdapter(List<Comment> items, Context context) {
        super(items, context);
        requestHelper = new ApiClient();
    }

    public void setListener(SelectionListener listener) {this.listener = listener; }

    public void setVideoId(String videoId) { this.videoId = videoId; }

    public String getVideoId() { return videoId; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            holder = new CommentHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_comment_item, null);
            holder.commentLayout = (LinearLayout)convertView.findViewById(R.id.ll_comment_bn);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.imageview_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.nickname);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.praiseLayout = (LinearLayout)convertView.findViewById(R.id.ll_praise_bn);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.bt_praise);
            holder.replyView = (TextView) convertView.findViewById(R.id.bt_reply);
            holder.recommentView = (RecommentListItemView) convertView.findViewById(R.id.list_item_recomment);
            holder.praiseIcon = (ImageView)convertView.findViewById(R.id.iv_bt_praise);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getComment_name());
        holder.contentView.setText(items.get(position).getComment_content());
        // Appending an empty string turns the int count into text; passing the int itself to
        // setText would be read as a resource id.
        holder.praiseCountView.setText(items.get(position).getPraise() + "");
        // is_praise is kept as a string, and Boolean.valueOf counts only "true", in any letter
        // case, as praised, so null or any other text shows the off icon.
        if(Boolean.valueOf(items.get(position).getIs_praise())){
            holder.praiseIcon.setImageResource(R.drawable.icon_praise_on);
        }else{
            holder.praiseIcon.setImageResource(R.drawable.icon_praise_off);
        }
        ImageLoader.getInstance().displayImage(items.get(position).getImage_url(), holder.avatarView);
        // Three separate listener instances share the same position and holder;
        // CommentClickListener tells them apart by the id of the clicked view.
        holder.commentLayout.setOnClickListener(new CommentClickListener(this,position,holder));
        holder.praiseLayout.setOnClickListener(new CommentClickListener(this,position,holder));
        holder.replyView.setOnClickListener(new CommentClickListener(this,position,holder));
        // The reply list is set on every bind, so a recycled row gets this comment's replies and
        // its own reply listener.
        holder.recommentView.setRecommentList(items.get(position).getRecomment_list());
        holder.recommentView.setOnListItemClickListener(new RecommentClickListener(this,position));
        return convertView;
    }

    /**
     * isPraise is the new state as the text "true" or "false", which the caller has already
     * applied to the item and the row.
     */
    final void praiseComment(String isPraise, String commentID) {

        RequestParams params = new RequestParams();

        params.putParam("session_id", App.sessionId);
        params.putParam("video_id", videoId);
        params.putParam("is_praise", isPraise);
        params.putParam("comment_id",commentID);
        requestHelper.postRequest(context, ApiUrls.PRAISE_COMMENT_URL, params, new PraiseCallback(this));
    }

}
