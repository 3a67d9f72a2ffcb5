/*
 * Drives the monthly summary tab of MainActivity, where three buttons switch between an attendance
 * HTML view, a salary HTML view and a PDF panel, all for the month the activity currently
 * displays. Both HTML modes build markup with HtmlReportBuilder and load it into one shared
 * WebView. PDF mode hides the WebView and shows a panel whose six buttons write, open and delete
 * an attendance sheet PDF and a summary PDF. Each PDF button goes through
 * activity.requestPermission, then an interstitial ad, then the file work, and each file action
 * ends by refreshing the last-saved labels. After create, bindViews must run before showMode,
 * refresh or setButtonBackground, because those use the views it looks up.
 */
package app.summary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;

import app.calc.DayClickCallback;
import app.calc.HtmlReportBuilder;
import app.overtime.MonthlyReportBuilder;
import app.timesheet.detail.PermissionTask;
import app.timesheet.detail.ViewTab;
import app.worktime.WorkTimeCalc;

import attendance.report.LandscapeAttendanceSheet;
import attendance.report.PortraitAttendanceSheet;
import attendance.report.SheetRenderer;
import attendance.report.SummaryPdfWriter;

public class SummaryScreen {
    /**
     * Selects what showMode puts on screen: the two HTML modes show the WebView and hide the PDF
     * panel, and PDF does the reverse.
     */
    public static enum DisplayMode {
        ATTENDANCE,
        SALARY,
        PDF;
    };

	/**
	 * Source of the displayed date, preferences, flags and permission flow; every action reads
	 * these at call time, so changing the month in the activity changes what the next action
	 * targets.
	 */
	private MainActivity activity;
	
	/**
	 * Public so the activity can restyle them through setButtonBackground; they stay null until
	 * bindViews assigns them.
	 */
	public View attendanceButton;
	public View salaryButton;
	public View pdfButton;
	
	private WebView webView;
	private View pdfContainer;
    private Button pdfWriteButton;
    private Button pdfOpenButton;
    private TextView pdfLastSavedText;
    private TextView summaryPdfLastSavedText;
	
	/**
	 * Remembered so refresh can redraw the same view after the month or the data changes; a new
	 * screen starts on the attendance view.
	 */
	private DisplayMode mode = DisplayMode.ATTENDANCE;
	
	/**
	 * Only stores the activity; no views are looked up here, so bindViews is still needed.
	 */
	public static SummaryScreen create(MainActivity activity) {
		SummaryScreen summaryScreen = new SummaryScreen();
		summaryScreen.activity = activity;
		return summaryScreen;
	}
	

