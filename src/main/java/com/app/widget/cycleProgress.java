/*
 * Square view drawing a circular progress ring: a shadowed white track, a dashed grey remainder, a
 * solid blue filled part, a white disc inside, an optional icon and centred text. Colour, text,
 * progress and icon start from the cycleProgress XML attributes; the setters change them later and
 * call invalidate, so they belong on the UI thread.
 */
package com.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.kelo.R;

public class cycleProgress extends View {
    int width;
    int height;

    int textColor;
    int progress;
    float center;
    float padding, padding2x, padding3x;
    String text = "";
    int imageId;

    public cycleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        //关掉此硬件加速，即可显示
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initStyleable(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from the width spec, which makes the view square so the ring stays circular
        // and center works as both x and y.
        height = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        center = width / 2f;
        padding = d2p(8);
        padding2x = d2p(16.5f);
        padding3x = d2p(24);
    }

    void initStyleable(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled once read; getString gives null when the text attribute
        // is absent, which onDraw checks.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cycleProgress);
        textColor = typedArray.getColor(R.styleable.cycleProgress_textColor, 0xff999999);
        text = typedArray.getString(R.styleable.cycleProgress_text7);
        progress = typedArray.getInteger(R.styleable.cycleProgress_progress, 0);
        imageId =  typedArray.getResourceId(R.styleable.cycleProgress_background, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        //文字画笔
        final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setDither(true);
        paintText.setTextSize(d2p(20));

        paintText.setColor(textColor);
        //进度画笔
        Paint paint_pro = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_pro.setDither(true);

        paint_pro.setStyle(Paint.Style.STROKE);
        paint_pro.setColor(0xffdddddd);
        PathEffect pathEffect1 = new DashPathEffect(new float[]{1.2f, 2}, 0);
        paint_pro.setPathEffect(pathEffect1);
        paint_pro.setStrokeWidth(d2p(4));
        //背景画笔
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(d2p(9));
        paint.setShadowLayer(d2p(3), d2p(1), d2p(1), 0x44666666);
        // Arcs use integer degrees clockwise from 3 o'clock, so 270 is the top. With progress 25
        // the blue arc sweeps 90 from the top and the dashed one starts at 360 and sweeps 270;
        // integer division truncates, so 33 gives 118, not 118.8.
        RectF oval = new RectF(padding, padding, width - padding, height - padding);

        //背景
        canvas.drawArc(oval, 0f, 360f, false, paint);
        //进度虚线部分
        canvas.drawArc(oval, progress * 360 / 100 + 270, (100 - progress) * 360 / 100, false, paint_pro);
        //进度实线部分
        paint_pro.setColor(0xff4a90e2);
        canvas.drawArc(oval, 270f, progress * 360 / 100, false, paint_pro);

        //中心圆形
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // Radius is center minus 16.5dp, filling the inside of the ring.
        canvas.drawCircle(center, center, center - padding2x, paint);

        //加载icon
        if (imageId!=0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), imageId);
            // The cast needs a bitmap drawable; the whole bitmap is stretched into the square
            // inset 24dp from each edge.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bm = bd.getBitmap();
            Rect rect1 = new Rect(0, 0, bm.getWidth(), bm.getHeight());

            RectF oval2 = new RectF(padding3x, padding3x, width - padding3x, height - padding3x);
            canvas.drawBitmap(bm, rect1, oval2, null);
        }

        //文字
        Log.d("drawIIIII", " " + text);
        if (this.text != null) {
            float textWidth = paintText.measureText(text);
            // ascent is negative, so ascent -20 and descent 5 give -15, and a baseline at center
            // plus 7.5 centres the glyphs vertically.
            float textHeight = paintText.descent() + paintText.ascent();
            canvas.drawText(text, center - textWidth / 2f, center - textHeight / 2f, paintText);
        }

    }

    public void setText(String s) {
        this.text = s;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setBackground(int id) {
        this.imageId = id;
        invalidate();
    }

    private int d2p(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
