/*
 * Asks the user to confirm copying salary settings into the month on screen. It shows a message
 * naming the source, the common settings when source is 1 and last month otherwise, and passes
 * itself to CopySettingsConfirmListener. That listener reads its fields to do the copy and show
 * the salary dialog again.
 */
package org.obdelix.elsarel;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Random;

class CopySettingsClickListener implements android.view.View.OnClickListener {
    final boolean monthly;
    final SharedPreferences targetPrefs;
    final int source;
    final MainActivity activity;
    final AlertDialog dialog;

    CopySettingsClickListener(MainActivity mainactivity, int i, AlertDialog parentdialog, boolean flag, SharedPreferences sharedpreferences) {
        activity = mainactivity;
        source = i;
        dialog = parentdialog;
        monthly = flag;
        targetPrefs = sharedpreferences;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view2 = LayoutInflater.from(activity).inflate(R.layout.message_dialog, null);
        ((TextView)view2.findViewById(R.id.messageDialogMessage)).setText((new StringBuilder()).append(source == 1 ? "共通" : "先月").append("からデータをコピーします。\n既に登録済みのデータが削除されます").append("が\nよろしいですか？").toString());
        builder.setView(view2);
        String as[] = new String[2];
        as[0] = activity.getString(R.string.ok1);
        as[1] = activity.getString(R.string.ok2);
        // Picks one of the two OK label strings at random for the positive button; either label
        // runs the same confirm listener.
        int i = (new Random()).nextInt(2);
        builder.setPositiveButton(as[i], new CopySettingsConfirmListener(this));
        // Cancel has no listener, so it only closes this confirmation and leaves the parent dialog
        // open.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
