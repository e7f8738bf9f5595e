/*
 * Draws an interactive 24-hour timeline. It shows a horizontal seek bar with a thumb and a time
 * label, a dashed grid with two-hour marks, shaded bands for cloud, storm and lunar effects, and
 * one coloured polyline per channel joining a list of timed Light points whose levels run from 0
 * to 100. Callers supply data through setData, setEffectByMinute, setMinute and setSelect.
 * onMeasure fixes the geometry and scales the icons, and onDraw renders everything from that
 * shared state. Touches move progress, the thumb's pixel x, which minute2x and x2minute convert to
 * and from a minute of the day. When enough points exist, a drag snaps to them or to ten-minute
 * steps and reports the selected point index to timerActivity.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.function.Light;
import com.app.kelo.R;
import com.app.kelo.mainActivity;
import com.app.kelo.timerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes an AttributeSet, so the view is built by layout inflation.
 */
public class timeView extends View {

    private PathData pathData;
    /**
     * Touch-area codes stored in mFlag from ACTION_DOWN until ACTION_UP; getAreaFlag returns only
     * CLICK_SEEKBAR or CLICK_INVALID.
     */
    private static final int CLICK_THUMB = 1;
    private static final int CLICK_SEEKBAR = 2;
    private static final int CLICK_INVALID = 3;
    /**
     * One row of six colours, with column i colouring channel i. onDraw refills the row from
     * Light.lightColor every time, so values written here from outside last only until the next
     * draw.
     */
    public int[][] channelColor = new int[1][6];//channel0~5
    /**
     * Minute of the day shown in the label. onDraw recomputes it from progress, and onMeasure
     * reads it before the first layout.
     */
    private int currentMinute = 0;
    private int mFlag = CLICK_INVALID;
    private boolean movable = true;//缺省为可调
    /**
     * When true, onTouchEvent swallows every event without moving the thumb.
     */
    private boolean autoMove = false;//缺省为不自动滑动
    /**
     * The lunar band and icon are drawn only while this is true.
     */
    private boolean ifLunar=false;

    /**
     * Horizontal inset in pixels at each end of the bar: minute 0 sits at x = paddingH and minute
     * 1440 at x = paddingH + seekwidth.
     */
    private float paddingH=0;
    private float paddingV=0;
    private float seekwidth=0;
    private float seekPositionY=0;
    /**
     * Thumb x in pixels, kept within paddingH..paddingH+seekwidth by the touch handling; this is
     * the single source of the displayed minute.
     */
    private float progress=0;
    /**
     * Effect start minutes and end minutes. An end can exceed 1440, which drawEffect shows as
     * wrapping past midnight.
     */
    private int CloudM=0;
    private int StromM=0;
    private int LunarM=0;
    private int CloudDurM=0;
    private int StromDurM=0;
    private int LunarDurM=0;
    /**
     * Top margin and bottom gap of the chart area: level 100 maps to y = ymt and level 0 to y =
     * height - ymb.
     */
    private float ymt=0,ymb=0;
    /**
     * Index into Data of the highlighted dot. Starting at 100 means no dot is highlighted until
     * setSelect or a drag sets it, unless the list holds more than 100 points.
     */
    private int check=100;
    /**
     * Timed points in list order; the view keeps the caller's list itself.
     */
    private List<Light> Data=new ArrayList<>();
    /**
     * Scaled icons created in onMeasure and drawn by drawEffect, so they are null until the first
     * measure.
     */
    Bitmap mbitmapLunar,mbitmapStrom,mbitmapCloud;

