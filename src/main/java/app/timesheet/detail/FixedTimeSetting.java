/*
 * Binds the settings screen for eight preset slots, each with a label view, a start view and an
 * end view stored under the same key strings FixedTimeButton reads. Clicking the label opens a
 * text dialog, and clicking a time view opens the activity's time dialog, whose RecordList
 * callback stores the chosen time. A long press on any of the three goes through
 * createRemoveListener, and its observer clears both the view and its key. Each change is
 * committed at once to the preferences passed to bindViews.
 */
package app.timesheet.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.calc.RecordList;
import app.calc.RecordObserver;
import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;
import time.Duration;

/** 定型時刻の設定項目. */
public enum FixedTimeSetting {

	/**
	 * Arguments: label, start and end view IDs, then the text, start and end preference keys.
	 */
	FIXED_TIME1(R.id.settingFixedTimeText1, R.id.settingFixedTimeStart1, R.id.settingFixedTimeEnd1, "fixed1_text_time", "fixed1_start_time", "fixed1_end_time"),
	FIXED_TIME2(R.id.settingFixedTimeText2, R.id.settingFixedTimeStart2, R.id.settingFixedTimeEnd2, "fixed2_text_time", "fixed2_start_time", "fixed2_end_time"),
	FIXED_TIME3(R.id.settingFixedTimeText3, R.id.settingFixedTimeStart3, R.id.settingFixedTimeEnd3, "fixed3_text_time", "fixed3_start_time", "fixed3_end_time"),
	FIXED_TIME4(R.id.settingFixedTimeText4, R.id.settingFixedTimeStart4, R.id.settingFixedTimeEnd4, "fixed4_text_time", "fixed4_start_time", "fixed4_end_time"),
	FIXED_TIME5(R.id.settingFixedTimeText5, R.id.settingFixedTimeStart5, R.id.settingFixedTimeEnd5, "fixed5_text_time", "fixed5_start_time", "fixed5_end_time"),
	FIXED_TIME6(R.id.settingFixedTimeText6, R.id.settingFixedTimeStart6, R.id.settingFixedTimeEnd6, "fixed6_text_time", "fixed6_start_time", "fixed6_end_time"),
	FIXED_TIME7(R.id.settingFixedTimeText7, R.id.settingFixedTimeStart7, R.id.settingFixedTimeEnd7, "fixed7_text_time", "fixed7_start_time", "fixed7_end_time"),
	FIXED_TIME8(R.id.settingFixedTimeText8, R.id.settingFixedTimeStart8, R.id.settingFixedTimeEnd8, "fixed8_text_time", "fixed8_start_time", "fixed8_end_time");

	private FixedTimeSetting(final int textViewId, final int startViewId, final int endViewId, final String textKey, final String startKey, final String endKey) {
		this.textViewId = textViewId;
		this.startViewId = startViewId;
		this.endViewId = endViewId;
		this.textKey = textKey;
		this.startKey = startKey;
		this.endKey = endKey;
	}

