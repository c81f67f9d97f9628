/*
 * Spaces the items of a grid with spanCount columns by splitting each gap between its two
 * neighbouring items, so that every column gets the same total width. With includeEdge, which is
 * the default, the outer edges also get a full space; without it, only the inner gaps are set. The
 * column is taken as the adapter position modulo spanCount, so items are assumed to fill rows in
 * adapter order.
 */
package com.pridatec.sanhebaoshi.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表间距：n列，行与行、列与列之间space像素；includeEdge时四周也留间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int spanCount;
    private boolean includeEdge = true;//默认四周也留间距

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, and its offsets are left unchanged.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // For example, with space 30 and 3 columns, the lefts are 30, 20, 10 and the rights
            // are 10, 20, 30. Each inner gap is then 10 + 20 = 30, and both outer edges are 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // Only the first row gets a top space; each row's bottom space then acts as the gap to
            // the next row.
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // The same example without edges gives lefts 0, 10, 20 and rights 20, 10, 0, so the
            // inner gaps are still 20 + 10 = 30 and the outer edges are 0.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Every row except the first gets a top space, and no bottom is set, so the last row
            // sits flush.
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
