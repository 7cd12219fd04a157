package com.torridor.bte.listener;

import android.os.Bundle;

/**
 * Told by a fragment that the host should switch to another page.
 */
public interface FragmentSkipListener {

    /**
     * @param position the page to go to
     * @param result   what the fragment asks the host to do there
     */
    void onSkip(int position, Bundle result);
}