	/**
	 * Call with the view that holds this slot's three IDs; each shown value is read from prefs
	 * once here and afterwards kept in step by the listeners.
	 */
	public void bindViews(final View view, final MainActivity mainActivity, final SharedPreferences prefs) {
		// 定型文字列設定
		final TextView textView = (TextView) view.findViewById(this.textViewId);
		textView.setText(prefs.getString(this.textKey, ""));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Tag名入力
				final View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.tag_name_dialog, null);
				final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				final EditText editText = (EditText) dialogView.findViewById(R.id.tagNameEdit);
				// The dialog opens prefilled with the value currently stored, not with the text
				// the view shows.
				editText.setText(prefs.getString(FixedTimeSetting.this.textKey, ""));
				builder.setView(dialogView);
				// editTextを親のtextViewのonClickListener内で
				// invokeされたインナークラスから参照できるように
				// finalとする
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						String text = editText.getText().toString();
						// The label is capped at three characters, e.g. "Early" is saved as "Ear";
						// shorter text is kept as typed, and an empty entry stores an empty string
						// rather than removing the key.
						if (text.length() > 3) {
							text = text.substring(0, 3);
						}
						prefs.edit().putString(FixedTimeSetting.this.textKey, text).commit();
						textView.setText(text);
					}
				});
				// Cancel has no listener, so nothing is stored.
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
		});

		// The observer ignores its record argument; whenever createRemoveListener reports a
		// change, the label is blanked and its key removed.
		textView.setOnLongClickListener(mainActivity.createRemoveListener(new RecordObserver() {
			@Override
			public void onRecordChanged(final Duration record) {
				textView.setText("");
				prefs.edit().remove(FixedTimeSetting.this.textKey).commit();
			}
		}));

		final TextView endView = (TextView) view.findViewById(this.endViewId);
		endView.setText(prefs.getString(this.endKey, ""));
		// The title joins the localized fixed-value word and the end word with a space, and
		// TimePreset.END is passed to the time dialog.
		endView.setOnClickListener(mainActivity.createTimeDialogListener(mainActivity.getString(R.string.fixed_value) + " " + mainActivity.getString(R.string.end), TimePreset.END, endView,
				new RecordList() {
					@Override
					public void add(final Duration record) {
						// The chosen duration's text is both shown and stored, so the view matches
						// the stored string.
						endView.setText(record.toString());
						prefs.edit().putString(FixedTimeSetting.this.endKey, record.toString()).commit();
					}

					@Override
					public String getError() {
						// These settings never report an error, and isEditable returns false.
						return null;
					}

					@Override
					public boolean isEditable() {
						return false;
					}

					@Override
					public void remove() {
						// remove deletes the key instead of storing an empty string, so later
						// reads fall back to the "" default.
						endView.setText("");
						prefs.edit().remove(FixedTimeSetting.this.endKey).commit();
					}
				}));
        //　退社時刻ロングクリック消去
        endView.setOnLongClickListener(mainActivity.createRemoveListener(new RecordObserver() {
            @Override
            public void onRecordChanged(Duration record) {

                endView.setText("");
                // No local variable shadows endKey here, so this is the same key as
                // FixedTimeSetting.this.endKey.
                prefs.edit().remove(endKey).commit();

            }
        }));
		final TextView startView = (TextView) view.findViewById(this.startViewId);
		startView.setText(prefs.getString(this.startKey, ""));
		// The start view mirrors the end setup, using the start key, the start view and
		// TimePreset.START.
		startView.setOnClickListener(mainActivity.createTimeDialogListener(mainActivity.getString(R.string.fixed_value) + " " + mainActivity.getString(R.string.start), TimePreset.START,
				startView, new RecordList() {
					@Override
					public void add(final Duration record) {
						startView.setText(record.toString());
						prefs.edit().putString(FixedTimeSetting.this.startKey, record.toString()).commit();
					}

					@Override
					public String getError() {
						return null;
					}

					@Override
					public boolean isEditable() {
						return false;
					}

					@Override
					public void remove() {
						startView.setText("");
						prefs.edit().remove(FixedTimeSetting.this.startKey).commit();
					}
				}));
		// A long press on the start view clears it in the same way as the end view.
		startView.setOnLongClickListener(mainActivity.createRemoveListener(new RecordObserver() {
			@Override
			public void onRecordChanged(final Duration record) {
				startView.setText("");
				prefs.edit().remove(FixedTimeSetting.this.startKey).commit();
			}
		}));
	}

	/** 定型文字列1-8の設定値キー. */
	private final String textKey;

	/** 定型文字列1-8が表示される View のリソースID. */
	private final int textViewId;

	/** 各定型時刻設定値を表す出勤時刻のキー. */
	private final String startKey;

	/** 各定型時刻設定値を表す出勤時刻の View のリソースID. */
	private final int startViewId;

	/** 各定型時刻設定値を表す退勤時刻のキー. */
	private final String endKey;

	/** 各定型時刻設定値を表す退勤時刻の View のリソースID. */
	private final int endViewId;
}