	/**
	 * The result depends only on the isFile check; a missing file shows the failure toast.
	 * Calendar.MONTH is zero-based, so a value of 2 is shown as month 3. The refresh afterwards
	 * makes the label read "File not found" once the file is gone.
	 */
	private void deleteAttendancePdf(){
		Calendar cal = activity.getDisplayedDate();
		Toast toast;

		File file = attendancePdfFile(cal);

		if (file.isFile()) {
			file.delete();
			String year = String.valueOf(cal.get(Calendar.YEAR));
			String month = String.valueOf(cal.get(Calendar.MONTH) + 1);

			toast = Toast.makeText(activity.getApplicationContext(), year + "年" + month + "月の勤務表を削除しました。",
					Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(activity.getApplicationContext(),"削除失敗\nPDFが見つかりませんでした。",Toast.LENGTH_LONG);
		}

		toast.show();
		refreshPdfInfo(cal);
	}

	/**
	 * Same flow as deleteAttendancePdf, applied to the summary file of the displayed month.
	 */
	private void deleteSummaryPdf(){
		Calendar cal = activity.getDisplayedDate();
		Toast toast;

		File file = summaryPdfFile(cal);

		if (file.isFile()) {
			file.delete();
			String year = String.valueOf(cal.get(Calendar.YEAR));
			String month = String.valueOf(cal.get(Calendar.MONTH) + 1);

			toast = Toast.makeText(activity.getApplicationContext(), year + "年" + month + "月の集計表を削除しました。",
					Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(activity.getApplicationContext(),"削除失敗\nPDFが見つかりませんでした。",Toast.LENGTH_LONG);
		}

		toast.show();
		refreshPdfInfo(cal);
	}

	/**
	 * Both PDF kinds live in one elsarel_pdf folder under the app's external Documents
	 * directory. The name is built from the preference prefix, the kind and the month key, so each
	 * prefix and month has one file and rewriting replaces it. The folder is created on every
	 * call, so later writes and checks never have to create it.
	 */
	private File attendancePdfFile(Calendar calendar) {
		// getExternalFilesDir gives the app-specific external directory, which is removed when the
		// app is uninstalled.
		File folder = new File(
				activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath()
						+ "/elsarel_pdf");
		folder.mkdirs();
		return new File(folder.getPath() + "/" + activity.getPreferencePrefix() + "attendance_"
				+ WorkTimeCalc.formatMonthKey(calendar) + ".pdf");
	}

	/**
	 * Same folder and naming as attendancePdfFile except for the summary_ part, so both kinds for
	 * one month sit side by side without clashing.
	 */
	private File summaryPdfFile(Calendar calendar) {
		File folder = new File(
				activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath()
						+ "/elsarel_pdf");
		folder.mkdirs();
		return new File(folder.getPath() + "/" + activity.getPreferencePrefix() + "summary_"
				+ WorkTimeCalc.formatMonthKey(calendar) + ".pdf");
	}

	/**
	 * Shows a two-item chooser and writes nothing until the user picks an item; dismissing the
	 * dialog leaves any existing file untouched.
	 */
	private void writeAttendancePdf() {
		AlertDialog.Builder alertDialogBuilder;
		CharSequence[] items;
		{
			alertDialogBuilder = new AlertDialog.Builder(activity);
			items = new CharSequence[] { activity.getString(R.string.A4Portrait),activity.getString(R.string.A4Landscape)};
		}

		alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The date is read once at click time and used for the file name, the toast and
				// the label refresh.
				Calendar calendar = activity.getDisplayedDate();
				File file = attendancePdfFile(calendar);
				try {
					// FileOutputStream truncates an existing file, so writing again replaces the
					// previous PDF for that month.
					file.createNewFile();
					try {
						SheetRenderer sheet;
						// Index 0 is the portrait item; any other index gives the landscape sheet.
						if (which==0){
							sheet = new PortraitAttendanceSheet();
						}else{
							sheet = new LandscapeAttendanceSheet();
						}
						// try-with-resources closes the stream even when render or write throws.
						try (FileOutputStream out = new FileOutputStream(file)) {
							// render returns the whole PDF as a byte array, which is written in a
							// single call.
							out.write(sheet.render(activity.getDisplayedDate(), activity.activePreferences, activity.getCurrentMonthPreferences(), activity.getCheckedFlags(), activity));
						}
						String year = String.valueOf(calendar.get(Calendar.YEAR));
						String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
						Toast toast = Toast.makeText(activity.getApplicationContext(), "以下のフォルダに" + year + "年" + month + "月の勤務表を作成しました。\n"+file.getPath(), Toast.LENGTH_LONG);
						toast.show();
					} catch (FileNotFoundException e) {
						Log.e("", "", e);
						activity.showErrorDialog("ファイル作成失敗……\n作者に連絡してください。\nsupport@mail.example\nFileNotFoundException : " + e.getMessage() + "\nPath is " + file.getPath(), null);
					}
				} catch (IOException e) {
					Log.e("", "", e);
					activity.showErrorDialog("ファイル作成失敗……\n作者に連絡してください。\nsupport@mail.example\nIOException : " + e.getMessage() + "\nPath is " + file.getPath(), null);
				}
				// Runs whether or not the write succeeded, so the label always matches what is on
				// disk.
				refreshPdfInfo(calendar);
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		// ダイアログの表示
		alertDialog.show();
	}

	/**
	 * Works like writeAttendancePdf without a layout choice. The provider lets the writer fetch
	 * preferences for months other than the displayed one through activity.getMonthPreferences.
	 */
	private void writeSummaryPdf() {
		Calendar calendar = activity.getDisplayedDate();
		File file = summaryPdfFile(calendar);
		try {
			file.createNewFile();
			try {
				SummaryPdfWriter summaryWriter = new SummaryPdfWriter();
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(summaryWriter.render(activity.getDisplayedDate(), activity.activePreferences, activity.getCurrentMonthPreferences(), activity.getCheckedFlags(), new MonthlyReportBuilder.DayPreferencesProvider() {
						@Override
						public SharedPreferences getDayPreferences(Calendar c) {
							return activity.getMonthPreferences(c);
						}
					}, activity));
				}
				String year = String.valueOf(calendar.get(Calendar.YEAR));
				String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
				Toast toast = Toast.makeText(activity.getApplicationContext(), "以下のフォルダに" + year + "年" + month + "月の集計表を作成しました。\n" + file.getPath(), Toast.LENGTH_LONG);
				toast.show();
			} catch (FileNotFoundException e) {
				activity.showErrorDialog("ファイル作成失敗……\n作者に連絡してください。\nsupport@mail.example\nFileNotFoundException : " + e.getMessage() + "\nPath is " + file.getPath(), null);
			}
		} catch (IOException e) {
			activity.showErrorDialog("ファイル作成失敗……\n作者に連絡してください。\nsupport@mail.example\nIOException : " + e.getMessage() + "\nPath is " + file.getPath(), null);
		}
		refreshPdfInfo(calendar);
	}

	/**
	 * A FileProvider content URI with a read grant lets an external viewer read the app's own
	 * file. The authority must match a provider declared for this package, or getUriForFile
	 * throws.
	 */
	private void openAttendancePdf(){
		Calendar cal = activity.getDisplayedDate();
		File file = attendancePdfFile(cal);
		if (file.isFile()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileProvider.getUriForFile(activity,activity.getApplicationContext().getPackageName() + ".my.package.name.provider",file), "application/pdf");
			// FLAG_ACTIVITY_NEW_TASK is set together with the read grant; setFlags replaces any
			// flags set earlier.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			Toast toast = Toast.makeText(activity.getApplicationContext(), "PDFが保存されていません。\n一度保存しましょう。", Toast.LENGTH_LONG);
			toast.show();
		}
		refreshPdfInfo(cal);
	}

