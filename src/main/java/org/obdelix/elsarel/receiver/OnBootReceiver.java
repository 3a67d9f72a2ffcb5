/*
 * After a device boot, re-creates the daily reminder alarm if the app-wide notification setting
 * allows it. The preference read and the scheduling run on a new thread started from onReceive.
 */
package org.obdelix.elsarel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.worktime.AppHelper;

public class OnBootReceiver extends BroadcastReceiver {
    private void rescheduleFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_setting", Context.MODE_MULTI_PROCESS);
        // Missing settings default to notifications on and a time of "18:00", which is passed as a
        // string to AppHelper.scheduleDailyAlarm.
        if (sharedPreferences.getBoolean("notification", true)) {
            AppHelper.scheduleDailyAlarm(sharedPreferences.getString("notify_time", "18:00"), context);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OnBootReceiver.this.rescheduleFromPreferences(context);
                }
            }).start();
        }
    }
}
