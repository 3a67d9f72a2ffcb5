/*
 * Defines five rest rows, each keeping a per-day start and end time in the month preferences.
 * bindRestRows sets each row's title and attaches dialog and long-press handlers that write or
 * remove one key at a time and update the matching view. fillRestTimes copies the displayed day's
 * stored values into the views. Only the two endpoints are stored; no derived value is kept for a
 * rest row.
 */
package app.timesheet.detail;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import app.calc.RecordList;
import app.calc.RecordObserver;
import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;
import time.Duration;
import time.TimeOfDay;

public enum RestGroup {
	GROUP1(1, R.id.detail_rest_row1),
	GROUP2(2, R.id.detail_rest_row2),
	GROUP3(3, R.id.detail_rest_row3),
	GROUP4(4, R.id.detail_rest_row4),
	GROUP5(5, R.id.detail_rest_row5);

	/**
	 * Row number 1 to 5, used in titles and keys.
	 */
	private final int groupNumber;
	private final int rowId;

	private RestGroup(int groupNumber, int rowId) {
		this.groupNumber = groupNumber;
		this.rowId = rowId;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public int getRowId() {
		return rowId;
	}

	/**
	 * Keys put the day before the row number, e.g. day 15, row 3 gives "rest_start_day15_row3",
	 * the reverse of the breakdown key order.
	 */
	public String startTimeKey(int day) {
		return "rest_start_day" + day + "_row" + groupNumber;
	}

	public String endTimeKey(int day) {
		return "rest_end_day" + day + "_row" + groupNumber;
	}

	/**
	 * Sets titles such as the rest string followed by "2" and binds handlers; stored times are
	 * shown by fillRestTimes, not here. Callbacks re-read the displayed day each time they run, so
	 * they act on the day shown when tapped.
	 */
	public static void bindRestRows(final MainActivity activity, View v) {
		int day = activity.getDisplayedDate().get(Calendar.DATE);
		for (final RestGroup group : RestGroup.values()) {
			View row = v.findViewById(group.getRowId());
			TextView title = (TextView) row.findViewById(R.id.detailRestTitle);
			final TextView in = (TextView) row.findViewById(R.id.detailRestStartTime);
			final TextView out = (TextView) row.findViewById(R.id.detailRestEndTime);
			title.setText(activity.getString(R.string.rest) + group.getGroupNumber());
			in.setOnClickListener(activity.createTimeDialogListener(
					activity.getString(R.string.rest) + group.getGroupNumber() + " "
							+ activity.getString(R.string.start),
					TimePreset.ALL,
					in,
					new RecordList() {
			@Override
			public void add(Duration duration) {
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.startTimeKey(day);
				Editor monthEditor = activity.getCurrentMonthPreferences().edit();
				monthEditor.putString(key, duration.toString());
				in.setText(duration.toString());
				monthEditor.commit();
			}
			@Override
			public void remove() {
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.startTimeKey(day);
				Editor monthEditor = activity.getCurrentMonthPreferences().edit();
				monthEditor.remove(key);
				in.setText("");
				monthEditor.commit();
			}
			@Override
			public String getError() {
				SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.startTimeKey(day);
				String key2 = group.endTimeKey(day);
				TimeOfDay startTime = TimeOfDay.parse(monthPrefs.getString(key, ""));
				TimeOfDay endTime = TimeOfDay.parse(monthPrefs.getString(key2, ""));
				if (startTime.isEmpty()
						|| endTime.isEmpty()
						|| startTime.toMinutes() <= endTime.toMinutes()) {
					return "";
				}
				return activity.getString(R.string.error_time_from_to);
			}
			@Override
			public boolean isEditable() {
				return false;
			}
		}));
			in.setOnLongClickListener(activity.createRemoveListener(new RecordObserver() {
			@Override
			public void onRecordChanged(Duration duration) {
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.startTimeKey(day);
				Editor monthEditor = activity.getCurrentMonthPreferences().edit();
				monthEditor.remove(key);
				monthEditor.commit();
				in.setText("");
			}
		}));
			out.setOnClickListener(activity.createTimeDialogListener(
					activity.getString(R.string.rest) + group.getGroupNumber() + " "
							+ activity.getString(R.string.end),
					TimePreset.ALL,
					out,
					new RecordList() {
			// End handlers mirror the start ones, using the end key and end view.
			@Override
			public void add(Duration duration) {
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.endTimeKey(day);
				Editor monthEditor = activity.getCurrentMonthPreferences().edit();
				monthEditor.putString(key, duration.toString());
				monthEditor.commit();
				out.setText(duration.toString());
			}
			@Override
			public void remove() {
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.endTimeKey(day);
				Editor monthEditor = activity.getCurrentMonthPreferences().edit();
				monthEditor.remove(key);
				monthEditor.commit();
				out.setText("");
			}
			@Override
			public String getError() {
				SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.startTimeKey(day);
				String key2 = group.endTimeKey(day);
				TimeOfDay startTime = TimeOfDay.parse(monthPrefs.getString(key, ""));
				TimeOfDay endTime = TimeOfDay.parse(monthPrefs.getString(key2, ""));
				if (startTime.isEmpty()
						|| endTime.isEmpty()
						|| startTime.toMinutes() <= endTime.toMinutes()) {
					return "";
				}
				return activity.getString(R.string.error_time_from_to);
			}
			@Override
			public boolean isEditable() {
				return false;
			}
		}));
			out.setOnLongClickListener(activity.createRemoveListener(new RecordObserver() {
			@Override
			public void onRecordChanged(Duration duration) {
				int day = activity.getDisplayedDate().get(Calendar.DATE);
				String key = group.endTimeKey(day);
				Editor monthEditor = activity.getCurrentMonthPreferences().edit();
				monthEditor.remove(key);
				monthEditor.commit();
				out.setText("");
			}
		}));
		}
	}

	/**
	 * Loads the displayed day's stored rest times into each row's views; a missing key shows as an
	 * empty string.
	 */
	public static void fillRestTimes(final MainActivity activity, View v) {
		int day = activity.getDisplayedDate().get(Calendar.DATE);
		for (final RestGroup group : RestGroup.values()) {
			View row = v.findViewById(group.getRowId());
			final TextView in = (TextView) row.findViewById(R.id.detailRestStartTime);
			final TextView out = (TextView) row.findViewById(R.id.detailRestEndTime);
			in.setText(activity.getCurrentMonthPreferences().getString(group.startTimeKey(day), ""));
			out.setText(activity.getCurrentMonthPreferences().getString(group.endTimeKey(day), ""));
		}
	}
}
