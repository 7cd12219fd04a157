package com.torridor.bte.listener;

/**
 * A screen that can update itself from its current intent extras.
 */
public interface Refreshable {

    void refresh();
}
