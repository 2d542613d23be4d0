/*
 * Splits spacing between two columns picked by the parity of an item's adapter position, giving
 * each item left and right insets.
 */
package app.session;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int position = parent.getChildAdapterPosition(view);
        // Even positions form the left column and odd ones the right. With spacing 10, column 0
        // gets left 0 and right 5, and column 1 gets left 5 and right 0, so the gap between them
        // totals 10.
        int column = position % 2;
        outRect.left = column * this.spacing / 2;
        outRect.right = this.spacing - (column + 1) * this.spacing / 2;
    }
}
