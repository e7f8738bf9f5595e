/*
 * Custom view that draws a spectrum chart: a wavelength axis labelled 380 to 780, a vertical scale
 * sized to the data, and a filled curve whose columns take their colours from a scaled spectrum
 * bitmap. onMeasure fixes the plot area and scales the bitmap to it, so it must run before onDraw.
 * Each draw picks a response table by mainActivity.deviceType, weights its rows by the channel
 * levels given through setValue, and uses mainActivity.lineNumber to choose two or six channels.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.function.lightData;
import com.app.kelo.R;
import com.app.kelo.mainActivity;

public class DrawView extends View {


    public Context context;

    float paddingB;
    float paddingLR;

    float xsd;


    float ysd;


    /**
     * Channel weights; must hold at least six entries unless lineNumber is 2, when only indices 0
     * and 1 are read.
     */
    float[] mcurrentLight = {0, 0, 0, 0, 0, 0};
    float[] mcurrentLight2 = {0, 0};

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Plot area leaves 40dp left and right, 40dp below for labels and 20dp above; xsd and ysd
        // are its pixel width and height.
        paddingLR = d2p(40);
        paddingB = d2p(40);
        xsd = width - paddingLR * 2;
        ysd = height - paddingB - d2p(20);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.guangpu);
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        // Scaled to exactly xsd by ysd, so bitmap column i lines up with chart column i in onDraw.
        mbitmap = Bitmap.createScaledBitmap(bm, (int) xsd, (int) ysd, true);


    }

    int width;
    int height;
    Bitmap mbitmap;

    public void setValue(float[] value) {
        // Stores the caller's array itself, not a copy; postInvalidate allows calls from any
        // thread.
        mcurrentLight = value;
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int line = mainActivity.lineNumber;
        float[][] mdata;

        if (mainActivity.deviceType.equals("40")) {
            mdata = lightData.data_AO100;
        } else if (mainActivity.deviceType.equals("30") || mainActivity.deviceType.equals("10")) {
            mdata = lightData.data_AR150;
        } else {
            mdata = lightData.data;
        }


        Paint ptext = new Paint();
        ptext.setColor(0xff333333);
        ptext.setAntiAlias(true);
        ptext.setAlpha(230);

        ptext.setDither(true);

        Paint pdotl = new Paint(Paint.ANTI_ALIAS_FLAG);

        pdotl.setDither(true);

        pdotl.setStyle(Paint.Style.STROKE);
        pdotl.setStrokeCap(Paint.Cap.ROUND);
        pdotl.setColor(0xffaaaaaa);
        pdotl.setPathEffect(new DashPathEffect(new float[]{2, 10}, 0));

        Paint plineb = new Paint();
        plineb.setAntiAlias(true);
        plineb.setColor(0xff4a90e2);

        plineb.setDither(true);

        //坐标原点
        float x0 = paddingLR;
        float y0 = height - paddingB;
        //y刻度
        float yU = ysd / 4;
        //x刻度
        float xU = xsd / 8f;//每格表示50个nm

        int xn = 0, yn = 0;

        int[] red = new int[(int) xsd];
        int[] green = new int[(int) xsd];
        int[] blue = new int[(int) xsd];
        //文字大小
        ptext.setTextSize(d2p(13));
        //线条宽度比例

        plineb.setStrokeWidth(d2p(2));
        //取光谱图片一行的颜色
        for (int i = 0; i < (int) xsd; i++) {
            // Samples pixel row 40, so ysd must exceed 40 pixels; the colours of column i later
            // paint fill column i.
            red[i] = Color.red(mbitmap.getPixel(i, 40));
        }

        for (int i = 0; i < (int) xsd; i++) {
            green[i] = Color.green(mbitmap.getPixel(i, 40));
        }
        for (int i = 0; i < (int) xsd; i++) {
            blue[i] = Color.blue(mbitmap.getPixel(i, 40));

        }

        //横刻度
        for (int i = 0; i < 9; i++) {
            // Ticks run 0 to 8 at xsd/8 spacing, but only even ones get a label and a dashed line,
            // reading 380, 480, 580, 680, 780; tick 0 has no dashed line since the y axis stands
            // there.
            if (i % 2 == 0) {
                //画虚线
                if (i != 0)
                    canvas.drawLine(x0 + i * xU, y0 - ysd, x0 + i * xU, y0, pdotl);

                //画刻度值
                canvas.drawText("" + (380 + i * 50), i * xU + x0 - 25, y0 + d2p(20), ptext);
            }
        }
        //依据最大Ｙ值确定纵刻度
        float yy = 0;
        for (int i = 0; i < (int) xsd; i++) {
            // Maps column i onto the 380 table entries; with xsd 760, every two columns share one
            // entry.
            xn = (int) (i * 380f / xsd);
            if (xn < 380) {
                if (line == 2) {
                    float y = mdata[0][xn] * mcurrentLight[0] + mdata[1][xn] * mcurrentLight[1];

                    if (y > yy)
                        yy = y;
                } else {
                    float y = mdata[0][xn] * mcurrentLight[0] + mdata[1][xn] * mcurrentLight[1] +
                            mdata[2][xn] * mcurrentLight[2] + mdata[3][xn] * mcurrentLight[3] + mdata[4][xn] * mcurrentLight[4] + mdata[5][xn] * mcurrentLight[5];
                    if (y > yy)
                        yy = y;
                }

                // yn becomes the 20-wide band holding the running maximum: yy 57 lies between 40
                // and 60, so yn is 3 and full scale is 60. If yy is 0, an exact multiple of 20, or
                // 480 or more, no band matches and yn keeps its earlier value, 0 at first.
                for (int j = 0; j < 24; j++) {
                    if (j * 20 < yy && yy < (j + 1) * 20) {
                        yn = (j + 1);

                    }
                }
            }
        }
        //纵刻度

        for (int i = 0; i < 5; i++) {
            if (i != 0) {
                canvas.drawLine(x0, y0 - i * yU, x0 + xsd, y0 - i * yU, pdotl);
            }

            // Labels read 0, 5yn, 10yn, 15yn, 20yn, so the top line equals yn*20, the same full
            // scale as the fill; yn 3 gives 0 to 60 in steps of 15. The digit count sets the left
            // offset so each label ends near the axis.
            int a = yn * 5;

            String c = Integer.toString(i * a);
            if (c.length() == 1)
                canvas.drawText("" + yn * (5 * i), x0 - d2p(12), y0 - i * yU + d2p(1.5f), ptext);
            else if (c.length() == 2)
                canvas.drawText("" + yn * (5 * i), x0 - d2p(20), y0 - i * yU + d2p(1.5f), ptext);
            else
                canvas.drawText("" + yn * (5 * i), x0 - d2p(25), y0 - i * yU + d2p(1.5f), ptext);

        }
        //画填充
        Paint pgp = new Paint();

        pgp.setAntiAlias(true);

        pgp.setDither(true);

        pgp.setStrokeWidth(d2p(1));
        pgp.setStyle(Paint.Style.FILL);
        pgp.setStrokeCap(Paint.Cap.ROUND);

        for (int i = 0; i < (int) xsd; i++) {
            xn = (int) (i * 380f / xsd);

            if (xn < 380) {
                if (line == 2) {
                    pgp.setARGB(255, red[i], green[i], blue[i]);
                    float y = mdata[0][xn] * mcurrentLight[0] + mdata[1][xn] * mcurrentLight[1];
                    // Each column is a line from the axis up to y as a share of yn*20; y 30 with
                    // yn 3 rises half of ysd, and the +1 keeps it right of the y axis.
                    canvas.drawLine(i + x0 + 1, y0 - ysd * y / (yn * 20f), i + x0 + 1, y0, pgp);
                } else {
                    pgp.setARGB(255, red[i], green[i], blue[i]);
                    float y = mdata[0][xn] * mcurrentLight[0] + mdata[1][xn] * mcurrentLight[1] +
                            mdata[2][xn] * mcurrentLight[2] + mdata[3][xn] * mcurrentLight[3] + mdata[4][xn] * mcurrentLight[4] + mdata[5][xn] * mcurrentLight[5];
                    canvas.drawLine(i + x0 + 1, y0 - ysd * y / (yn * 20f), i + x0 + 1, y0, pgp);
                }
            }
        }
        //坐标轴
        canvas.drawLine(x0 - 1, y0, x0 + xsd + 10, y0, plineb);
        canvas.drawLine(x0 + 1, y0 - ysd - 10, x0 + 1, y0, plineb);
    }

    /**
     * Converts dp to whole pixels with rounding: at density 2.75, 40dp gives 110.5, stored as 110.
     */
    public int d2p(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
