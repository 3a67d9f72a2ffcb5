/*
 * Uploads the selected jobs' preference files in the background and reports the outcome.
 * doInBackground sends one multipart POST per checked job whose file exists and returns an empty
 * string on success, or a message to show. onPostExecute dismisses the activity's progress dialog
 * and shows either the room page link or that message. The job flags, file name and job names come
 * from UploadClickListener.
 */
package org.obdelix.elsarel;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.worktime.WorkTimeCalc;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

class UploadTask extends AsyncTask<Void, Void, String> {
    final UploadClickListener listener;

    UploadTask(UploadClickListener uploadclicklistener) {
        super();
        listener = uploadclicklistener;
    }

    @Override
    protected String doInBackground(Void... avoid) {
        String s = listener.activity.accountPrefs.getString("room_id", "");
        String s1 = listener.activity.accountPrefs.getString("aikotoba", "");
        // Without both a room ID and an aikotoba nothing is sent; the returned text goes to the
        // error dialog.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
            return "部屋IDまたは合言葉が設定されていません。\n共有設定画面から設定してください。";
        }
        MediaType mediatype = MediaType.parse("application/xml");
        // Preference files sit in the shared_prefs directory beside the app's files directory, so
        // the path is built from the files directory's parent.
        File prefsDir = new File((new File(listener.activity.getFilesDir().getParent(), "shared_prefs")).getAbsolutePath());
        OkHttpClient httpclient = new OkHttpClient();
        for (int i = 0; i < listener.checkedFlags.length; i++) {
            Log.d("jobChecks", (new StringBuilder()).append("").append(listener.checkedFlags[i]).toString());
            if (listener.checkedFlags[i]) {
                // The first job's preference file has no prefix, later ones are prefixed with "<index>_"
                File prefsFile = new File(prefsDir, (new StringBuilder()).append(i != 0 ? (new StringBuilder()).append(i).append("_").toString() : "").append(listener.fileName).toString());
                Log.d("isFile", (new StringBuilder()).append("").append(prefsFile.isFile()).toString());
                // A checked job whose file does not exist is skipped without a message; e.g. job
                // index 2 looks for 2_ followed by fileName.
                if (prefsFile.isFile()) {
                    RequestBody requestbody = (new MultipartBuilder())
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("uuid", listener.activity.installId)
                            .addFormDataPart("roomId", s)
                            .addFormDataPart("aikotoba", s1)
                            .addFormDataPart("yyyyMM", WorkTimeCalc.formatMonthKey(listener.activity.getDisplayedDate()))
                            .addFormDataPart("jobId", (new StringBuilder()).append(i).append("").toString())
                            .addFormDataPart("jobName", (String)listener.jobNames.get(i))
                            .addFormDataPart("file", prefsFile.getName(), RequestBody.create(mediatype, prefsFile))
                            .build();
                    // The upload URL comes from upload_url in the account preferences, with a
                    // built-in default when unset.
                    Request request = (new Request.Builder()).url(listener.activity.accountPrefs.getString("upload_url", "https://app-server.example/upload")).post(requestbody).build();
                    try {
                        // The call runs synchronously on this background thread.
                        Response response = httpclient.newCall(request).execute();
                        Dialog dialog = listener.activity.progressDialog;
                        // A progress dialog that is gone or hidden counts as a cancel, checked
                        // only after each response arrives; the unread body is closed before
                        // returning.
                        if (dialog == null || !dialog.isShowing()) {
                            response.body().close();
                            return "キャンセルされました";
                        }
                        // Progress is the share of jobs before this one, e.g. with three jobs it
                        // reads 0, 33 and 66.
                        listener.activity.progressDialog.setProgress(i * 100 / listener.checkedFlags.length);
                        Log.d("Message", (new StringBuilder()).append("").append(response.toString()).toString());
                        String body = response.body().string();
                        Log.d("body", (new StringBuilder()).append("").append(body).toString());
                        Log.d("response", (new StringBuilder()).append("").append(response.code()).toString());
                        // A non-empty response body is treated as an error message and stops the
                        // loop; an empty body lets the loop go on.
                        if (!TextUtils.isEmpty(body)) {
                            return body;
                        }
                    } catch (IOException ioexception) {
                        // A failed request stops the remaining uploads and is shown as an error.
                        Log.d("IOException", "to elsarel", ioexception);
                        return ioexception.toString();
                    }
                }
            }
        }

        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // An empty result, including when no job was sent, shows the room page link built from
        // room_id as HTML; anything else goes to the error dialog.
        listener.activity.progressDialog.dismiss();
        if (TextUtils.isEmpty(s)) {
            s = (new StringBuilder()).append("http://app-server.example/").append(listener.activity.accountPrefs.getString("room_id", "")).toString();
            listener.activity.showMessageDialog((new StringBuilder()).append("登録しました。<br/><a href='").append(s).append("'>").append(s).append("</a>から見ることが出来ます。").toString());
            return;
        } else {
            listener.activity.showErrorDialog(s, null);
            return;
        }
    }
}
