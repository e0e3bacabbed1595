// Stand-in for InsLoadingView (com.qintong:insLoadingAnimation, not served): an ImageView that
// shows its image as a circle inside an Instagram-style coloured ring.
package com.qintong.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the image clipped to a circle inside a ring of fixed gradient colours. The ring never
 * spins and there is no status to set, unlike the library, which animates its loading ring.
 */
public class InsLoadingView extends ImageView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public InsLoadingView(Context context) {
        this(context, null);
    }

    public InsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f;
        float ring = Math.max(2f, radius * 0.06f);
        ringPaint.setStrokeWidth(ring);
        ringPaint.setShader(new SweepGradient(cx, cy,
                new int[]{Color.parseColor("#FFD80F"), Color.parseColor("#C4187F"), Color.parseColor("#FFD80F")}, null));
        clip.reset();
        clip.addCircle(cx, cy, radius - ring * 2.5f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ringPaint.getStrokeWidth() / 2, ringPaint);
    }
}
