/*
 * Maps each column a timesheet export can include to the resource ID of its checkbox and to a
 * per-day formatter. A caller collects the ticked columns into a map with readCheckState, then
 * asks each field's formatValue for the cell text of a given day. formatValue mostly reads the
 * month's preferences (monthPref), whose keys are built from the day of month. The general
 * preferences (pref) and the activity go only to the code that needs them: name resolution, rest
 * times, rests for the net duration and localized labels. Fields that read monthPref directly fall
 * back to an empty string when the key is absent.
 */
package app.timesheet.detail;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import java.util.Map;

import app.worktime.AppHelper;
import app.worktime.WorkTimeCalc;
import org.obdelix.elsarel.R;
import time.TimeOfDay;

/**
 * Each constant overrides formatValue, and its constructor argument is the ID of the checkbox that
 * readCheckState inspects for it.
 */
public enum ExportField {
	
	/**
	 * The day of month as plain digits, e.g. day 7 gives "7"; no preference is read.
	 */
	DATE(R.id.exportDate) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return String.valueOf(day);
		}
	},
	START_TIME(R.id.exportStartTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// The key comes from WorkTimeKind.START for this day. FixedTimeButton writes this same
			// key when it applies a fixed time.
			return (monthPref.getString(WorkTimeKind.START.getPrefKeyFor(day), ""));
		}
	},
	END_TIME(R.id.exportEndTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// Counterpart of START_TIME using the END key for the day; an absent key gives "".
			return (monthPref.getString(WorkTimeKind.END.getPrefKeyFor(day), ""));
		}
	},
	CALC_TIME(R.id.exportCalcTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// The net time is derived rather than read: start and end are fetched through
			// START_TIME and END_TIME, so any change to how those are read also changes this
			// column.
			final TimeOfDay start = TimeOfDay.parse(START_TIME.formatValue(monthPref, pref, day, activity));
			final TimeOfDay end = TimeOfDay.parse(END_TIME.formatValue(monthPref, pref, day, activity));
			// When isWorkRangeValid rejects the start and end pair, the cell is left blank instead
			// of computing a duration.
			if (AppHelper.isWorkRangeValid(start, end)) {
				// The rests collected for this start, end and day are passed to netDuration
				// together with the two times, and the resulting duration's toString is the cell
				// text.
				return (WorkTimeCalc.netDuration(start, end, WorkTimeCalc.collectRests(start, end, monthPref, pref, day)).toString());
			} else {
				return "";
			}
		}
	},
	CHIKOKU(R.id.exportChikoku) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// The key is "chikoku" followed by the day, e.g. day 12 reads "chikoku12", and a
			// missing key counts as false.
			final boolean raw = monthPref.getBoolean("chikoku" + day, false);
			// A set flag exports the localized checkbox label rather than "true", so the column
			// holds either that word or nothing.
			return raw ? activity.getString(R.string.detail_checkbox_chikoku) : "";
		}
	},
	SOTAI(R.id.exportSotai) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// Same scheme as CHIKOKU with the "sotai" prefix and its own label.
			final boolean raw = monthPref.getBoolean("sotai" + day, false);
			return raw ? activity.getString(R.string.detail_checkbox_sotai) : "";
		}
	},
	KYUKA(R.id.exportKyuka) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// LeaveType constants are tried in declaration order and the first whose flag is set
			// for the day wins; if two flags are set, only the earlier one's label is exported.
			for (final LeaveType leaveType : LeaveType.values()) {
				if (monthPref.getBoolean(leaveType.prefKeyFor(day), false)) {
					return leaveType.getLabel(activity);
				}
			}
			// No leave flag set, including a day with no data at all, gives an empty cell.
			return "";
		}
	},
	GROUP1_SHORT_NAME(R.id.exportGroupShortName1) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// Group names are resolved through NameSource, which receives both preference sets,
			// the day and the group, whereas the group times below read monthPref directly.
			return (BreakdownGroup.NameSource.SHORT.resolveName(monthPref, pref, day, BreakdownGroup.GROUP1));
		}
	},
	GROUP1_LONG_NAME(R.id.exportGroupLongName1) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.LONG.resolveName(monthPref, pref, day, BreakdownGroup.GROUP1));
		}
	},
	GROUP1_START_TIME(R.id.exportGroupStartTime1) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// Group start and end times are the strings stored under the group's keys for the day,
			// with "" when absent.
			return (monthPref.getString(BreakdownGroup.GROUP1.startTimeKey(day), ""));
		}
	},
	GROUP1_END_TIME(R.id.exportGroupEndTime1) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP1.endTimeKey(day), ""));
		}
	},
	GROUP1_CALC_TIME(R.id.exportGroupCalcTime1) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// The group's calculated time is read as stored under calcTimeKey, not recomputed from
			// its start and end as CALC_TIME does for the whole day.
			return monthPref.getString(BreakdownGroup.GROUP1.calcTimeKey(day), "");
		}
	},
	/**
	 * GROUP2 to GROUP5 repeat the GROUP1 pattern; only the BreakdownGroup constant and the
	 * checkbox ID differ.
	 */
	GROUP2_SHORT_NAME(R.id.exportGroupShortName2) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.SHORT.resolveName(monthPref, pref, day, BreakdownGroup.GROUP2));
		}
	},
	GROUP2_LONG_NAME(R.id.exportGroupLongName2) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.LONG.resolveName(monthPref, pref, day, BreakdownGroup.GROUP2));
		}
	},
	GROUP2_START_TIME(R.id.exportGroupStartTime2) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP2.startTimeKey(day), ""));
		}
	},
	GROUP2_END_TIME(R.id.exportGroupEndTime2) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP2.endTimeKey(day), ""));
		}
	},
	GROUP2_CALC_TIME(R.id.exportGroupCalcTime2) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return monthPref.getString(BreakdownGroup.GROUP2.calcTimeKey(day), "");
		}
	},
	GROUP3_SHORT_NAME(R.id.exportGroupShortName3) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.SHORT.resolveName(monthPref, pref, day, BreakdownGroup.GROUP3));
		}
	},
	GROUP3_LONG_NAME(R.id.exportGroupLongName3) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.LONG.resolveName(monthPref, pref, day, BreakdownGroup.GROUP3));
		}
	},
	GROUP3_START_TIME(R.id.exportGroupStartTime3) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP3.startTimeKey(day), ""));
		}
	},
	GROUP3_END_TIME(R.id.exportGroupEndTime3) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP3.endTimeKey(day), ""));
		}
	},
	GROUP3_CALC_TIME(R.id.exportGroupCalcTime3) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return monthPref.getString(BreakdownGroup.GROUP3.calcTimeKey(day), "");
		}
	},
	GROUP4_SHORT_NAME(R.id.exportGroupShortName4) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.SHORT.resolveName(monthPref, pref, day, BreakdownGroup.GROUP4));
		}
	},
	GROUP4_LONG_NAME(R.id.exportGroupLongName4) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.LONG.resolveName(monthPref, pref, day, BreakdownGroup.GROUP4));
		}
	},
	GROUP4_START_TIME(R.id.exportGroupStartTime4) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP4.startTimeKey(day), ""));
		}
	},
	GROUP4_END_TIME(R.id.exportGroupEndTime4) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP4.endTimeKey(day), ""));
		}
	},
	GROUP4_CALC_TIME(R.id.exportGroupCalcTime4) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return monthPref.getString(BreakdownGroup.GROUP4.calcTimeKey(day), "");
		}
	},
	GROUP5_SHORT_NAME(R.id.exportGroupShortName5) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.SHORT.resolveName(monthPref, pref, day, BreakdownGroup.GROUP5));
		}
	},
	GROUP5_LONG_NAME(R.id.exportGroupLongName5) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (BreakdownGroup.NameSource.LONG.resolveName(monthPref, pref, day, BreakdownGroup.GROUP5));
		}
	},
	GROUP5_START_TIME(R.id.exportGroupStartTime5) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP5.startTimeKey(day), ""));
		}
	},
	GROUP5_END_TIME(R.id.exportGroupEndTime5) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP5.endTimeKey(day), ""));
		}
	},
	GROUP5_CALC_TIME(R.id.exportGroupCalcTime5) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return (monthPref.getString(BreakdownGroup.GROUP5.calcTimeKey(day), ""));
		}
	},
	NOTE(R.id.exportNote) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// Free text stored under "note" plus the day, e.g. "note3" for day 3.
			return (monthPref.getString("note" + day, ""));
		}
	},
	REST1_START_TIME(R.id.exportRest1StartTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			// Rest times are not read from a key built here but through AppHelper.readRestStart
			// and readRestEnd, with the RestGroup2 constant, the day and both preference sets;
			// rests 2 to 5 follow the same pattern.
			return AppHelper.readRestStart(RestGroup2.GROUP1, day, monthPref, pref);
		}
	},
	REST1_END_TIME(R.id.exportRest1EndTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestEnd(RestGroup2.GROUP1, day, monthPref, pref);
		}
	},
	REST2_START_TIME(R.id.exportRest2StartTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestStart(RestGroup2.GROUP2, day, monthPref, pref);
		}
	},
	REST2_END_TIME(R.id.exportRest2EndTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestEnd(RestGroup2.GROUP2, day, monthPref, pref);
		}
	},
	REST3_START_TIME(R.id.exportRest3StartTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestStart(RestGroup2.GROUP3, day, monthPref, pref);
		}
	},
	REST3_END_TIME(R.id.exportRest3EndTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestEnd(RestGroup2.GROUP3, day, monthPref, pref);
		}
	},
	REST4_START_TIME(R.id.exportRest4StartTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestStart(RestGroup2.GROUP4, day, monthPref, pref);
		}
	},
	REST4_END_TIME(R.id.exportRest4EndTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestEnd(RestGroup2.GROUP4, day, monthPref, pref);
		}
	},
	REST5_START_TIME(R.id.exportRest5StartTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestStart(RestGroup2.GROUP5, day, monthPref, pref);
		}
	},
	REST5_END_TIME(R.id.exportRest5EndTime) {
		@Override
		public String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, final Activity activity) {
			return AppHelper.readRestEnd(RestGroup2.GROUP5, day, monthPref, pref);
		}
	},
	/**
	 * The lone semicolon ends the constant list so the constructor, methods and field can follow.
	 */
	;

	/**
	 * Enum constructors are implicitly private; each constant supplies the ID of the checkbox that
	 * selects its column.
	 */
	private ExportField(final int viewId) {
		this.viewId = viewId;
	}

	/**
	 * 指定したIDのチェックボックスの状態を読み取って記録する.
	 * 
	 * @param checkStates
	 *            読み取った状態の記録先
	 * @param view
	 *            元となるダイアログ全体
	 */
	public void readCheckState(final Map<ExportField, Boolean> checkStates, final View view) {
		// The given view must contain a CheckBox with this constant's ID: findViewById returns
		// null when none is found, and a different widget type fails the cast.
		final CheckBox checkBox = (CheckBox) view.findViewById(this.viewId);
		// The current tick is stored under this constant; calling again for the same field
		// overwrites the earlier entry, so the map holds one entry per field read.
		checkStates.put(this, checkBox.isChecked());
	}

	/**
	 * 指定された日付を対応する表示用文字列に変換する.
	 * 
	 * @param monthPref
	 *            monthPref
	 * @param pref
	 *            pref
	 * @param day
	 *            day
	 * @param activity
	 *            activity
	 * @return 表示用文字列
	 */
	public abstract String formatValue(final SharedPreferences monthPref, final SharedPreferences pref, final int day, Activity activity);

	/** このフィールドを読み取るのに使うチェックボックスのリソースID. */
	private final int viewId;
}
