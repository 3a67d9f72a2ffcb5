/*
 * Links each storage operation that needs a runtime permission to that permission, a request code,
 * and the messages to show when the request is granted or denied. fromRequestCode turns a request
 * code back into its task, so a result carrying that code can be matched to the operation and its
 * messages.
 */
package app.timesheet.detail;

import android.Manifest;

public enum PermissionTask {
    BACKUP(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            1000,
            "読み込み/書き込み権限が取得できました。再度バックアップを実施してください。",
            "読み込み/書き込み権限が取得できなかったため、バックアップが実施できませんでした。"
    ),
    RESTORE(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            1001,
            "読み込み/書き込み権限が取得できました。再度リストアを実施してください。",
            "読み込み/書き込み権限が取得できなかったため、リストアが実施できませんでした。"
    ),
    /**
     * PDF_WRITE uses 1003 and PDF_OPEN 1002, so the codes do not follow declaration order; the
     * lookup compares values, so only their uniqueness matters.
     */
    PDF_WRITE(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            1003,
            "読み込み/書き込み権限が取得できました。再度PDFを保存してください。",
            "読み込み/書き込み権限が取得できなかったため、PDFは保存できません。"
    ),
    PDF_OPEN(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            1002,
            "読み込み/書き込み権限が取得できました。再度PDFを開いてください。",
            "読み込み/書き込み権限が取得できなかったため、PDFは開けません。"
    ),
    PDF_DELETE(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            1004,
            "読み込み/書き込み権限が取得できました。再度PDFを削除してください。",
            "読み込み/書き込み権限が取得できなかったため、PDFは削除できません。"
    ),
    /**
     * NONE has its own code 0 and is also what fromRequestCode returns for any unmatched code, so
     * one pair of messages covers both cases.
     */
    NONE(
            "",
            0,
            "作者に連絡してください。エラーコード:PERMISSION",
            "作者に連絡してください。エラーコード:PERMISSION"
    );

    /**
     * Unlike LeaveType.fromPreferences this never returns null, so callers can read the fields of
     * the result directly.
     */
    public static PermissionTask fromRequestCode(final int requestCode) {
        for (final PermissionTask task : PermissionTask.values()) {
            if (task.requestCode == requestCode) {
                return task;
            }
        }
        return NONE;
    }

    public final String permission;
    public final int requestCode;
    public final String grantedMessage;
    public final String deniedMessage;

    PermissionTask(
            final String inPermission,
            final int inRequestCode,
            final String inGrantedMessage,
            final String inDeniedMessage
    ) {
        this.permission = inPermission;
        this.requestCode = inRequestCode;
        this.grantedMessage = inGrantedMessage;
        this.deniedMessage = inDeniedMessage;
    }
}
