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

import app.worktime2.DisplayText;
import prefs.JobTheme;

/**
 * Adapter for the all-jobs total: one job a row (its colour, name, time, amount). An item
 * without a title is the placeholder, shown as a progress bar while the jobs load.
 */
public class MonthlyTotalAdapter extends ArrayAdapter<DisplayText> {

    private final LayoutInflater inflater;

    public MonthlyTotalAdapter(MainActivity activity, List<DisplayText> jobs) {
        super(activity, 0, jobs);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final DisplayText job = getItem(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.monthly_total_list_row, null);
        }
        final boolean loading = TextUtils.isEmpty(job.getTitle());
        convertView.findViewById(R.id.monthlyTotalRowMain).setVisibility(loading ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.monthlyTotalProgressBar).setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading) {
            // The label holds the job's preference prefix, which keys its colour.
            convertView.findViewById(R.id.monthlyTotalRowColor).setBackgroundResource(JobTheme.getColor(job.getLabel()));
            ((TextView) convertView.findViewById(R.id.monthlyTotalRowName)).setText(job.getTitle());
            ((TextView) convertView.findViewById(R.id.monthlyTotalRowTime)).setText(job.getSubtitle());
            ((TextView) convertView.findViewById(R.id.monthlyTotalRowAmount)).setText(job.getNote());
        }
        return convertView;
    }
}
