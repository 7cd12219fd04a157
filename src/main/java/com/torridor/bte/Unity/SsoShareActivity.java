/*
 * Reads the image path from the IMAGE_URL extra set by ShareLauncher and shows a share dialog over
 * itself.
 */
package com.torridor.bte.Unity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.torridor.bte.util.DialogUtils;

public class SsoShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imagePath = getIntent().getStringExtra("IMAGE_URL");
        Dialog shareWXDlg = DialogUtils.createShareDialog(this,
                1, imagePath, null, null);
        shareWXDlg.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing here means that returning to this activity after it has been stopped closes it
        // instead of showing it again.
        finish();
    }
}
