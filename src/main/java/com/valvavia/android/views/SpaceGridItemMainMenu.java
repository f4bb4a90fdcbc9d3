package com.valvavia.android.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the home tab's shown tile grid (two columns under a full-width header row): each
 * tile keeps space on every side, and the header row none.
 */
public class SpaceGridItemMainMenu extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceGridItemMainMenu(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 is the summary header, which spans the grid.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(space, space, space, space);
    }
}
