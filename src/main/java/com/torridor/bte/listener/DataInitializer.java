package com.torridor.bte.listener;

/**
 * A screen or fragment that loads its data on request.
 */
public interface DataInitializer {

    /**
     * Loads (or reloads) the data.
     *
     * @param mode null, "initialize", "down" (pull to refresh) or "up" (next page)
     */
    void initData(Object mode);
}
