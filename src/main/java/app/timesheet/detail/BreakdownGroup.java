/*
 * Defines five breakdown groups, each tied to a layout row and a default-name setting, and keeps
 * per-day start, end, computed net time and names in the month preferences under keys built from
 * group number and day. bindBreakdownRows wires click and long-click handlers on each row's name,
 * start, end and time views. Start or end edits recompute the net time through WorkTimeCalc from
 * the start/end pair and the day's rests, while a directly entered time clears the pair.
 * updateCalcTimes redoes that computation for every group of the displayed day, and groupLabel and
 * NameSource pick the name shown, falling back to group defaults in the main preferences.
 */
package app.timesheet.detail;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import app.calc.RecordInfo;
import app.calc.RecordList;
import app.calc.RecordObserver;
import app.worktime.WorkTimeCalc;
import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;
import time.Duration;
import time.TimeOfDay;

public enum BreakdownGroup {
	GROUP1(1, R.id.detail_breakdown_row1, SettingGroup.GROUP1),
	GROUP2(2, R.id.detail_breakdown_row2, SettingGroup.GROUP2),
	GROUP3(3, R.id.detail_breakdown_row3, SettingGroup.GROUP3),
	GROUP4(4, R.id.detail_breakdown_row4, SettingGroup.GROUP4),
	GROUP5(5, R.id.detail_breakdown_row5, SettingGroup.GROUP5);

	/**
	 * Group number 1 to 5, built into every preference key and dialog title.
	 */
	private final int groupNumber;
	/**
	 * Layout id of this group's row; the row's child views are looked up inside it.
	 */
	private final int rowId;
	/**
	 * Supplies the keys of the group's default short and long names in the main preferences.
	 */
	private final SettingGroup kind;

