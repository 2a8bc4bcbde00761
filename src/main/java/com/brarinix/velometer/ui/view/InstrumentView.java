package com.brarinix.velometer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speed dial: a grey arc for the scale, a blue arc up to the current value and the value in
 * MB/s in the middle.
 */
public class InstrumentView extends View {

    // MB/s at the end of the scale; faster values fill the whole arc
    private static final int MAX_PROGRESS = 10;
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;

    public InstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        oval.set(centerX - size / 2 + stroke, centerY - size / 2 + stroke,
                centerX + size / 2 - stroke, centerY + size / 2 - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * Math.min(progress, MAX_PROGRESS) / MAX_PROGRESS, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 6);
        canvas.drawText(progress + " MB/s", centerX, centerY + size / 12, paint);
    }
}
