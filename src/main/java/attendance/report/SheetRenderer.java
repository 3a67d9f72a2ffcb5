package attendance.report;

import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.obdelix.elsarel.MainActivity;

/**
 * レポートの各種シート（横向き・縦向き）を生成するインタフェースです。
 *
 */
public interface SheetRenderer {

	/**
	 * シートの PDF データを生成します。
	 * @param calendar カレンダー
	 * @param commonPrefs 共通設定値
	 * @param salaryPrefs 日ごとの勤務時刻を保持する設定値
	 * @param holidays 日ごとのフラグ
	 * @param activity アクティビティ
	 * @return PDF データ
	 * @throws UnsupportedEncodingException ISO-8859-1 が未対応の場合。
	 */
	byte[] render(Calendar calendar, SharedPreferences commonPrefs, SharedPreferences salaryPrefs, SparseBooleanArray holidays, MainActivity activity) throws UnsupportedEncodingException;
}
