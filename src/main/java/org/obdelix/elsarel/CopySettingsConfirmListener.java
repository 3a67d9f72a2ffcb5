/*
 * Copies the salary settings into the preferences of the month on screen once the user confirms.
 * It picks the source preferences from the source code held by CopySettingsClickListener, reads
 * each listed key with a fallback default and writes it through one editor. It then commits,
 * closes the parent dialog and shows the salary setting dialog again. The listener it is built
 * with supplies the activity, source, parent dialog, monthly flag and target preferences.
 */
package org.obdelix.elsarel;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.timesheet.detail.AllowanceType;
import app.timesheet.detail.DeductionType;
import app.timesheet.detail.OvertimeRate;

import java.util.Calendar;

class CopySettingsConfirmListener implements android.content.DialogInterface.OnClickListener {
    final CopySettingsClickListener listener;

    CopySettingsConfirmListener(CopySettingsClickListener copysettingsclicklistener) {
        listener = copysettingsclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // All writes go into one editor on the current month's preferences and only land at
        // commit; keys not named here stay as they are.
        SharedPreferences.Editor editor = listener.activity.getCurrentMonthPreferences().edit();
        Calendar calendar = listener.activity.getDisplayedDate();
        // Moves to the first of the displayed month before stepping back, so the month lookup
        // below gets the first day of the previous month, e.g. a displayed 31 March gives 1
        // February.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        // Source 1 copies from the common settings, anything else from last month's settings
        SharedPreferences preferences;
        if (listener.source == 1) {
            preferences = listener.activity.activePreferences;
        } else {
            preferences = listener.activity.getMonthPreferences(calendar);
        }
        // Every key is copied with a default, so a key missing in the source is written as that
        // default rather than skipped: salary_type becomes 2 and each unit price 0.
        editor.putInt("salary_type", preferences.getInt("salary_type", 2));
        editor.putInt("base_salary", preferences.getInt("base_salary", 0));
        editor.putInt("midnight_unit_price", preferences.getInt("midnight_unit_price", 0));
        editor.putInt("overtime_unit_price", preferences.getInt("overtime_unit_price", 0));
        editor.putInt("overtime_midnight_unit_price", preferences.getInt("overtime_midnight_unit_price", 0));
        editor.putInt("statutory_overtime_unit_price", preferences.getInt("statutory_overtime_unit_price", 0));
        editor.putInt("statutory_overtime_midnight_unit_price", preferences.getInt("statutory_overtime_midnight_unit_price", 0));
        editor.putInt("holiday_unit_price", preferences.getInt("holiday_unit_price", 0));
        editor.putInt("holiday_midnight_unit_price", preferences.getInt("holiday_midnight_unit_price", 0));
        editor.putInt("statutory_holiday_unit_price", preferences.getInt("statutory_holiday_unit_price", 0));
        editor.putInt("statutory_holiday_midnight_unit_price", preferences.getInt("statutory_holiday_midnight_unit_price", 0));
        editor.putInt("carfare", preferences.getInt("carfare", 0));
        // Allowance and deduction amounts are keyed by each enum constant's own key, so a new
        // constant is copied without changes here.
        for (AllowanceType allowancetype : AllowanceType.values()) {
            editor.putInt(allowancetype.getKey(), preferences.getInt(allowancetype.getKey(), 0));
        }

        for (DeductionType deductiontype : DeductionType.values()) {
            editor.putInt(deductiontype.getKey(), preferences.getInt(deductiontype.getKey(), 0));
        }

        editor.putInt("carfare_type", preferences.getInt("carfare_type", 1));
        editor.putBoolean("use_overtime_unit_price", preferences.getBoolean("use_overtime_unit_price", true));
        // Copies five numbered slots each for weekday and holiday, with keys built by appending
        // the slot number, e.g. jikyu_weekday_money3; a slot with no start or end time is written
        // as an empty string.
        for (int l = 1; l <= 5; l++) {
            editor.putString((new StringBuilder()).append("jikyu_weekday_time_start").append(l).toString(), preferences.getString((new StringBuilder()).append("jikyu_weekday_time_start").append(l).toString(), ""));
            editor.putString((new StringBuilder()).append("jikyu_weekday_time_end").append(l).toString(), preferences.getString((new StringBuilder()).append("jikyu_weekday_time_end").append(l).toString(), ""));
            editor.putInt((new StringBuilder()).append("jikyu_weekday_money").append(l).toString(), preferences.getInt((new StringBuilder()).append("jikyu_weekday_money").append(l).toString(), 0));
            editor.putString((new StringBuilder()).append("jikyu_holiday_time_start").append(l).toString(), preferences.getString((new StringBuilder()).append("jikyu_holiday_time_start").append(l).toString(), ""));
            editor.putString((new StringBuilder()).append("jikyu_holiday_time_end").append(l).toString(), preferences.getString((new StringBuilder()).append("jikyu_holiday_time_end").append(l).toString(), ""));
            editor.putInt((new StringBuilder()).append("jikyu_holiday_money").append(l).toString(), preferences.getInt((new StringBuilder()).append("jikyu_holiday_money").append(l).toString(), 0));
        }

        editor.putInt("salary_monde", preferences.getInt("salary_monde", 0));
        // The overtime unit falls back to the code of OvertimeRate.YEN when the source has none.
        editor.putInt("overtime_unit", preferences.getInt("overtime_unit", OvertimeRate.YEN.getCode()));
        editor.putInt("magnification_base_price", preferences.getInt("magnification_base_price", 0));
        editor.putString("paid_holiday_given_num", preferences.getString("paid_holiday_given_num", ""));
        editor.putInt("paid_holiday_base_month", preferences.getInt("paid_holiday_base_month", 0));
        editor.putInt("calendar_start_week", preferences.getInt("calendar_start_week", 0));
        // Each rate multiplier is a float defaulting to 0 when absent; SharedPreferences throws
        // ClassCastException if a key is stored under another type.
        editor.putFloat("overtime_unit_price_mag", preferences.getFloat("overtime_unit_price_mag", 0.0F));
        editor.putFloat("statutory_overtime_unit_price_mag", preferences.getFloat("statutory_overtime_unit_price_mag", 0.0F));
        editor.putFloat("statutory_overtime_midnight_unit_price_mag", preferences.getFloat("statutory_overtime_midnight_unit_price_mag", 0.0F));
        editor.putFloat("overtime_midnight_unit_price_mag", preferences.getFloat("overtime_midnight_unit_price_mag", 0.0F));
        editor.putFloat("holiday_unit_price_mag", preferences.getFloat("holiday_unit_price_mag", 0.0F));
        editor.putFloat("midnight_unit_price_mag", preferences.getFloat("midnight_unit_price_mag", 0.0F));
        editor.putFloat("holiday_midnight_unit_price_mag", preferences.getFloat("holiday_midnight_unit_price_mag", 0.0F));
        editor.putFloat("statutory_holiday_unit_price_mag", preferences.getFloat("statutory_holiday_unit_price_mag", 0.0F));
        editor.putFloat("statutory_holiday_midnight_unit_price_mag", preferences.getFloat("statutory_holiday_midnight_unit_price_mag", 0.0F));
        // commit writes synchronously, so the values are stored before the parent dialog closes
        // and the salary dialog is shown.
        editor.commit();
        listener.dialog.dismiss();
        // Shows the salary setting dialog again with the same monthly flag and target preferences
        // that opened the copy dialog.
        listener.activity.showSalarySettingDialog(listener.monthly, listener.targetPrefs);
    }
}
