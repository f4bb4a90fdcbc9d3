package com.valvavia.android.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the home tab's hidden tile grid (two columns, no header): space on every side of each
 * tile.
 */
public class SpaceGridItemMainMenuHide extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceGridItemMainMenuHide(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
