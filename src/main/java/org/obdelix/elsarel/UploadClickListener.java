/*
 * Starts an upload when the confirming dialog button is pressed. It creates the activity's shared
 * progress dialog and runs UploadTask, which reads this listener's job flags, file name and job
 * names.
 */
package org.obdelix.elsarel;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.List;

class UploadClickListener implements android.content.DialogInterface.OnClickListener {
    final String fileName;
    final MainActivity activity;
    final List jobNames;
    final boolean[] checkedFlags;

    UploadClickListener(MainActivity mainactivity, boolean aflag[], String s, List list) {
        activity = mainactivity;
        checkedFlags = aflag;
        fileName = s;
        jobNames = list;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Stored on the activity so UploadTask can update its 0 to 100 bar and dismiss it;
        // setCancelable lets the user hide it, which UploadTask reads as a cancel.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setTitle("サーバー送信中");
        activity.progressDialog.setMessage("しばらくお待ちください。");
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMax(100);
        activity.progressDialog.show();
        // Started once the dialog shows, since UploadTask takes a missing or hidden dialog as a cancel.
        (new UploadTask(this)).execute(new Void[0]);
    }
}
