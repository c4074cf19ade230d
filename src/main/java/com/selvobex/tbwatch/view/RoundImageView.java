/*
 * Draws an image clipped to a rounded rectangle, with an optional dark caption strip along the
 * bottom and an optional outline. draw stacks saved layers: the first holds an opaque rounded
 * rectangle, and the image goes into a second layer that uses SRC_IN, so on restore only image
 * pixels over that shape remain. onLayout sizes the clip and strip rectangles that draw reads, and
 * setText updates the font metrics that the strip's height depends on.
 */
package com.selvobex.tbwatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvobex.tbwatch.utils.SelvobexUtils;

public class RoundImageView extends ImageView
{

    private final RectF           roundRect = new RectF();
    /**
     * Corner radius: the default 6 is treated as dp and scaled in init, so it becomes 18 px at
     * density 3.
     */
    private float                 rect_adius = 6;
    private final Paint           maskPaint = new Paint();
    private final Paint           zonePaint = new Paint();

    private Paint textBgPaint = new Paint(), textPaint = new Paint();
    /**
     * textHeight is the full font line height and textBottom the descent below the baseline;
     * together with padding they place the strip and the baseline.
     */
    private float textHeight = 0, textWidth = 0;
    private int padding = 0;
    private float textBottom = 0;
    private RectF textBgRectF = new RectF();

    /**
     * Stays null until showBorder runs, and draw skips the outline while it is null.
     */
    private Paint borderPaint = null;

    public RoundImageView(Context context)
    {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        textPaint.setTextSize(SelvobexUtils.sp2px(getContext(), 16));
        textPaint.setColor(0xffffffff);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xffffffff);
        // As the paint of the second layer, SRC_IN keeps only the pixels that fall where the first
        // layer's rounded shape is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        zonePaint.setAntiAlias(true);
        zonePaint.setColor(0xffffffff);

        float density = getResources().getDisplayMetrics().density;
        rect_adius *= density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        textBottom = fm.bottom;

        textBgPaint.setColor(Color.parseColor("#aa000000"));

        padding = SelvobexUtils.dip2px(getContext(), 5);
    }

    public void setRectAdius(float adius)
    {
        // Stored as pixels with no density scaling, unlike the default set in init.
        rect_adius = adius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        roundRect.set(0, 0, width, height);

        // The strip spans the full width and the bottom textHeight + 2 * padding pixels; with
        // height 200, textHeight 40 and padding 10 its top is 140.
        textBgRectF.set(0, getHeight() - textHeight - padding * 2, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas)
    {
        canvas.drawColor(Color.TRANSPARENT);
        // Draw the mask
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);

        // Draw the src/dst
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        if (!TextUtils.isEmpty(text))
        {
            canvas.saveLayer(textBgRectF, textBgPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(textBgRectF, 0, rect_adius, textBgPaint);
            // With y = height - padding - descent, the descenders end padding pixels above the
            // bottom edge, matching the padding above the text.
            canvas.drawText(text, (getWidth() - textWidth) / 2,
                getHeight() - padding - textBottom,
                textPaint);
            // Closes the strip's layer, so the border below is drawn over the whole image.
            canvas.restore();
        }

        if (borderPaint != null)
        {
            // Drawn inside the clipped layer, and SRC_ATOP paints only over pixels already there,
            // so the outline follows the rounded image.
            canvas.drawRoundRect(roundRect, rect_adius, rect_adius, borderPaint);
        }

        canvas.restore();
    }

    private String text;

    /**
     * Only textSize[0] is read, in sp; a null or empty array keeps the current size.
     */
    public void setText(String text, int[] textSize)
    {
        this.text = text;
        if (textSize != null && textSize.length > 0)
        {
            textPaint.setTextSize(SelvobexUtils.sp2px(getContext(), textSize[0]));
            // The strip's height and the baseline follow the new size.
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textHeight = fm.bottom - fm.top;
            textBottom = fm.bottom;
            // Makes onLayout run again, so the strip is resized for the new height.
            requestLayout();
        }

        if (!TextUtils.isEmpty(text))
        {
            textWidth = textPaint.measureText(text);
        }
        invalidate();
    }

    public void showBorder(int borderWidth,int color){

        // Each call replaces the paint; nothing here calls invalidate, so the outline shows on the
        // next redraw.
        borderPaint = new Paint();
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

}
