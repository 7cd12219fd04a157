package com.torridor.bte.listener;

/**
 * Told when a row, or a sub-row inside a row, is tapped.
 */
public interface SelectionListener {

    /**
     * @param position the tapped row
     */
    void onSelected(int position);

    /**
     * @param parent the row that holds the tapped sub-row
     * @param child  the tapped sub-row
     */
    void onChildSelected(int parent, int child);
}
