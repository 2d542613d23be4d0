/*
 * BaseAdapter that lists ReportOptions by their description, using the category row layout with
 * its picture hidden.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenravex.welletia.data.ReportOptions;
import com.fenravex.welletia.free.R;

import java.util.List;

public final class ReportOptionsAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReportOptions> reports;

    public ReportOptionsAdapter(Context context, List listReports) {
        this.context = context;
        // Keeps the given list itself, not a copy, so the count and the rows follow whatever that
        // list holds when the view asks.
        this.reports = listReports;
    }

    public int getCount() {
        return this.reports.size();
    }

    public Object getItem(int position) {
        return this.reports.get(position);
    }

    /**
     * Returns the report's own id, so callbacks that receive an item id get the ReportOptions id
     * rather than the position.
     */
    public long getItemId(int position) {
        return this.reports.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View listReportView = LayoutInflater.from(this.context).inflate(R.layout.category_list_item_layout, parent, false);
        TextView titleView = listReportView.findViewById(R.id.row_Cat_Title);
        // Report options are shown as text only
        listReportView.findViewById(R.id.row_Cat_Pic).setVisibility(View.GONE);
        titleView.setText(this.reports.get(position).getDescription());
        return listReportView;
    }
}
