package com.torridor.bte.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridor.bte.Widget.CustomDownloadView;

/**
 * Upload holder
 *
 */
class UploadHolder {

    /** The title of the item*/
    TextView titleView;

    /** The check box to choose the item to be deleted*/
    CheckBox checkBox;

    /** Upload size information*/
    TextView sizeView;

    /** The button of upload control*/
    Button actionButton;

    /** Upload progress*/
    CustomDownloadView progressView;

    /*control upload button layout*/
    LinearLayout controlLayout;

    /*item layout*/
    RelativeLayout itemLayout;

    final UploadAdapter adapter;
    UploadHolder(UploadAdapter adapter) {
        this.adapter = adapter;
    }

}
