/*
 * Base CursorAdapter that makes each row by inflating one layout resource. Subclasses still have
 * to fill rows in bindView. Drop-down rows use a separate field that starts as the same layout, so
 * both lists look alike.
 */
package cursors;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class InflatingCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    private int layout;

    private int dropDownLayout;

    public InflatingCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layout = layout;
        this.dropDownLayout = layout;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With attachToRoot false the parent only supplies layout params, and the list adds the
        // row itself.
        return inflater.inflate(this.layout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(this.dropDownLayout, parent, false);
    }
}
