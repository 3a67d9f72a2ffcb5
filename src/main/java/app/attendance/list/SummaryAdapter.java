package app.attendance.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import org.obdelix.elsarel.MainActivity;
import org.obdelix.elsarel.R;

import app.worktime2.WorkRecord;

/**
 * Adapter for the history: one past month a row (year/month, work time, other time, amount). An
 * item without a work time is the placeholder, shown as a progress bar while the months load.
 */
public class SummaryAdapter extends ArrayAdapter<WorkRecord> {

    private final LayoutInflater inflater;

    public SummaryAdapter(MainActivity activity, List<WorkRecord> months) {
        super(activity, 0, months);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkRecord month = getItem(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.summary_list_row, null);
        }
        final boolean loading = TextUtils.isEmpty(month.getMemo());
        convertView.findViewById(R.id.summaryRowMain).setVisibility(loading ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.summaryProgressBar).setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading) {
            // Year and 1-based month are kept in the kind and break-minutes fields (SummaryTask).
            ((TextView) convertView.findViewById(R.id.summaryRowMonth)).setText(month.getKind() + "/" + month.getBreakMinutes());
            ((TextView) convertView.findViewById(R.id.summaryRowTime)).setText(month.getMemo());
            ((TextView) convertView.findViewById(R.id.summaryRowOvertime)).setText(month.getLocation());
            ((TextView) convertView.findViewById(R.id.summaryRowAmount)).setText(NumberFormat.getCurrencyInstance().format(month.getTimestamp()));
        }
        return convertView;
    }
}
