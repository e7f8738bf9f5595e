package com.app.function;

import org.litepal.crud.LitePalSupport;

/**
 * One time point of a program: its slot type, time of day and the six channel levels (0..100).
 * LitePal stores each field as a column.
 */
public class Light extends LitePalSupport {
    /**
     * The six channel colours, A to F, used for the level labels and the timeline lines.
     */
    public static int[] lightColor = {0xff9575cd, 0xff3f51b5, 0xff2196f3, 0xff00acc1, 0xff8bc34a, 0xffe53935};

    private int type;
    private int hour;
    private int minute;
    private int a;
    private int b;
    private int c;
    private int d;
    private int e;
    private int f;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getA() { return a; }
    public void setA(int a) { this.a = a; }
    public int getB() { return b; }
    public void setB(int b) { this.b = b; }
    public int getC() { return c; }
    public void setC(int c) { this.c = c; }
    public int getD() { return d; }
    public void setD(int d) { this.d = d; }
    public int getE() { return e; }
    public void setE(int e) { this.e = e; }
    public int getF() { return f; }
    public void setF(int f) { this.f = f; }
}
