/*
 * Custom view that draws circular progress: a base ring, a progress arc or pie, an optional
 * centred percentage, and a state bitmap inside the ring. The constructor reads colours, sizes,
 * max, text visibility and style from the RoundProgressBar styleable attributes, and setters can
 * change them later. onDraw reads max, progress and state on every frame. A state of -1 or 1
 * forces progress to max.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.pelralia.peanutobstetrics.app.R;

public class RoundProgressBar extends View {
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    /**
     * Chooses the bitmap onDraw draws: 0 the downloading arrow, -1 the download arrow, 1 the play
     * arrow, any other value none. It starts at 0.
     */
    private int state;
    private boolean textIsDisplayable;
    /**
     * STYLE_STROKE draws an arc and may draw the percentage; STYLE_FILL draws a filled pie and
     * never draws text.
     */
    private int style;

    public final static int STYLE_STROKE = 0;
    public final static int STYLE_FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        // When the attribute is absent these defaults are returned as given, so they mean 15 and 5
        // pixels.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This writes the field itself, so in state -1 or 1 the ring is drawn full and getProgress
        // returns max after a draw.
        if (state == -1 || state == 1)
            progress = max;
        // Only the width is read, so the circle is laid out as if the view were square. For
        // example, width 200 and roundWidth 10 give centre 100 and radius 95, which keeps the
        // stroke inside the edge.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        Log.e("log", centre + "");
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // For example, progress 30 with max 120 gives 0.25, so 25. The int cast truncates, so 99.6
        // shows as 99.
        int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The percentage is hidden at 0 percent and in fill style, even when text display is on.
        if (textIsDisplayable && percent != 0 && style == STYLE_STROKE) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2,
                    paint); // 画出进度百分比
        }

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor);  // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep starts at 3 o'clock and runs clockwise, using integer maths: progress
                // 25 of max 100 gives 90 degrees. A max of 0 draws no sweep.
                canvas.drawArc(oval, 0, max > 0 ? progress * 360 / max : 0, false, paint);  // 根据进度画圆弧
                break;
            }
            case STYLE_FILL: {
                // The useCenter argument true draws a pie wedge from the centre; nothing is drawn
                // at zero progress.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max > 0)
                    canvas.drawArc(oval, 0, progress * 360 / max, true, paint);  // 根据进度画圆弧
                break;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        // Each state decodes its raw bitmap again on every draw; no bitmap is kept between frames.
        if (state == 0) {
            //画箭头
            Bitmap progressDrawable = decodeRaw(R.raw.downloading_recording_arrow);
            // Insets the ring's bounds by centre/5 on each side. With centre 100 and radius 95 the
            // bitmap fills 25,25 to 175,175.
            Rect desRect = new Rect(centre - radius + centre / 5, centre - radius + centre / 5,
                    centre + radius - centre / 5, centre + radius - centre / 5);
            canvas.drawBitmap(progressDrawable, null, desRect, paint);
        } else if (state == -1) {
            // Only this branch catches exceptions from decoding or drawing; the other two branches
            // let them propagate.
            try {
                Bitmap progressDrawable = decodeRaw(R.raw.download_recording_arrow);
                Rect desRect = new Rect(centre - radius + centre / 5, centre - radius + centre / 5,
                        centre + radius - centre / 5, centre + radius - centre / 5);
                canvas.drawBitmap(progressDrawable, null, desRect, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (state == 1) {
            //画三角形
            Bitmap progressDrawable = decodeRaw(R.raw.play_recording_arrow);
            Rect desRect = new Rect(centre - radius + centre / 5, centre - radius + centre / 5,
                    centre + radius - centre / 5, centre + radius - centre / 5);
            canvas.drawBitmap(progressDrawable, null, desRect, paint);
        }
    }

    /**
     * Opens the raw resource, decodes it, and closes the stream in finally whether or not decoding
     * succeeded; an error on close is ignored. BitmapFactory.decodeStream returns null when the
     * data cannot be decoded.
     */
    private Bitmap decodeRaw(int id) {
        InputStream in = getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // A negative max is clamped to 0. Changing max neither adjusts progress nor redraws, so
        // the new bound appears at the next draw.
        if (max < 0) {
            max = 0;
        }
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;

    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative progress throws IllegalArgumentException, and values above max are clamped, so
        // 150 with max 100 stores 100. This is the only setter here that requests a redraw.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * The colour, size and width setters only store the value; it appears at the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getState() {
        return state;
    }

    /**
     * Does not redraw by itself. Setting -1 or 1 also makes the next draw force progress to max.
     */
    public void setState(int state) {
        this.state = state;
    }
}