	private BreakdownGroup(int groupNumber, int rowId, SettingGroup kind) {
		this.groupNumber = groupNumber;
		this.rowId = rowId;
		this.kind = kind;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public int getRowId() {
		return rowId;
	}

	// Per-day name if one is set, otherwise the group's default names
	public String groupLabel(SharedPreferences monthPrefs, SharedPreferences mainPrefs, int day) {
		String shortName = monthPrefs.getString(shortNameKey(day), "");
		String longName = monthPrefs.getString(longNameKey(day), "");
		// Per-day parts are checked together: if either is set the result is "short:long" even
		// with one side empty, e.g. short "A" and no long name gives "A:".
		if (!"".equals(shortName + longName)) {
			return shortName + ":" + longName;
		}
		String groupShortName = mainPrefs.getString(kind.getShortNameKey(), "");
		String groupLongName = mainPrefs.getString(kind.getLongNameKey(), "");
		// Default names drop the colon when one side is empty: short "" and long "Office" gives
		// "Office", and both empty gives "".
		if (groupShortName.equals("")) {
			return groupLongName;
		}
		if (groupLongName.equals("")) {
			return groupShortName;
		}
		return groupShortName + ":" + groupLongName;
	}

	/**
	 * Per-day keys put the group number before the day, e.g. group 3 on day 15 gives
	 * "breakdown_group_short_name3_15"; the long name, start, end and calc keys follow the same
	 * pattern.
	 */
	public String shortNameKey(int day) {
		return "breakdown_group_short_name" + groupNumber + "_" + day;
	}

	public String longNameKey(int day) {
		return "breakdown_group_long_name" + groupNumber + "_" + day;
	}

	public String startTimeKey(int day) {
		return "breakdown_start_time" + groupNumber + "_" + day;
	}

	public String endTimeKey(int day) {
		return "breakdown_end_time" + groupNumber + "_" + day;
	}

	public String calcTimeKey(int day) {
		return "breakdown_calc_time" + groupNumber + "_" + day;
	}

	// Recalculates the stored time of every group whose start and end times are valid
	public static void updateCalcTimes(MainActivity activity) {
		Calendar calendar = activity.getDisplayedDate();
		SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
		// All edits go into one editor committed once after the loop, so the groups' calc times
		// are written together.
		Editor monthEditor = monthPrefs.edit();
		for (BreakdownGroup group : BreakdownGroup.values()) {
			TextView calcTime = (TextView) activity.findViewById(group.getRowId()).findViewById(R.id.detailBreakdownClacTime);
			String key = group.startTimeKey(calendar.get(Calendar.DATE));
			String key2 = group.endTimeKey(calendar.get(Calendar.DATE));
			TimeOfDay startTime = TimeOfDay.parse(monthPrefs.getString(key, ""));
			TimeOfDay endTime = TimeOfDay.parse(monthPrefs.getString(key2, ""));
			String calcKey = group.calcTimeKey(calendar.get(Calendar.DATE));
			// A pair counts only when both times are present and start is not after end in
			// minutes, so equal times pass; otherwise the group's stored calc time and shown text
			// are left as they are.
			if (!startTime.isEmpty()
					&& !endTime.isEmpty()
					&& startTime.toMinutes() <= endTime.toMinutes()) {
				// Net time is WorkTimeCalc.netDuration over start..end with the rests
				// WorkTimeCalc.collectRests gathers for that range and day from the month and main
				// preferences; its string form is both stored and shown.
				String netTime = WorkTimeCalc.netDuration(startTime, endTime,
						WorkTimeCalc.collectRests(startTime,
								endTime, activity.getCurrentMonthPreferences(),
								activity.getMainPreferences(),
								calendar.get(Calendar.DATE))).toString();
				monthEditor.putString(calcKey, netTime);
				calcTime.setText(netTime);
			}
		}
		monthEditor.commit();
	}

	/**
	 * Attaches handlers to the five rows found under v and fills no view with stored values. Each
	 * callback looks up the displayed date when it runs rather than at bind time, so it writes
	 * keys for whichever day is shown at that moment.
	 */
	public static void bindBreakdownRows(final MainActivity activity, View v) {
		for (final BreakdownGroup group : BreakdownGroup.values()) {
			View row = v.findViewById(group.getRowId());
			TextView groupName = (TextView) row.findViewById(R.id.detailBreakdownGroupName);
			final TextView in = (TextView) row.findViewById(R.id.detailBreakdownStartTime);
			final TextView out = (TextView) row.findViewById(R.id.detailBreakdownEndTime);
			final TextView calcTime = (TextView) row.findViewById(R.id.detailBreakdownClacTime);
			// Tapping the name opens the group name dialog handled by GroupNameClickListener.
			groupName.setOnClickListener(new GroupNameClickListener(activity, group, groupName));
			in.setOnClickListener(activity.createTimeDialogListener(
					activity.getString(R.string.group) + group.getGroupNumber() + " "
							+ activity.getString(R.string.start),
					TimePreset.ALL,
					in,
					new RecordList() {
				@Override
				public void add(Duration duration) {
					// Stores the chosen start, then recomputes from the two views' texts, so the
					// end time comes from what the end view shows rather than from the
					// preferences.
					Calendar calendar = activity.getDisplayedDate();
					String key = group.startTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.putString(key, duration.toString());
					in.setText(duration.toString());
					TimeOfDay startTime = TimeOfDay.parse(in.getText().toString());
					TimeOfDay endTime = TimeOfDay.parse(out.getText().toString());
					String calcKey = group.calcTimeKey(calendar.get(Calendar.DATE));
					// An incomplete or reversed pair removes the calc key and blanks its view;
					// e.g. start 09:00 with end 08:00 keeps no net time.
					if (startTime.isEmpty()
							|| endTime.isEmpty()
							|| startTime.toMinutes() > endTime.toMinutes()) {
						monthEditor.remove(calcKey);
						calcTime.setText("");
					} else {
						String netTime = WorkTimeCalc.netDuration(TimeOfDay.parse(in.getText().toString()),
								TimeOfDay.parse(out.getText().toString()),
								WorkTimeCalc.collectRests(startTime,
										endTime, activity.getCurrentMonthPreferences(),
										activity.getMainPreferences(),
										calendar.get(Calendar.DATE))).toString();
						monthEditor.putString(calcKey, netTime);
						calcTime.setText(netTime);
					}
					// The start key and the calc key change in a single commit.
					monthEditor.commit();
				}

				@Override
				public void remove() {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.startTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.remove(key);
					in.setText("");
					key = group.calcTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					calcTime.setText("");
					monthEditor.commit();
				}

				@Override
				public String getError() {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.startTimeKey(calendar.get(Calendar.DATE));
					String key2 = group.endTimeKey(calendar.get(Calendar.DATE));
					SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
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
			// Long press has the same effect as remove(): start and calc keys go in one commit and
			// both views are blanked.
			in.setOnLongClickListener(activity.createRemoveListener(new RecordObserver() {
				@Override
				public void onRecordChanged(Duration record) {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.startTimeKey(calendar.get(Calendar.DATE));
					String key2 = group.calcTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.remove(key);
					monthEditor.remove(key2);
					monthEditor.commit();
					calcTime.setText("");
					in.setText("");
				}
			}));
			// The end-time handlers mirror the start-time ones, with the end key and end view in
			// place of the start ones.
			out.setOnClickListener(activity.createTimeDialogListener(
					activity.getString(R.string.group) + group.getGroupNumber() + " "
							+ activity.getString(R.string.end),
					TimePreset.ALL,
					out,
					new RecordList() {
				@Override
				public void add(Duration duration) {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.endTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.putString(key, duration.toString());
					out.setText(duration.toString());
					TimeOfDay startTime = TimeOfDay.parse(in.getText().toString());
					TimeOfDay endTime = TimeOfDay.parse(out.getText().toString());
					String calcKey = group.calcTimeKey(calendar.get(Calendar.DATE));
					if (startTime.isEmpty()
							|| endTime.isEmpty()
							|| startTime.toMinutes() > endTime.toMinutes()) {
						monthEditor.remove(calcKey);
						calcTime.setText("");
					} else {
						String netTime = WorkTimeCalc.netDuration(startTime,
								endTime,
								WorkTimeCalc.collectRests(startTime,
										endTime, activity.getCurrentMonthPreferences(),
										activity.getMainPreferences(),
										calendar.get(Calendar.DATE))).toString();
						monthEditor.putString(calcKey, netTime);
						calcTime.setText(netTime);
					}
					monthEditor.commit();
				}

				@Override
				public void remove() {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.endTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.remove(key);
					out.setText("");
					key = group.calcTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					calcTime.setText("");
					monthEditor.commit();
				}

				@Override
				public String getError() {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.startTimeKey(calendar.get(Calendar.DATE));
					String key2 = group.endTimeKey(calendar.get(Calendar.DATE));
					SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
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
				public void onRecordChanged(Duration record) {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.endTimeKey(calendar.get(Calendar.DATE));
					String key2 = group.calcTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.remove(key);
					monthEditor.remove(key2);
					monthEditor.commit();
					calcTime.setText("");
					out.setText("");
				}
			}));
			// A directly entered time replaces the start and end times
			calcTime.setOnClickListener(activity.createTimeDialogListener(
					activity.getString(R.string.group) + group.getGroupNumber() + " "
							+ activity.getString(R.string.time),
					TimePreset.WORK_TIME,
					calcTime,
					new RecordList() {
				@Override
				public void add(Duration duration) {
					// The typed duration becomes the calc value and both endpoint keys are removed
					// in the same commit, so no pair is left that disagrees with the typed time.
					Calendar calendar = activity.getDisplayedDate();
					String key = group.calcTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.putString(key, duration.toString());
					key = group.startTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					key = group.endTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					monthEditor.commit();
					in.setText("");
					out.setText("");
					calcTime.setText(duration.toString());
				}

				@Override
				public void remove() {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.calcTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.remove(key);
					key = group.startTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					key = group.endTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					monthEditor.commit();
					in.setText("");
					out.setText("");
					calcTime.setText("");
				}

				@Override
				public String getError() {
					// A typed duration has no pair to check, so no error is reported.
					return "";
				}
				@Override
				public boolean isEditable() {
					return false;
				}
			}));
			// Long press clears the row the same way as remove().
			calcTime.setOnLongClickListener(activity.createRemoveListener(new RecordObserver() {
				@Override
				public void onRecordChanged(Duration record) {
					Calendar calendar = activity.getDisplayedDate();
					String key = group.calcTimeKey(calendar.get(Calendar.DATE));
					Editor monthEditor = activity.getCurrentMonthPreferences().edit();
					monthEditor.remove(key);
					key = group.startTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					key = group.endTimeKey(calendar.get(Calendar.DATE));
					monthEditor.remove(key);
					monthEditor.commit();
					in.setText("");
					out.setText("");
					calcTime.setText("");
				}
			}));
		}
	}

	/**
	 * Opens the name dialog for one group on the displayed day, backed by the per-day name keys,
	 * and refreshes the group's name view after saving.
	 */
	private static class GroupNameClickListener implements View.OnClickListener {
		final MainActivity activity;
		final BreakdownGroup group;
		final TextView groupName;

		GroupNameClickListener(final MainActivity activity, final BreakdownGroup group, TextView groupName) {
			this.activity = activity;
			this.group = group;
			this.groupName = groupName;
		}

		@Override
		public void onClick(View v) {
			activity.showGroupInputDialog(new RecordInfo() {
				// The stored per-day short and long names, each "" when unset.
				@Override
				public String getShortName() {
					SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
					Calendar calendar = activity.getDisplayedDate();
					String key = group.shortNameKey(calendar.get(Calendar.DATE));
					return monthPrefs.getString(key, "");
				}

				@Override
				public String getLongName() {
					SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
					Calendar calendar = activity.getDisplayedDate();
					String key = group.longNameKey(calendar.get(Calendar.DATE));
					return monthPrefs.getString(key, "");
				}

				@Override
				public void update(String shortName, String longName) {
					Calendar calendar = activity.getDisplayedDate();
					int day = calendar.get(Calendar.DATE);
					SharedPreferences monthPrefs = activity.getCurrentMonthPreferences();
					Editor monthEditor = monthPrefs.edit();
					// Both parts empty removes both per-day keys so groupLabel falls back to the
					// default names; otherwise both keys are written, even one that is empty, so
					// the per-day name takes precedence.
					if ("".equals(shortName + longName)) {
						String key = NameSource.SHORT.nameKey(group, day);
						monthEditor.remove(key);
						key = NameSource.LONG.nameKey(group, day);
						monthEditor.remove(key);
					} else {
						String key = NameSource.SHORT.nameKey(group, day);
						monthEditor.putString(key, shortName);
						key = NameSource.LONG.nameKey(group, day);
						monthEditor.putString(key, longName);
					}
					monthEditor.commit();
					// The label is rebuilt through groupLabel from the just-committed preferences,
					// showing the per-day or default name as resolved there.
					groupName.setText(group.groupLabel(monthPrefs, activity.getMainPreferences(), day));
				}

				@Override
				public String getTitle() {
					// Title is the group string resource followed by the number, e.g. group 2 ends
					// in "2".
					return activity.getString(R.string.group) + group.getGroupNumber();
				}
			});
		}
	}

	/**
	 * Selects the short or long part of a group's name: nameKey gives the per-day key and
	 * fallbackKey the default key from the group's SettingGroup, which does not depend on the day.
	 */
	public static enum NameSource {
		SHORT {
			@Override
			public String nameKey(BreakdownGroup group, int day) {
				return group.shortNameKey(day);
			}

			@Override
			public String fallbackKey(BreakdownGroup group, int day) {
				return group.kind.getShortNameKey();
			}
		},
		LONG {
			@Override
			public String nameKey(BreakdownGroup group, int day) {
				return group.longNameKey(day);
			}

			@Override
			public String fallbackKey(BreakdownGroup group, int day) {
				return group.kind.getLongNameKey();
			}
		};

		public abstract String nameKey(BreakdownGroup group, int day);

		public abstract String fallbackKey(BreakdownGroup group, int day);

		// Uses the per-day name if either part is set, otherwise the group's default name
		public String resolveName(SharedPreferences monthPrefs,
				SharedPreferences mainPrefs, int day, BreakdownGroup group) {
			String nameKey;
			SharedPreferences prefs;
			String shortName = monthPrefs.getString(group.shortNameKey(day), "");
			String longName = monthPrefs.getString(group.longNameKey(day), "");
			// As in groupLabel, the choice rests on both parts together: with per-day short "A"
			// and no long name, LONG yields "" from the month preferences rather than the default
			// long name.
			if (!"".equals(shortName + longName)) {
				nameKey = nameKey(group, day);
				prefs = monthPrefs;
			} else {
				nameKey = fallbackKey(group, day);
				// Defaults are read from whichever preferences WorkTimeCalc.commonPrefs returns
				// for the month and main preferences.
				prefs = WorkTimeCalc.commonPrefs(monthPrefs, mainPrefs);
			}
			return prefs.getString(nameKey, "");
		}
	}
}
