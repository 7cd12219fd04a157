// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a.h;

import android.view.View;

/**
 * Finds views under a root view by the id in a {@link ViewInfo}.
 */
public class ViewFinder {

    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    /** The view with id info.value; when info.parentId is set, looked up inside that parent. */
    public View findViewByInfo(ViewInfo info) {
        int id = (java.lang.Integer) info.value;
        if (info.parentId != 0) {
            View parent = root.findViewById(info.parentId);
            return parent == null ? null : parent.findViewById(id);
        }
        return root.findViewById(id);
    }
}
