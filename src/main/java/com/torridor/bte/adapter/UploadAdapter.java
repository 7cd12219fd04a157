/*
 * Binds uploads to rows that switch between a delete mode and a progress mode. In delete mode the
 * controls are hidden and a check box shows the item's delete flag. Otherwise the row shows
 * progress, sizes in megabytes and an action button whose background follows the upload state.
 * Button taps go through UploadActionClickListener to the IndexListener. Row taps go to
 * UploadItemClickListener, which only toggles delete flags and the select-all box. The mode,
 * listener and select-all box are set from outside and read directly by those listeners.
 */
package com.torridor.bte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.bte.R;
import com.torridor.bte.Serializable.UploadContent;
import com.torridor.bte.Widget.CustomDownloadView;
import com.torridor.bte.listener.IndexListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for the upload list.
 *
 */
public class UploadAdapter extends BaseListAdapter<UploadContent> {

    /**
     * Gets the position of a tapped action button; while it is null those taps are ignored.
     */
    IndexListener listener;

    /** The check box to control select all or not*/
    CheckBox checkAllBox;

    /** Delete mode*/
    boolean deleteMode;

    public UploadAdapter(List<UploadContent> items, Context context) {
        super(items, context);
    }

    public void setCheckAllBox(CheckBox checkAllBox) { this.checkAllBox = checkAllBox; }

    /**
     * @param listener Set the listener.
     */
    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    public void setDeleteMode(boolean isDeleteMode) { this.deleteMode = isDeleteMode; }

    public boolean getDeleteMode() { return deleteMode; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadHolder holder;
        if (convertView == null) {
            holder = new UploadHolder(this);
            // Inflating against the parent without attaching keeps the row's XML layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_upload_item, parent, false);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_upload_item);
            holder.titleView = (TextView)convertView.findViewById(R.id.upload_title);
            holder.sizeView = (TextView)convertView.findViewById(R.id.size);
            holder.progressView = (CustomDownloadView)convertView.findViewById(R.id.progress_view);
            holder.actionButton = (Button)convertView.findViewById(R.id.bn_upload_controller);
            holder.controlLayout = (LinearLayout)convertView.findViewById(R.id.upload_control_container);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.layout_upload_item);
            convertView.setTag(holder);
        } else {
            holder = (UploadHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getVideoName());
        if (deleteMode) {
            holder.controlLayout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(items.get(position).isDelete());
            // The progress view shows zero while rows are being chosen for deletion.
            holder.progressView.updateDatum(0.0, 0.0);
        } else {
            int currentSize = items.get(position).getCurrentSize();
            int maxSize = items.get(position).getMaxSize();
            holder.progressView.updateDatum(currentSize, maxSize);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            // Adding then subtracting 1.0F makes each int byte count a float, so the megabyte
            // division keeps its fraction. For example, 524288 of 2097152 bytes shows "0.5M/2.0M".
            holder.sizeView.setText(
                    decimalFormat.format((currentSize + 1.0F - 1.0F) / (1024 * 1024) ) + "M/" +
                            decimalFormat.format((maxSize + 1.0F - 1.0F) / ((1024 * 1024))) + "M");
            holder.controlLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            String state = items.get(position).getUploadState();
            // getUploadState must not return null, or equals throws. Paused uploads reuse the
            // download button image, and any unlisted state keeps the recycled background.
            if (state.equals("pause")) {
                holder.actionButton.setBackgroundResource(R.drawable.bn_download);
            } else if (state.equals("upload")) {
                holder.actionButton.setBackgroundResource(R.drawable.bn_suspend);
            } else if (state.equals("waiting")) {
                // Waiting uploads use their own image, unlike the download list's waiting image.
                holder.actionButton.setBackgroundResource(R.drawable.upload_waiting);
            } else if (state.equals("finished")){
                holder.actionButton.setBackgroundResource(R.drawable.bn_finish);
                // For a finished upload, the finished label replaces the size text.
                holder.sizeView.setText(R.string.finished);
            }
            // Only bound outside delete mode, where the controls are visible.
            holder.actionButton.setOnClickListener(new UploadActionClickListener(this, position));
        }
        holder.itemLayout.setOnClickListener(new UploadItemClickListener(this, position));
        return convertView;
    }
}
