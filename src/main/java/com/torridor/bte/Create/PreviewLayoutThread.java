/*
 * Computes flashView's top padding, left padding and width for each of the eight background pages,
 * scaling values written for a 1080 px wide screen to the real screen width, then signals
 * CameraHandler. Entries 0-3 belong to the male backgrounds and 4-7 to the female ones, as
 * overlayEntry maps them.
 */
package com.torridor.bte.Create;

import java.util.ArrayList;

class PreviewLayoutThread extends Thread {

    final CameraActivity activity;

    PreviewLayoutThread(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // The lists are built on this thread. The main thread reads them only after
        // MSG_PREVIEW_READY.
        activity.paddingTops = new ArrayList<Integer>();
        // Multiplying before dividing keeps precision in integer math: a 720 px screen gives 720 *
        // 705 / 1080 = 470, where 705 / 1080 alone would be 0.
        activity.paddingTops.add(activity.screenWidth * 705 / 1080);
        activity.paddingTops.add(activity.screenWidth * 625 / 1080);
        activity.paddingTops.add(activity.screenWidth * 672 / 1080);
        activity.paddingTops.add(activity.screenWidth * 572 / 1080);

        activity.paddingTops.add(activity.screenWidth * 680 / 1080);
        activity.paddingTops.add(activity.screenWidth * 653 / 1080);
        activity.paddingTops.add(activity.screenWidth * 654 / 1080);
        activity.paddingTops.add(activity.screenWidth * 532 / 1080);

        // Created before paddingLefts but filled after it; all three lists are complete before the
        // message is sent.
        activity.previewWidths = new ArrayList<Integer>();

        activity.paddingLefts = new ArrayList<Integer>();
        activity.paddingLefts.add(activity.screenWidth * 260 / 1080);
        activity.paddingLefts.add(activity.screenWidth * 238 / 1080);
        activity.paddingLefts.add(activity.screenWidth * 242 / 1080);
        activity.paddingLefts.add(activity.screenWidth * 257 / 1080);

        activity.paddingLefts.add(activity.screenWidth * 254 / 1080);
        activity.paddingLefts.add(activity.screenWidth * 240 / 1080);
        activity.paddingLefts.add(activity.screenWidth * 244 / 1080);
        activity.paddingLefts.add(activity.screenWidth * 252 / 1080);

        // On a 1080 px screen the widths are the numbers as written, e.g. 820 px for entry 0.
        activity.previewWidths.add(activity.screenWidth * 820 / 1080);
        activity.previewWidths.add(activity.screenWidth * 842 / 1080);
        activity.previewWidths.add(activity.screenWidth * 838 / 1080);
        activity.previewWidths.add(activity.screenWidth * 823 / 1080);

        activity.previewWidths.add(activity.screenWidth * 826 / 1080);
        activity.previewWidths.add(activity.screenWidth * 840 / 1080);
        activity.previewWidths.add(activity.screenWidth * 836 / 1080);
        activity.previewWidths.add(activity.screenWidth * 828 / 1080);
        // preview layout ready
        activity.uiHandler.sendEmptyMessage(CameraActivity.MSG_PREVIEW_READY);
    }

}
