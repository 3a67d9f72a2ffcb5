/*
 * Posts a reminder notification when today is a working day with no end time entered. onReceive
 * keeps the broadcast's context in a field, then walks each prefix from WorkTimeCalc.adUnitIds.
 * For each prefix it checks the notification setting, the weekday holiday rule, and that month's
 * per-day flags and end time. The first prefix that passes posts one notification and ends the
 * loop, so one broadcast yields at most one notification. createNotification picks a plain builder
 * or a channel-based one by platform version, and both open MainActivity when tapped.
 */
package org.obdelix.elsarel.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.timesheet.detail.HolidayFlag;
import app.timesheet.detail.WeekdayHoliday;
import app.timesheet.detail.WorkTimeKind;
import app.worktime.WorkTimeCalc;

import java.util.Calendar;

import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set at the start of onReceive; both notification builders read it, so they can only run
     * after that assignment.
     */
    private Context context;
    /**
     * Id of the last posted reminder, taken from the intent extra.
     */
    private int notificationId;

    private Notification createNotification() {
        // Below API 26 there are no notification channels, so the notification is built directly;
        // newer versions go through createNotificationWithChannel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent(this.context, MainActivity.class);
            // Request code 0 with the same MainActivity intent gives every reminder the same
            // PendingIntent.
            PendingIntent activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_MUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "elsarel.nyuryoku.kakunin");
            builder.setSmallIcon(android.R.drawable.ic_dialog_info);
            builder.setTicker("お疲れ様です\n勤怠時間の入力はお墨…お済みですか？");
            builder.setContentTitle("お疲れ様です");
            builder.setContentText("勤怠時間の入力はお墨…お済みですか？");
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ika);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            builder.setContentIntent(activity);
            return builder.build();
        }
        return createNotificationWithChannel();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Notification createNotificationWithChannel() {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only while its id is not yet registered, so later calls keep the
        // existing channel and its settings.
        if (notificationManager.getNotificationChannel("elsarel.nyuryoku.kakunin") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("elsarel.nyuryoku.kakunin", "お疲れ様です\n勤怠時間の入力はお墨…お済みですか？", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("お疲れ様です\n勤怠時間の入力はお墨…お済みですか？");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this.context, MainActivity.class);
        PendingIntent activity = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "elsarel.nyuryoku.kakunin");
        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        builder.setTicker("お疲れ様です。勤怠時間の入力はお墨…お済みですか？");
        builder.setContentTitle("お疲れ様です");
        builder.setContentText("勤怠時間の入力はお墨…お済みですか？");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ika);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setContentIntent(activity);
        return builder.build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("onReceive", "start");
        this.context = context;
        // Mode 4 is Context.MODE_MULTI_PROCESS; each returned prefix names its own set of
        // preference files.
        for (String prefix : WorkTimeCalc.adUnitIds(context.getSharedPreferences("app_setting", 4))) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefix + "main_preferences_name", Context.MODE_MULTI_PROCESS);
            // The notification setting defaults to on only for the empty prefix; for any other
            // prefix, a missing key means no reminder.
            if (sharedPreferences.getBoolean("notification", "".equals(prefix))) {
                Calendar calendar = Calendar.getInstance();
                // Days that count as holidays in these preferences are skipped.
                if (!WeekdayHoliday.fromCode(calendar.get(Calendar.DAY_OF_WEEK)).isHoliday(sharedPreferences)) {
                    // The day of the month is the 1-based index used in the per-day preference keys.
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Per-day flags and times live in a separate file for each month, named by the
                    // prefix plus WorkTimeCalc.monthKey.
                    SharedPreferences monthPreferences = context.getSharedPreferences(prefix + WorkTimeCalc.monthKey(calendar), Context.MODE_MULTI_PROCESS);
                    // Remind only on a working day whose end time has not been entered yet
                    if (!monthPreferences.getBoolean(HolidayFlag.HOLIDAY.prefKey(day), false)
                            && !monthPreferences.getBoolean(HolidayFlag.NATIONAL_HOLIDAY.prefKey(day), false)
                            && "".equals(monthPreferences.getString(WorkTimeKind.END.getPrefKeyFor(day), ""))) {
                        // If the intent has no notificationId extra, 19820423 is used; posting
                        // again with an id that is already shown replaces that notification.
                        this.notificationId = intent.getIntExtra("notificationId", 19820423);
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(this.notificationId, createNotification());
                        // Returning here skips the remaining prefixes.
                        return;
                    }
                }
            }
        }
    }
}