    public timeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses a software layer because the paints below put shadow layers on circles and paths,
        // which hardware-accelerated drawing does not render on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: height is always 0.6 of the width, so 1000px wide gives
        // 600px tall.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = (int) (width * 0.6f);
        setMeasuredDimension(width, height);
        // A new measure keeps the minute shown; before the first one, the minute that setMinute
        // or setSelect gave.
        int minute = seekwidth > 0 ? x2minute(progress) : currentMinute;
        // These metrics are recomputed on every measure. minute2x and x2minute depend on paddingH
        // and seekwidth, so positions stay correct after a resize.
        paddingH=dpToPx(30);
        paddingV=dpToPx(15);
        seekwidth=width-paddingH*2;
        // Vertical centre of the bar: half of its 3dp thickness plus paddingV above the bottom
        // edge.
        seekPositionY=height-dpToPx(1.5f)-paddingV;
        progress=minute2x(minute);
        ymt = dpToPx(35);
        ymb = dpToPx(70);
        //bitmap of effect
        Drawable cloud=ContextCompat.getDrawable(getContext(),R.drawable.cloud);
        // Each cast requires the drawable resource to be a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        Bitmap bcloud=((BitmapDrawable) cloud).getBitmap();
        // 24dp square, matching the 12dp-radius white circle drawEffect draws behind each icon.
        mbitmapCloud= Bitmap.createScaledBitmap(bcloud,dpToPx(24),dpToPx(24),true);
        Drawable strom=ContextCompat.getDrawable(getContext(),R.drawable.strom);
        Bitmap bstrom=((BitmapDrawable) strom).getBitmap();
        mbitmapStrom= Bitmap.createScaledBitmap(bstrom,dpToPx(24),dpToPx(24),true);
        Drawable lunar=ContextCompat.getDrawable(getContext(),R.drawable.lunarc);
        Bitmap blunar=((BitmapDrawable) lunar).getBitmap();
        mbitmapLunar= Bitmap.createScaledBitmap(blunar,dpToPx(24),dpToPx(24),true);
    }

    private int width = 0;
    private int height = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        //初始化
        channelColor[0][0] =Light.lightColor[0];
        channelColor[0][1] =Light.lightColor[1];
        channelColor[0][2] =Light.lightColor[2];
        channelColor[0][3] =Light.lightColor[3];
        channelColor[0][4] =Light.lightColor[4];
        channelColor[0][5] =Light.lightColor[5];
        
        // Keeps currentMinute in step with progress, which touches may have moved since the last
        // draw.
        currentMinute = x2minute(progress);
        // Highest channel index drawn; a mainActivity.lineNumber of 3 draws channels 0, 1 and 2.
        int lineNumber =mainActivity.lineNumber-1;
        //画笔stage
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setDither(true);

        Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);
        pText.setDither(true);
        pText.setColor(0xff999999);
        p.setTypeface(Typeface.MONOSPACE);

        Paint Pline = new Paint(Paint.ANTI_ALIAS_FLAG);
        Pline.setDither(true);
        Pline.setStyle(Style.FILL);

        Paint Pdotl = new Paint(Paint.ANTI_ALIAS_FLAG);
        Pdotl.setDither(true);
        Pdotl.setStyle(Style.STROKE);
        Pdotl.setStrokeCap(Paint.Cap.ROUND);
        Pdotl.setColor(0xff888888);
        Pdotl.setStrokeWidth(dpToPx(1));
        PathEffect effects = new DashPathEffect(new float[]{dpToPx(1),dpToPx(5)},0);//设置画虚线的样式
        Pdotl.setPathEffect(effects);//设置线的效果注意path

        //画gray拖动条
        p.setStyle(Style.FILL);
        p.setColor(0xff9b9b9b);
        // Gray full-length track, 3dp tall, drawn first so the effect bands, curves and blue
        // progress paint over it.
        canvas.drawRect(paddingH,seekPositionY+dpToPx(1.5f),paddingH+seekwidth,seekPositionY-dpToPx(1.5f),p);
        // Small circle giving the track's right end a round cap.
        canvas.drawCircle(paddingH+seekwidth,seekPositionY,dpToPx(1.5f),p);

        //画effect栏
        p.setColor(0xffaaaaaa);
        pText.setTextSize(dpToPx(11));

        // Three dashed guides across the chart: y = ymt is level 100, height - ymb is level 0, and
        // height/2 - 17.5dp is level 50, because 35dp + (height - 105dp)/2 = height/2 - 17.5dp.
        float[] sLine = new float[]{
                paddingH,ymt,width-paddingH,ymt,
                paddingH,height/2-dpToPx(17.5f),width-paddingH,height/2-dpToPx(17.5f),
                paddingH,height-ymb,width-paddingH,height-ymb};//amount of dash line
        canvas.drawLines(sLine,Pdotl);
        // Labels the middle guide as the 50% level, just above it at the left edge.
        canvas.drawText("50%",paddingH+dpToPx(2.5f),height/2-dpToPx(21.5f),pText);
        //画time
        for (int i = 0; i < 13; i++) {
            // Thirteen vertical dashed lines split the bar into twelve two-hour steps, from 0:00
            // at i = 0 to 24:00 at i = 12.
            canvas.drawLine(paddingH+seekwidth/12*i,dpToPx(35),paddingH+seekwidth/12*i,height-dpToPx(70),Pdotl);
            if (i%2==1){
                // Only odd steps are labelled, as i*2 hours: i = 1 gives "2:00", i = 3 gives
                // "6:00", up to i = 11 giving "22:00". Each label is centred on its line by its
                // measured width.
                String mark=""+i*2+":00";
                float text_width=pText.measureText(mark);
                canvas.drawText(mark,paddingH+(seekwidth/12)*i-text_width/2,height-dpToPx(55),pText);
            }
        }
        //effect on
        drawEffect(canvas,minute2x(CloudM),minute2x(CloudDurM),minute2x(StromM),minute2x(StromDurM),minute2x(LunarM),minute2x(LunarDurM));
        //progress part of the bar
        p.setColor(0xff4a90e2);
        // Blue filled part of the bar from the left end to the thumb, with a circle at the left
        // end to round it.
        canvas.drawRect(paddingH,seekPositionY-dpToPx(1.5f),progress,seekPositionY+dpToPx(1.5f),p);
        canvas.drawCircle(paddingH,height-dpToPx(1.5f)-paddingV,dpToPx(1.5f),p);
        //position line
        Pline.setStrokeWidth(dpToPx(1.5f));
        Pline.setColor(0xff4a90e2);
        p.setShadowLayer(dpToPx(2),dpToPx(0.5f),dpToPx(0.5f), 0x99666666);
        // Vertical marker from the top of the chart down to the thumb centre at progress.
        canvas.drawLine(progress,ymt,progress,height-dpToPx(2)-paddingV,Pline);

        //time mark·
        p.setStyle(Style.FILL);
        p.setColor(0xffffffff);
        p.setShadowLayer(dpToPx(2),dpToPx(1.5f),dpToPx(1.5f), 0x99666666);
        // Thumb drawn as a 12dp white circle with a shadow, with an 8dp blue circle on top.
        canvas.drawCircle(progress,height-dpToPx(2)-paddingV, dpToPx(12),p);
        p.setColor(0xff4a90e2);
        p.setShadowLayer(dpToPx(2),dpToPx(1.5f),dpToPx(1.5f), 0x44666666);
        canvas.drawCircle(progress,height-dpToPx(2)-paddingV, dpToPx(8),p);
        //house shaped mark
        Path path = new Path();
        Region region = new Region();
        // Label balloon centred on progress: a 50dp-wide box from y = 5dp to 27.5dp with 2.5dp
        // rounded corners and a 5dp pointer down to y = 32.5dp, toward the marker line.
        path.moveTo(progress,dpToPx(5));
        path.lineTo(progress+dpToPx(22.5f),dpToPx(5));
        path.quadTo(progress+dpToPx(25),dpToPx(5),progress+dpToPx(25),dpToPx(7.5f));
        path.lineTo(progress+dpToPx(25),dpToPx(25));
        path.quadTo(progress+dpToPx(25),dpToPx(27.5f),progress+dpToPx(22.5f),dpToPx(27.5f));
        path.lineTo(progress+dpToPx(5),dpToPx(27.5f));
        path.lineTo(progress,dpToPx(32.5f));
        path.lineTo(progress-dpToPx(5),dpToPx(27.5f));
        path.lineTo(progress-dpToPx(22.5f),dpToPx(27.5f));
        path.quadTo(progress-dpToPx(25),dpToPx(27.5f),progress-dpToPx(25),dpToPx(25));
        path.lineTo(progress-dpToPx(25),dpToPx(7.5f));
        path.quadTo(progress-dpToPx(25),dpToPx(5),progress-dpToPx(22.5f),dpToPx(5));
        path.close();
        //region,求区域框
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        p.setColor(0xee4a90e2);
        p.setShadowLayer(dpToPx(2),dpToPx(2),dpToPx(2), 0x88666666);
        canvas.drawPath(path,p);
        pText.setColor(0xffffffff);
        pText.setTextSize(dpToPx(16));
        // Formats the minute as H:MM with the minutes zero-padded: 545 gives "9:05".
        String mark=""+currentMinute/60+":"+ (currentMinute%60<10? "0"+currentMinute%60:currentMinute%60);
        // Progress at the far right gives minute 1440, shown as 23:59 so the label stays within
        // the day.
        mark=mark.equals("24:00")? "23:59":mark;
        float text_width=pText.measureText(mark);
        // ascent is negative and descent positive, so drawing the baseline at 16dp - h/2 centres
        // the text vertically on y = 16dp, inside the balloon.
        float h = pText.ascent() + pText.descent();// 文字居中
        canvas.drawText(mark,progress-text_width/2,dpToPx(16)-h/2, pText);


        // With no points, neither curves nor dots are drawn; with one point, only its dot is
        // drawn.
        if (Data == null||Data.size() == 0) {
            return;}
        if (Data.size()>1) {
            // Joins each consecutive pair of points per channel in list order, so the curve reads
            // left to right only when the list is sorted by time of day.
            for (int j = 0; j < Data.size() - 1; j++) {
                //初始化
                final int timeStart = Data.get(j).getHour()*60+Data.get(j).getMinute();
                final int timeEnd = Data.get(j + 1).getHour()*60+Data.get(j+1).getMinute();
                final float xStart = minute2x(timeStart);
                final float xEnd = minute2x(timeEnd);

                final float xFirst = minute2x(Data.get(0).getHour()*60+Data.get(0).getMinute());
                final float xLast = minute2x(Data.get(Data.size() - 1).getHour()*60+Data.get(Data.size() - 1).getMinute());

                int[][] value = new int[6][2];
                value[0][0] = Data.get(j).getA();
                value[1][0] = Data.get(j).getB();
                value[2][0] = Data.get(j).getC();
                value[3][0] =  Data.get(j).getD();
                value[4][0] =  Data.get(j).getE();
                value[5][0] = Data.get(j).getF();
                value[0][1] = Data.get(j + 1).getA();
                value[1][1] = Data.get(j + 1).getB();
                value[2][1] = Data.get(j + 1).getC();
                value[3][1] =  Data.get(j + 1).getD();
                value[4][1] =  Data.get(j + 1).getE();
                value[5][1] = Data.get(j + 1).getF();

                // lineNumber indexes the six rows of value and channelColor, so
                // mainActivity.lineNumber must stay within 1..6.
                for (int i = 0; i <=lineNumber; i++) {
                    // Level to y mapping: with height 600px and density 1, level 75 gives 35 +
                    // 25*495/100 = 158.75px, and level 0 gives 530px = height - ymb.
                    float yStart = dpToPx(35)+(100-value[i][0])*(height-dpToPx(105))/100;
                    float yEnd = dpToPx(35)+(100-value[i][1])*(height-dpToPx(105))/100;
                    Pline.setStrokeWidth(dpToPx(1.5f));
                    switch (i) {
                        case 0:
                            Pline.setStrokeWidth(dpToPx(1.5f));
                            Pline.setColor(channelColor[0][i]);

                            break;
                        case 1:
                            Pline.setColor(channelColor[0][i]);
                            break;
                        case 2:
                            Pline.setColor(channelColor[0][i]);
                            break;
                        case 3:
                            Pline.setColor(channelColor[0][i]);
                            break;
                        case 4:
                            Pline.setColor(channelColor[0][i]);
                            break;
                        case 5:
                            Pline.setColor(channelColor[0][i]);
                            break;
                    }

                    // One straight segment per channel between the two points, coloured by
                    // channelColor row 0 column i.
                    canvas.drawLine(xStart, yStart, xEnd, yEnd, Pline);
                };
            }
            //draw first and last line
            for (int j = 0; j < Data.size() - 1; j++) {
                //初始化
                final int timeStart = Data.get(j).getHour()*60+Data.get(j).getMinute();
                final int timeEnd = Data.get(j + 1).getHour()*60+Data.get(j+1).getMinute();
                final float xStart = minute2x(timeStart);
                final float xEnd = minute2x(timeEnd);

                final float xFirst = minute2x(Data.get(0).getHour()*60+Data.get(0).getMinute());
                final float xLast = minute2x(Data.get(Data.size() - 1).getHour()*60+Data.get(Data.size() - 1).getMinute());
                // Only the first pass and the last pass draw: the piece left of the first point
                // and the piece right of the last point. A two-point list has one pass, which is
                // both, so it draws both pieces.
                if (j==0 || j==Data.size()-2) {
                    //extend the first and last values to the bar edges
                    int[][] value = new int[6][2];
                    // Pairs the first point's levels with the last point's, the two ends of the
                    // segment that wraps across midnight.
                    value[0][0] = Data.get(0).getA();
                    value[1][0] = Data.get(0).getB();
                    value[2][0] = Data.get(0).getC();
                    value[3][0] =  Data.get(0).getD();
                    value[4][0] =  Data.get(0).getE();
                    value[5][0] = Data.get(0).getF();
                    value[0][1] = Data.get(Data.size() - 1).getA();
                    value[1][1] = Data.get(Data.size() - 1).getB();
                    value[2][1] = Data.get(Data.size() - 1).getC();
                    value[3][1] =  Data.get(Data.size() - 1).getD();
                    value[4][1] =  Data.get(Data.size() - 1).getE();
                    value[5][1] = Data.get(Data.size() - 1).getF();


                    for (int i = 0; i <=lineNumber; i++) {
                        float yStart = dpToPx(35)+(100-value[i][0])*(height-dpToPx(105))/100;
                        float yEnd = dpToPx(35)+(100-value[i][1])*(height-dpToPx(105))/100;
                        // Slope of the wrap-around segment from the last point back to the first
                        // point of the next day. Its run is the part of the bar outside the
                        // points, seekwidth - (xLast - xFirst). With seekwidth 1440px, first point
                        // at 6:00 and last at 20:00, the run is 1440 - 840 = 600px, split into
                        // 360px left of the first point and 240px right of the last, so both edge
                        // pieces lie on one straight line.
                        float rateSlope = Math.abs((yEnd - yStart) / (width - paddingH * 2 - (xLast - xFirst)));
                        Pline.setStrokeWidth(dpToPx(1.5f));
                        switch (i) {
                            case 0:
                                Pline.setStrokeWidth(dpToPx(1.5f));
                                Pline.setColor(channelColor[0][i]);

                                break;
                            case 1:
                                Pline.setColor(channelColor[0][i]);
                                break;
                            case 2:
                                Pline.setColor(channelColor[0][i]);
                                break;
                            case 3:
                                Pline.setColor(channelColor[0][i]);
                                break;
                            case 4:
                                Pline.setColor(channelColor[0][i]);
                                break;
                            case 5:
                                Pline.setColor(channelColor[0][i]);
                                break;
                        }
                        // Chooses the slope direction of each edge piece. With first level 20 and
                        // last level 80, yEnd < yStart: the left piece climbs from the first point
                        // toward the left edge and the right piece falls from the last point
                        // toward the right edge, meeting across the wrap.
                        if (yEnd < yStart) {
                            if (Data.size() == 2) {
                                canvas.drawLine(xStart, yStart, paddingH, yStart - rateSlope * (xStart - paddingH), Pline);
                                canvas.drawLine(xEnd, yEnd, seekwidth + paddingH, yEnd + (paddingH + seekwidth - xEnd) * rateSlope, Pline);
                            } else if (j == 0)
                                canvas.drawLine(xStart, yStart, paddingH, yStart - rateSlope * (xStart - paddingH), Pline);
                            else
                                canvas.drawLine(xEnd, yEnd, seekwidth + paddingH, yEnd + (paddingH + seekwidth - xEnd) * rateSlope, Pline);
                        } else {
                            if (Data.size() == 2) {
                                canvas.drawLine(xStart, yStart, paddingH, yStart + rateSlope * (xStart - paddingH), Pline);
                                canvas.drawLine(xEnd, yEnd, seekwidth + paddingH, yEnd - (paddingH + seekwidth - xEnd) * rateSlope, Pline);
                            } else if (j == 0)
                                canvas.drawLine(xStart, yStart, paddingH, yStart + rateSlope * (xStart - paddingH), Pline);
                            else
                                canvas.drawLine(xEnd, yEnd, seekwidth + paddingH, yEnd - (paddingH + seekwidth - xEnd) * rateSlope, Pline);
                        }
                    }
                }
            }
        }

        // Dots go last so they sit above every curve; the dot at index check is highlighted.
        drawCircle(canvas,check,Data);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returns true so the gesture is still consumed while the thumb is under program control.
        if (autoMove) {
            return true;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches at or below the top of the chart (y >= ymt) start a drag; touches
                // on the label row above do nothing.
                mFlag = getAreaFlag(e);
                switch (mFlag){
                    case CLICK_THUMB:
                        break;
                    case CLICK_SEEKBAR:
                        // Clamps the thumb to the bar ends, so a touch left of paddingH parks it
                        // at minute 0.
                        if (e.getX()<paddingH)
                            progress=paddingH;
                        else {
                            if (e.getX()>paddingH+seekwidth)
                                progress=paddingH+seekwidth;
                            else progress=e.getX();
                        }
                        invalidate();
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (mFlag){
                    case CLICK_THUMB:
                        break;
                    case CLICK_SEEKBAR:
                        if (e.getX()<paddingH)
                            progress=paddingH;
                        else {
                            if (e.getX()>paddingH+seekwidth)
                                progress=paddingH+seekwidth;
                            else progress=e.getX();
                        }
                        // Without at least two points, the drag snaps to a ten-minute grid and no
                        // selection is reported.
                        if (Data==null||Data.size()<=1) {
                            // Every grid step within 10 minutes matches, and the later step wins.
                            // A touch at minute 437 matches 430 and 440 and ends at 440; a touch
                            // exactly on 430 matches only 430. A touch at 1430 or beyond parks at
                            // 1430, which is 23:50.
                            for(int i=0;i<144;i++)
                            {
                                if (x2minute(e.getX())>=1430)
                                    progress=minute2x(1430);
                                else
                                if (Math.abs(x2minute(e.getX()) - i * 10) < 10)
                                {
                                    progress = minute2x(i * 10);
                                }
                            };
                        }
                        else
                        {
                            // First tries to snap to a point whose x lies within 5dp of the touch;
                            // if several qualify, the last in the list wins.
                            int num=100;
                            boolean canPosition=false;
                            for (int i = 0; i < Data.size(); i++) {
                                final int timeStart = Data.get(i).getHour() * 60 + Data.get(i).getMinute();
                                // Compares against the raw touch x rather than the clamped
                                // progress, so points near the bar ends still catch touches just
                                // outside it.
                                if (Math.abs(e.getX()-minute2x(timeStart))<dpToPx(5))
                                {
                                    num=i;
                                    canPosition=true;
                                }
                            }
                            if (canPosition)
                                progress=minute2x(Data.get(num).getHour()*60+Data.get(num).getMinute());
                            else
                                for(int i=0;i<144;i++)
                                {
                                    if (x2minute(e.getX())>=1430)
                                        progress=minute2x(1430);
                                    else
                                        if (Math.abs(x2minute(e.getX()) - i * 10) < 10)
                                        {
                                            progress = minute2x(i * 10);
                                        }
                                };
                            // Selects the point whose span contains the touch. Spans start 5dp
                            // before each point and run to 5dp before the next, the first span
                            // also covers everything left of it, and the last covers everything
                            // right of its start.
                            for(int i=0;i<Data.size();i++)
                            {
                                final int timeStart = Data.get(i).getHour() * 60 + Data.get(i).getMinute();
                                if (i==0)
                                {
                                    // Reading index i + 1 here is valid because this branch runs
                                    // only with two or more points.
                                    final int timeEnd = Data.get(i + 1).getHour() * 60 + Data.get(i + 1).getMinute();
                                    if (e.getX()<minute2x(timeStart)-dpToPx(5)) {
                                        int mcheck = 0;
                                        // timerActivity is called only when the selection changes,
                                        // not on every move event.
                                        if (mcheck != check) {
                                            check = mcheck;
                                            timerActivity.mFragmentContainerHelper.handlePageSelected(check);
                                            timerActivity.setValue(check);
                                        }
                                    }
                                    else
                                        if (minute2x(timeStart)-dpToPx(5)<=e.getX()&&e.getX()<minute2x(timeEnd)-dpToPx(5)){
                                            int mcheck = 0;
                                            if (mcheck != check) {
                                                check = mcheck;
                                                timerActivity.mFragmentContainerHelper.handlePageSelected(check);
                                                timerActivity.setValue(check);
                                            }
                                        }
                                }
                                else
                                    if (i==Data.size()-1)
                                    {
                                        // The last point owns everything from 5dp before it to the
                                        // right end of the bar.
                                        if (e.getX()>=minute2x(timeStart)-dpToPx(5)){
                                            int mcheck = i;
                                            if (mcheck != check) {
                                                check = mcheck;
                                                timerActivity.mFragmentContainerHelper.handlePageSelected(check);
                                                timerActivity.setValue(check);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        final int timeEnd = Data.get(i+1).getHour() * 60 + Data.get(i+1).getMinute();
                                        if (minute2x(timeStart)-dpToPx(5)<=e.getX()&&e.getX()<minute2x(timeEnd)-dpToPx(5)){
                                            int mcheck = i;
                                            if (mcheck != check) {
                                                check = mcheck;
                                                timerActivity.mFragmentContainerHelper.handlePageSelected(check);
                                                timerActivity.setValue(check);
                                            }
                                        }
                                    }
                            };
                        }
                        invalidate();
                        break;
                        }
                    break;
            case MotionEvent.ACTION_UP:
                // Clears the area so later move events without a new ACTION_DOWN leave the thumb
                // alone.
                mFlag = CLICK_INVALID;
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private int getAreaFlag(MotionEvent e) {
        int result = CLICK_INVALID;
        // ymt is the chart's top edge, so only the label row above it is excluded.
        if (e.getY() >= (ymt)) {
            result = CLICK_SEEKBAR;
        }
        return result;
    }



    /**
     * Linear mapping from minutes of the day to pixels: with paddingH 90 and seekwidth 1440,
     * minute 360 gives x = 450. Before the first measure both are 0, so every minute maps to 0.
     * Each call also logs its input and offsets under the tag "timeV".
     */
    private float minute2x(int minute){
        Log.d("timeV", "minute2x:m= "+minute);
        float add=minute*seekwidth/1440;
        Log.d("timeV", "add= "+add);
        Log.d("timeV", "paddingH= "+paddingH);
        return paddingH + (minute*seekwidth/1440);
    }
    private int x2minute(float x){
        // Inverse of minute2x, rounded to the nearest minute: x = 450 with the same metrics gives
        // 360. Results fall outside 0..1440 for x outside the bar.
        return Math.round((x-paddingH)*1440/seekwidth);
    }
    /**
     * Sets both currentMinute and progress, so a call before the first measure still shows the
     * minute once onMeasure runs.
     */
    public void setMinute(int minute){
        currentMinute=minute;
        progress=minute2x(minute);
        invalidate();
    }
    public int getMinute(){
        // Reads the thumb's position rather than currentMinute, so it reflects drags not yet
        // drawn.
        return x2minute(progress);
    }
    public void setData(List<Light> list)
    {
        // A null list is ignored and the previous points stay shown.
        if (list==null)
            return;
        // The list is kept by reference, so later changes to it show on the next redraw.
        Data = list;

        invalidate();

    }
    public void setEffectByMinute(int CloudM,int CloudDur,int StromM,int StromDur,boolean ifLunar,int LunarM,int LunarDur){
        this.CloudM=CloudM;
        // Cloud and storm take a start and a duration, and their end is start plus duration: start
        // 1380 with duration 120 gives end 1500, which wraps to 1:00.
        this.CloudDurM=CloudM+CloudDur;
        this.StromM=StromM;
        this.StromDurM=StromM+StromDur;
        this.ifLunar=ifLunar;
        this.LunarM =LunarM;

        // Lunar takes an end time of day instead; an end before the start means the next day, so
        // start 1320 (22:00) with end 360 (6:00) gives 1800.
        if (LunarDur<LunarM){
            this.LunarDurM =1440+LunarDur;
        }
        else
            this.LunarDurM=LunarDur;
        invalidate();
    }
    public void setAutoMove(boolean ifauto)
    {
        // Only gates touch input; programmatic calls such as setMinute still move the thumb.
        this.autoMove=ifauto;
    }
    public void setSelect(int i)
    {
        // The highlight index is stored even when it is out of range. Only a valid index also
        // moves the thumb to that point's time.
        check=i;
        if (Data!=null&&Data.size()>0&&i<Data.size())
        {
            int time=Data.get(i).getHour()*60+Data.get(i).getMinute();
            currentMinute=time;
            progress=minute2x(time);
        }
        invalidate();
    }
    /**
     * Draws one dot per point at its time. The selected index gets a larger white ring with a
     * green centre; the others get a white ring with a blue centre.
     */
    private void drawCircle(Canvas canvas,int select,List<Light> list)
    {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setDither(true);

        for(int i=0;i<list.size();i++)
        {
            final int timestamp = list.get(i).getHour()*60+list.get(i).getMinute();
            float x=minute2x(timestamp);
            int[] value=new int[6];
            // Dot height follows getB, the level drawn as channel 1 by the curves.
            value[0]=list.get(i).getB();

            if (i==select)
            {
                p.setStyle(Style.FILL);
                p.setColor(0xffffffff);
                p.setShadowLayer(dpToPx(2),dpToPx(1.5f),dpToPx(1.5f), 0x99666666);
                // ymt + ymb is 105dp, so this is the same level-to-y mapping the curves use, apart
                // from rounding in each dpToPx call.
                canvas.drawCircle(x,ymt+(100-value[0])*(height-ymt-ymb)/100, dpToPx(7.5f),p);
                p.setColor(0xff96d584);
                p.setShadowLayer(dpToPx(2),dpToPx(1.5f),dpToPx(1.5f), 0x44666666);
                canvas.drawCircle(x,ymt+(100-value[0])*(height-ymt-ymb)/100, dpToPx(5),p);
            }
            else {
                p.setStyle(Style.FILL);
                p.setColor(0xffffffff);
                p.setShadowLayer(dpToPx(2), dpToPx(1.5f), dpToPx(1.5f), 0x99666666);
                canvas.drawCircle(x, ymt + (100 - value[0]) * (height - ymt - ymb) / 100, dpToPx(5), p);
                p.setColor(0xff4a90e2);
                p.setShadowLayer(dpToPx(2), dpToPx(1.5f), dpToPx(1.5f), 0x44666666);
                canvas.drawCircle(x, ymt + (100 - value[0]) * (height - ymt - ymb) / 100, dpToPx(3), p);
            }
        }
    }
    /**
     * Each argument is a pixel x from minute2x. An end past paddingH + seekwidth means the effect
     * runs into the next day.
     */
    private void drawEffect(Canvas canvas,float cloudX,float cloudDurX,float StromX,float StromDurX,float lunarX,float lunarDurX)
    {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setDither(true);
        p.setStyle(Style.FILL);
        p.setColor(0x554a90e2);
        Paint ptext = new Paint(Paint.ANTI_ALIAS_FLAG);
        ptext.setDither(true);
        ptext.setStyle(Style.FILL);
        ptext.setColor(0xffffffff);
        ptext.setShadowLayer(dpToPx(2),dpToPx(1),dpToPx(1), 0x99666666);
        Paint Pline = new Paint(Paint.ANTI_ALIAS_FLAG);
        Pline.setDither(true);
        Pline.setStyle(Style.FILL);
        Pline.setStrokeWidth(dpToPx(1));

        Pline.setColor(0xff4a90e2);

        // an effect running past the end of the day wraps around to the start of the bar
        if (StromX!=StromDurX) {
            // The icon sits on a 12dp white circle centred at y = 18dp, with the 24dp bitmap's
            // top-left corner at (x - 12dp, 5.5dp).
            canvas.drawCircle(StromX, dpToPx(18), dpToPx(12), ptext);
            canvas.drawBitmap(mbitmapStrom,StromX-dpToPx(12),((float) dpToPx(17.5f)-dpToPx(12)),null);

            // With end minute 1800, the end x lies 0.25 seekwidth past the bar. The band fills
            // from the start to the right edge, plus a second band from the left edge to 0.25
            // seekwidth, which is 6:00.
            if (StromDurX-paddingH-seekwidth>0) {
                canvas.drawRect(StromX, ymt, seekwidth + paddingH, height - ymb, p);
                canvas.drawRect(paddingH, ymt, paddingH + (StromDurX - paddingH - seekwidth), height - ymb, p);
            }
            else canvas.drawRect(StromX, ymt, StromDurX, height - ymb, p);
        }
        // Skipped when start equals end, which covers a zero duration.
        if (cloudX!=cloudDurX) {
            canvas.drawCircle(cloudX, dpToPx(18), dpToPx(12), ptext);
            canvas.drawBitmap(mbitmapCloud,cloudX-dpToPx(12),((float) dpToPx(17.5f)-dpToPx(12)),null);
            if (cloudDurX-paddingH-seekwidth>0){
                canvas.drawRect(cloudX, ymt, seekwidth + paddingH, height - ymb, p);
                canvas.drawRect(paddingH, ymt, paddingH+(cloudDurX-paddingH-seekwidth), height - ymb, p);
            }
            else
            canvas.drawRect(cloudX, ymt, cloudDurX, height - ymb, p);

        }
        // Besides a non-empty span, the lunar band also needs ifLunar.
        if (lunarX!=lunarDurX&&ifLunar) {
            canvas.drawCircle(lunarX, dpToPx(18), dpToPx(12), ptext);
            canvas.drawBitmap(mbitmapLunar,lunarX-dpToPx(12),((float) dpToPx(17.5f)-dpToPx(12)),null);
            if (lunarDurX-paddingH-seekwidth>0) {
                canvas.drawRect(lunarX, ymt, seekwidth + paddingH, height - ymb, p);
                canvas.drawRect(paddingH, ymt, paddingH+(lunarDurX-paddingH-seekwidth), height - ymb, p);
            }
            else
                canvas.drawRect(lunarX, ymt, lunarDurX, height - ymb, p);
        }

    }
    private void setProgressByMinute(int minute)
    {
        progress=minute2x(minute);
        invalidate();
    }
    /**
     * Converts dp to whole pixels by the screen density, rounded half up: 1.5dp at density 3 gives
     * (int)(4.5 + 0.5) = 5.
     */
    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }
}
