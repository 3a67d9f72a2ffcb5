/*
 * Binds eight preset shift buttons, each a stored label with a start and an end time, both in the
 * day detail panel and in the day list. Each bind method sets the button label from the slot's
 * text key at bind time. On click it reads the slot's start, end and text from the main
 * preferences and copies them into the target day's start, end and tag-name keys in the current
 * month's preferences. When the slot holds nothing at all, an error dialog offers to open the tag
 * setting dialog instead. The slot key strings are the same ones FixedTimeSetting writes.
 */
package app.timesheet.detail;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import app.attendance.list.DayListAdapter;
import app.worktime.WorkTimeCalc;
import app.worktime2.DialogOption;
import app.worktime2.WorkDay;
import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;
import prefs.ItemKeys;
import time.TimeOfDay;

/**
 * よく出てくる文字列と時刻のペア用のボタン.
 */
public enum FixedTimeButton {

	/**
	 * Arguments: detail button ID, tag background drawable, list button ID, then the text, start
	 * and end preference keys of the slot.
	 */
	STAR1(R.id.detailFixedTimeButton1, R.drawable.calendar_tag1, R.id.listShiftButton1, "fixed1_text_time", "fixed1_start_time", "fixed1_end_time"),
	STAR2(R.id.detailFixedTimeButton2, R.drawable.calendar_tag2, R.id.listShiftButton2, "fixed2_text_time", "fixed2_start_time", "fixed2_end_time"),
	STAR3(R.id.detailFixedTimeButton3, R.drawable.calendar_tag3, R.id.listShiftButton3, "fixed3_text_time", "fixed3_start_time", "fixed3_end_time"),
	STAR4(R.id.detailFixedTimeButton4, R.drawable.calendar_tag4, R.id.listShiftButton4, "fixed4_text_time", "fixed4_start_time", "fixed4_end_time"),
	STAR5(R.id.detailFixedTimeButton5, R.drawable.calendar_tag5, R.id.listShiftButton5, "fixed5_text_time", "fixed5_start_time", "fixed5_end_time"),
	STAR6(R.id.detailFixedTimeButton6, R.drawable.calendar_tag6, R.id.listShiftButton6, "fixed6_text_time", "fixed6_start_time", "fixed6_end_time"),
	STAR7(R.id.detailFixedTimeButton7, R.drawable.calendar_tag7, R.id.listShiftButton7, "fixed7_text_time", "fixed7_start_time", "fixed7_end_time"),
	STAR8(R.id.detailFixedTimeButton8, R.drawable.calendar_tag8, R.id.listShiftButton8, "fixed8_text_time", "fixed8_start_time", "fixed8_end_time");

	private FixedTimeButton(final int buttonId, final int drawableId, final int listButtonId, final String textKey, final String startKey, final String endKey) {
		this.buttonId = buttonId;
		this.drawableId = drawableId;
		this.listButtonId = listButtonId;
		this.textKey = textKey;
		this.startKey = startKey;
		this.endKey = endKey;
	}

	/**
	 * 日付タグに使う背景リソースを取得する.
	 * 
	 * @return 日付タグに使う背景リソースID
	 */
	public int getDrawableId() {
		return this.drawableId;
	}

	public String getTextKey() {
		return textKey;
	}

