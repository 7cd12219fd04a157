/*
 * Binds downloads to rows that switch between a delete mode and a progress mode. In delete mode a
 * row hides its controls and shows a check box bound to the item's delete flag. Otherwise it shows
 * progress, sizes in megabytes and an action button whose background follows the download state.
 * Action button taps go through DownloadActionClickListener to the IndexListener. Row taps go to
 * DownloadItemClickListener, which toggles delete flags and keeps the select-all box in step, or
 * plays a finished file. The mode, listener and select-all box are set from outside and read
 * directly by those listeners.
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
import com.torridor.bte.Serializable.DownloadContent;
import com.torridor.bte.Widget.CustomDownloadView;
import com.torridor.bte.listener.IndexListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for the download list.
 *
 */
public class DownloadAdapter extends BaseListAdapter<DownloadContent> {

    /**
     * Receives the position of a tapped action button; while it is null those taps are ignored.
     */
    IndexListener listener;

    /** The check box to control select all or not*/
    CheckBox checkAllBox;

    /** Delete mode*/
    boolean deleteMode;

    public DownloadAdapter(List<DownloadContent> items, Context context) {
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
        DownloadHolder holder;
        if (convertView == null) {
            holder = new DownloadHolder(this);
            // The row is inflated with the parent but not attached, so the layout parameters of
            // its root in the XML are applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_download_item, parent, false);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_item);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle);
            holder.downloadView = (CustomDownloadView)convertView.findViewById(R.id.download_view);
            holder.actionButton = (Button)convertView.findViewById(R.id.bn_controller);
            holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.control_container);
            holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.layout_download_item);
            convertView.setTag(holder);
        } else {
            holder = (DownloadHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getVideoName());
        if (deleteMode) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(items.get(position).isDelete());
            // The progress view is zeroed while in delete mode.
            holder.downloadView.updateDatum(0.0, 0.0);
        } else {
            int currentSize = items.get(position).getCurrentSize();
            int maxSize = items.get(position).getMaxSize();
            holder.downloadView.updateDatum(currentSize, maxSize);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            // Adding and subtracting 1.0F turns the int byte counts into floats, so dividing by
            // 1024 * 1024 is not integer division. For example, 1572864 of 10485760 bytes shows
            // "1.5M/10.0M".
            holder.subtitleView.setText(
                decimalFormat.format((currentSize + 1.0F - 1.0F) / (1024 * 1024) ) + "M/" +
                decimalFormat.format((maxSize + 1.0F - 1.0F) / ((1024 * 1024))) + "M");
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            String state = items.get(position).getDownloadState();
            // getDownloadState must not return null here, or equals throws. A state other than the
            // four listed leaves the button background as the recycled row had it.
            if (state.equals("pause")) {
                holder.actionButton.setBackgroundResource(R.drawable.bn_download);
            } else if (state.equals("download")) {
                holder.actionButton.setBackgroundResource(R.drawable.bn_suspend);
            } else if (state.equals("waiting")) {
                holder.actionButton.setBackgroundResource(R.drawable.bn_suspend_first);
            } else if (state.equals("finished")){
                holder.actionButton.setBackgroundResource(R.drawable.bn_finish);
                // For a finished download, the label from the finished string resource replaces
                // the size text.
                holder.subtitleView.setText(R.string.finished);
            }
            // The action listener is only set outside delete mode, where the controls are visible.
            holder.actionButton.setOnClickListener(new DownloadActionClickListener(this, position));
        }
        holder.rootLayout.setOnClickListener(new DownloadItemClickListener(this,position));
        return convertView;
    }
}
