/*
 * Shows a centered dialog announcing credits earned, with an icon-font glyph next to the amount,
 * and closes it on its own after 1.5 seconds through a Handler on the calling thread's Looper. The
 * most recent dialog is kept in a static field.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.valrira.student.R;

public class CreditsPopup {
    public static AlertDialog dialog;
    public static void showCredits(Context context, int cridits, int mutiple) {
        dialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        final Window window = dialog.getWindow();
        // show() comes before setContentView so the AlertDialog has installed its own content
        // before the custom layout replaces it.
        dialog.show();
        window.setContentView(R.layout.alertdialog_cridits);
        TextView cridits_tv = (TextView) window.findViewById(R.id.tv_cridits);
        // For example, 5 credits at multiple 2 reads "+5X2", while a multiple of 1 or less shows
        // just "+5".
        if (mutiple > 1) {
            cridits_tv.setText("+" + cridits + "X" + mutiple);
        } else {
            cridits_tv.setText("+" + cridits);
        }

        TextView cridits_icon = (TextView) window.findViewById(R.id.icon_cridits);
        cridits_icon.setTypeface(IconFontLoader.getIconTypeface());

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reads the static field when it fires, so if another popup opened in the
                // meantime, the newer dialog is the one dismissed.
                dialog.dismiss();
            }
        },1500);
    }
}
