package com.torridor.bte.listener;

/**
 * Told the index of a tapped row.
 */
public interface IndexListener {

    void onIndexChanged(int index);
}