	/**
	 * 指定したアクティビティ内の指定したレイアウトに、詳細画面の定型時刻ボタンとしての動作定義を指定する.
	 * 
	 * @param mainActivity
	 *            対象アクティビティ
	 * @param root
	 *            対象レイアウト
	 * @param textStart
	 *            出社時刻トグルボタン
	 * @param textEnd
	 *            退社時刻トグルボタン
	 * @param dialogStart
	 *            出社時刻ダイアログ用文字列
	 * @param dialogEnd
	 *            退社時刻ダイアログ用文字列
	 * @param tagText
	 *            日付タグ
	 */
	public void bindDetailButton(final MainActivity mainActivity, final View root, final TextView textStart, final TextView textEnd, final TextView dialogStart,
			final TextView dialogEnd, final TextView tagText) {
		
		// ボタンの動作定義
		final TextView button = (TextView) root.findViewById(this.buttonId);
		final SharedPreferences pref = mainActivity.getMainPreferences();
		// The label is read once at bind time; a later change to the slot text shows only after
		// binding again.
		button.setText(pref.getString(textKey, ""));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The date is taken at click time rather than at bind time, so the button writes
				// to whichever day the detail view shows at that moment.
				final Calendar cal = mainActivity.getDisplayedDate();
				// These per-day keys shadow the slot's own key fields, which is why the slot
				// values below are read through FixedTimeButton.this.
				final String startKey = WorkTimeKind.START.getPrefKeyFor(cal.get(Calendar.DAY_OF_MONTH));
				final String endKey = WorkTimeKind.END.getPrefKeyFor(cal.get(Calendar.DAY_OF_MONTH));

				final SharedPreferences mainPreferences = mainActivity.getMainPreferences();
				final TimeOfDay start = TimeOfDay.parse(mainPreferences.getString(FixedTimeButton.this.startKey, ""));
				final TimeOfDay end = TimeOfDay.parse(mainPreferences.getString(FixedTimeButton.this.endKey, ""));
				final String text = mainPreferences.getString(FixedTimeButton.this.textKey, "");
				// The slot counts as unset only when start, end and label are all empty; otherwise
				// it is applied, and the day's start, end and tag keys are all overwritten,
				// including by the empty parts.
				if (start.isEmpty() && end.isEmpty() && text.isEmpty()) {
					mainActivity.showErrorDialog(mainActivity.getString(R.string.error_fixed_time_not_found), new DialogOption("設定する", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// detailDialog may be null, so it is dismissed only when it exists and
							// is showing.
							if (mainActivity.detailDialog != null && mainActivity.detailDialog.isShowing()) {
								mainActivity.detailDialog.dismiss();
							}
							mainActivity.showTagSettingDialog();
							dialog.dismiss();
						}
					}));
				} else {
					// The toggle texts get the plain times, while the dialog texts go through
					// formatNextDayMark.
					textStart.setText(start.toString());
					textEnd.setText(end.toString());
					dialogStart.setText(WorkTimeCalc.formatNextDayMark(start));
					dialogEnd.setText(WorkTimeCalc.formatNextDayMark(end));
					tagText.setText(text);
					mainActivity.getCurrentMonthPreferences().edit().putString(startKey, start.toString()).putString(endKey, end.toString())
							.putString(ItemKeys.tagName.getKeyName(cal.get(Calendar.DAY_OF_MONTH)), text).commit();
					// Only for today: with both times set the cheer message shows; with neither
					// set (a label-only slot) the end text becomes the check-in label and a random
					// message shows; with exactly one set the end text becomes the check-out
					// label.
					if (WorkTimeCalc.isSameDayAsToday(mainActivity.getDisplayedDate())) {
						if (!start.isEmpty() && !end.isEmpty()) {
							mainActivity.showCheersMessage();
						} else if (start.isEmpty() && end.isEmpty()) {
							textEnd.setText(mainActivity.getString(R.string.check_in));
							mainActivity.showRandomMessage();
						} else {
							textEnd.setText(mainActivity.getString(R.string.check_out));
						}
					}
				}
			}
		});
	}

	/**
	 * 指定したアクティビティ内の指定したレイアウトに、リストボタンとしての動作定義を指定する.
	 * 
	 * @param day
	 *            days
	 * @param mainActivity
	 *            対象アクティビティ
	 * @param root
	 *            対象レイアウト
	 * @param textStart
	 *            出社時刻トグルボタン
	 * @param textEnd
	 *            退社時刻トグルボタン
	 * @param tagText
	 *            日付タグ
	 * @param listAdapter
	 *            ListAdapter
	 */
	public void bindListButton(final WorkDay day, final MainActivity mainActivity, final View root, final TextView textStart, final TextView textEnd, final TextView tagText,
			final DayListAdapter listAdapter) {
		
		// 固定設定時刻入力ボタンの動作設定
		final SharedPreferences mainPreferences = mainActivity.getMainPreferences();
		// The list button has its own view ID, so the same slot can be bound in the detail panel
		// and in each list row.
		final TextView shiftButton = (TextView) root.findViewById(this.listButtonId);
		final String text = mainPreferences.getString(this.textKey, "");
		shiftButton.setText(text);
		// The label set here is read at bind time, like the detail button's label.
		if (!TextUtils.isEmpty(text)) {
			// The tag background is swapped only when the day's tag name equals a non-empty label,
			// so an empty label never marks a day.
			if (TextUtils.equals(day.getTagName(), text)) {
				// この日がすでに設定済みの場合は背景を画像に差し替える.
				tagText.setBackgroundResource(getDrawableId());
			}
		}
		shiftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The target day comes from the WorkDay row bound here, not from the displayed
				// date.
				final String startKey = WorkTimeKind.START.getPrefKeyFor(day.getDayOfMonth());
				final String endKey = WorkTimeKind.END.getPrefKeyFor(day.getDayOfMonth());

				final SharedPreferences mainPreferences = mainActivity.getMainPreferences();
				final TimeOfDay start = TimeOfDay.parse(mainPreferences.getString(FixedTimeButton.this.startKey, ""));
				final TimeOfDay end = TimeOfDay.parse(mainPreferences.getString(FixedTimeButton.this.endKey, ""));
				final String text = mainPreferences.getString(FixedTimeButton.this.textKey, "");
				if (start.isEmpty() && end.isEmpty() && text.isEmpty()) {
					mainActivity.showErrorDialog(mainActivity.getString(R.string.error_fixed_time_not_found), new DialogOption("設定する", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// Unlike the detail variant, no dialog is dismissed before the tag
							// setting dialog opens.
							mainActivity.showTagSettingDialog();
							dialog.dismiss();
						}
					}));
				} else {
					// updateRecordTimes runs after the commit, as the scheduled time reads the
					// stored times.
					day.setStartTime(start.toString());
					// The WorkDay model and the row views receive the same values, so the row
					// matches the model before the adapter redraws it.
					textStart.setText(start.toString());
					day.setEndTime(end.toString());
					textEnd.setText(end.toString());
					day.setTagName(text);
					tagText.setText(text);
					mainActivity.getCurrentMonthPreferences().edit().putString(startKey, start.toString()).putString(endKey, end.toString())
							.putString(ItemKeys.tagName.getKeyName(day.getDayOfMonth()), text).commit();
					mainActivity.updateRecordTimes(day);
					// Asks the adapter to redraw its rows from the updated WorkDay data.
					listAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/** 定型文字列1-8用の画像リソースID. */
	private final int drawableId;

	/** 定型文字列1-8用の設定値キー. */
	private final String textKey;

	/** 対象日付の「日付枠」の「定型文字列」パネルのボタン用リソースID. */
	private final int buttonId;

	/** 対象日付の「日付枠」の「一覧」タブのボタン用リソースID. */
	private final int listButtonId;

	/** 定型時刻の開始時刻の設定値キー. */
	private final String startKey;

	/** 定型時刻の終了時刻の設定値キー. */
	private final String endKey;

}
