package app.session;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        sb.n_2.f(outRect, "outRect");
        sb.n_2.f(view, "view");
        sb.n_2.f(parent, "parent");
        sb.n_2.f(state, "state");
        int position = parent.j0(view);
        int column = position % 2;
        outRect.left = column * this.spacing / 2;
        outRect.right = this.spacing - (column + 1) * this.spacing / 2;
    }
}
