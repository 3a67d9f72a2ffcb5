/*
 * Adapter for the paid-holiday list, where each SalaryItem fills one row. An item with an empty or
 * null name is shown as a progress bar in place of the row contents. Otherwise its name, unit and
 * rate fill the date, name and number fields.
 */
package app.attendance.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;

import app.worktime2.SalaryItem;

public class PaidHolidayAdapter extends ArrayAdapter<SalaryItem> {

    private final MainActivity activity;

    private LayoutInflater inflater;

    public PaidHolidayAdapter(MainActivity activity, List<SalaryItem> days) {
        super(activity, 0, days);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 1画面分のデータを取得
        final SalaryItem day = getItem(position);
        if (null == convertView) {
            // Only a missing row is inflated; a recycled row is reused, and the visibility of both
            // parts is set again below.
            convertView = inflater.inflate(R.layout.paid_holiday_list_row, null);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one shows the loading state.
        if (TextUtils.isEmpty(day.getName())) {
            convertView.findViewById(R.id.paidHolidayRowMain).setVisibility(View.GONE);
            convertView.findViewById(R.id.paidHolidayProgressBar).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.paidHolidayRowMain).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.paidHolidayProgressBar).setVisibility(View.GONE);
            TextView date = (TextView) convertView.findViewById(R.id.paidHolidayListRowDate);
            TextView name = (TextView) convertView.findViewById(R.id.paidHolidayListRowName);
            TextView num = (TextView) convertView.findViewById(R.id.paidHolidayListRowNum);
            date.setText(day.getName());
            name.setText(day.getUnit());
            // The rate is turned into text by concatenation, since setText with an int would be
            // read as a resource id.
            num.setText(day.getRate() + "");
        }
        return convertView;
    }

}