	/**
	 * Mirror of openAttendancePdf for the summary file.
	 */
	private void openSummaryPdf(){
		Calendar cal = activity.getDisplayedDate();
		File file = summaryPdfFile(cal);
		if (file.isFile()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileProvider.getUriForFile(activity,activity.getApplicationContext().getPackageName() + ".my.package.name.provider",file), "application/pdf");
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			Toast toast = Toast.makeText(activity.getApplicationContext(), "PDFが保存されていません。\n一度保存しましょう。", Toast.LENGTH_LONG);
			toast.show();
		}
		refreshPdfInfo(cal);
	}

	/**
	 * Updates both labels on every call, whichever file changed, using each file's last-modified
	 * time. Going through the path helpers also creates the folder if it is missing.
	 */
	private void refreshPdfInfo(Calendar cal){
		File file = attendancePdfFile(cal);
		if (file.isFile()) {
			pdfLastSavedText.setText(activity.getString(R.string.menu_pdf_last_saved_date)+" : "+ WorkTimeCalc.formatDateTime(file.lastModified()));
		}else{
			pdfLastSavedText.setText(activity.getString(R.string.menu_pdf_last_saved_date)+" : File not found");
		}

		file = summaryPdfFile(cal);
		if (file.isFile()) {
			summaryPdfLastSavedText.setText(activity.getString(R.string.menu_pdf_last_saved_date)+" : "+ WorkTimeCalc.formatDateTime(file.lastModified()));
		}else{
			summaryPdfLastSavedText.setText(activity.getString(R.string.menu_pdf_last_saved_date)+" : File not found");
		}
	}

	/**
	 * Applies one drawable resource to all three mode buttons, so they always share a background.
	 */
	public void setButtonBackground(int resId) {
		attendanceButton.setBackgroundResource(resId);
		salaryButton.setBackgroundResource(resId);
		pdfButton.setBackgroundResource(resId);
	}
	
	/**
	 * The PDF controls are looked up inside pdfContainer, so their ids resolve within that panel.
	 */
	public void bindViews() {
		this.attendanceButton = activity.findViewById(R.id.summaryAttendanceButton);
		attendanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMode(DisplayMode.ATTENDANCE);
			}
		});
		
		this.salaryButton = activity.findViewById(R.id.summarySalaryButton);
		salaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMode(DisplayMode.SALARY);
			}
		});
		
		this.pdfButton = activity.findViewById(R.id.summaryPdfButton);
		pdfButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMode(DisplayMode.PDF);
			}
		});
		
		this.webView = activity.findViewById(R.id.summaryWebView);
		
		this.pdfContainer = activity.findViewById(R.id.summaryPdfView);

		pdfLastSavedText = pdfContainer.findViewById(R.id.menuPdfLastSavedInfo);
		summaryPdfLastSavedText = pdfContainer.findViewById(R.id.menuSummaryPdfLastSavedInfo);

		this.pdfWriteButton = pdfContainer.findViewById(R.id.menuPdfButton);
		this.pdfWriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The ad and the write run inside the callback, so they happen only when and if
				// the activity invokes it for PDF_WRITE.
				activity.requestPermission(PermissionTask.PDF_WRITE, new DayClickCallback() {
					@Override
					public void run() {
						activity.showInterstitialAd();
						writeAttendancePdf();
					}
				});
			}
		});

		this.pdfOpenButton = pdfContainer.findViewById(R.id.menuPdfOpenButton);
		this.pdfOpenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.requestPermission(PermissionTask.PDF_OPEN, new DayClickCallback() {
					@Override
					public void run() {
						activity.showInterstitialAd();
						openAttendancePdf();
					}
				});
			}
		});

		((Button) pdfContainer.findViewById(R.id.menuPdfDeleteButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.requestPermission(PermissionTask.PDF_DELETE, new DayClickCallback() {
					@Override
					public void run() {
						activity.showInterstitialAd();
						deleteAttendancePdf();
					}
				});
			}
		});

		// Summary PDF buttons
		((Button) pdfContainer.findViewById(R.id.menuSummaryPdfButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.requestPermission(PermissionTask.PDF_WRITE, new DayClickCallback() {
					@Override
					public void run() {
						activity.showInterstitialAd();
						writeSummaryPdf();
					}
				});
			}
		});

		((Button) pdfContainer.findViewById(R.id.menuSummaryPdfOpenButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.requestPermission(PermissionTask.PDF_OPEN, new DayClickCallback() {
					@Override
					public void run() {
						activity.showInterstitialAd();
						openSummaryPdf();
					}
				});
			}
		});

		((Button) pdfContainer.findViewById(R.id.menuSummaryPdfDeleteButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.requestPermission(PermissionTask.PDF_DELETE, new DayClickCallback() {
					@Override
					public void run() {
						activity.showInterstitialAd();
						deleteSummaryPdf();
					}
				});
			}
		});
	}

	/**
	 * Redraws the last chosen mode, for example after the displayed month changes.
	 */
	public void refresh() {
		showMode(mode);
	}
	
	/**
	 * Logs a screen_view analytics event carrying the mode name, sets the header to the displayed
	 * month and stores the mode before switching content.
	 */
	public void showMode(DisplayMode mode) {
		Bundle params = new Bundle();
		params.putString("screen_name", "summary display");
		params.putString("show_mode", mode.toString());
		params.putString("screen_type", "display");
		activity.analytics.logEvent("screen_view", params);
		activity.setHeaderText(WorkTimeCalc.formatMonth(activity.getDisplayedDate()));
		this.mode = mode;
		// The HTML branches differ only in which builder method runs; the provider gives the
		// builder preferences for any month it asks about.
		if (mode.equals(DisplayMode.ATTENDANCE)) {
			webView.setVisibility(View.VISIBLE);
			pdfContainer.setVisibility(View.GONE);

			String attendanceHtml = new HtmlReportBuilder()
					.buildAttendanceHtml(activity.activePreferences,activity.getCurrentMonthPreferences(),activity.getDisplayedDate(), activity,activity.getCheckedFlags(),
							new MonthlyReportBuilder.DayPreferencesProvider() {
								@Override
								public SharedPreferences getDayPreferences(Calendar cal) {
									return activity.getMonthPreferences(cal);
								}
							});
			// The HTML is passed inline with a null base URL and UTF-8 encoding, so nothing is
			// fetched from a file.
			webView.loadDataWithBaseURL(null, attendanceHtml, "text/html", "UTF-8", null);
		} else if (mode.equals(DisplayMode.SALARY)) {
			webView.setVisibility(View.VISIBLE);
			pdfContainer.setVisibility(View.GONE);

			String salaryHtml = new HtmlReportBuilder()
					.buildSalaryHtml(activity.activePreferences,activity.getCurrentMonthPreferences(),activity.getDisplayedDate(), activity,activity.getCheckedFlags(),
							new MonthlyReportBuilder.DayPreferencesProvider() {
								@Override
								public SharedPreferences getDayPreferences(Calendar cal) {
									return activity.getMonthPreferences(cal);
								}
							});
			webView.loadDataWithBaseURL(null, salaryHtml, "text/html", "UTF-8", null);
		} else if (mode.equals(DisplayMode.PDF)) {
			this.webView.setVisibility(View.GONE);
			this.pdfContainer.setVisibility(View.VISIBLE);
			// The files for the displayed month may have changed since the panel was last shown,
			// so the labels are read again.
			refreshPdfInfo(activity.getDisplayedDate());
		}
		// Makes the summary tab the visible tab after its content is set.
		ViewTab.SUMMARY.show(activity);
	}
}
