/*
 * Extends the RecyclerView divider decoration so that the row at the adapter's last position gets
 * neither spacing nor a divider, while every other row keeps the base class's offsets. It keeps
 * its own copies of the orientation and the drawable because the base class does not expose them,
 * and it draws dividers itself only for a vertical list whose drawable was set through
 * setDrawable; in any other case onDraw hands over to the base class. getItemOffsets and onDraw
 * both use isLastItem, so they agree on which row has no divider.
 */
package com.ixtatia.partscan.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the rows of a list, with no divider below the last row.
 */
public class PartScanItemDecoration extends DividerItemDecoration {

    private final int mOrientation;
    /**
     * Stays null until setDrawable is called, and while it is null onDraw leaves all drawing to
     * the base class.
     */
    private Drawable mDivider;
    /**
     * One Rect is reused for every child on every frame, so drawing allocates nothing.
     */
    private final Rect mBounds = new Rect();

    public PartScanItemDecoration(Context context, int orientation) {
        super(context, orientation);
        mOrientation = orientation;
    }

    @Override
    public void setDrawable(@NonNull Drawable drawable) {
        super.setDrawable(drawable);
        mDivider = drawable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A zero offset reserves no room below the last row, so the list ends flush with its last
        // item.
        if (isLastItem(parent, view, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the vertical list with a set divider is drawn here; anything else as the base does.
        if (mDivider == null || mOrientation != VERTICAL || parent.getLayoutManager() == null) {
            super.onDraw(canvas, parent, state);
            return;
        }
        // The canvas state is saved here and restored after the loop.
        canvas.save();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(parent, child, state)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The row's translationY is added so the divider follows a row that is moving during
            // an item animation.
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            // The divider fills the bottom intrinsic-height pixels of the decorated bounds; for
            // example, a bottom of 300 and a height of 2 give 298 to 300.
            int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    private boolean isLastItem(RecyclerView parent, View view, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is never taken as the last row, so such a view keeps its divider; with 5
        // items, only position 4 counts as last.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
