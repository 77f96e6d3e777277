// Stand-in for Android-SpinKit's CubeGrid: a 3x3 grid of squares that shrink and regrow in a diagonal wave.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class CubeGrid extends Sprite {

    public CubeGrid() {
        super(1300);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cell = Math.min(b.width(), b.height()) / 3f;
        float left = b.exactCenterX() - 1.5f * cell;
        float top = b.exactCenterY() - 1.5f * cell;
        for (int i = 0; i < 9; i++) {
            int row = i / 3, col = i % 3;
            // Each diagonal starts a little later; a square shrinks, regrows, then holds its full size.
            float t = (getFraction() + 1f - (row + col) * 0.1f) % 1f;
            float scale = t < 0.35f ? 1f - t / 0.35f : Math.min(1f, (t - 0.35f) / 0.35f);
            float half = cell * scale * 0.45f;
            float cx = left + cell * (col + 0.5f), cy = top + cell * (row + 0.5f);
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        }
    }
}
