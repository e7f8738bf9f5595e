/*
 * Builds preset daily lighting schedules and a ten-value effect array for four modes picked by the
 * int constants below. getData fills one of four static tables in place, choosing values by mode
 * and by mainActivity.deviceType, then copies each row into a new Light in table order. Each row
 * holds hour, minute, then six channel values passed to setA through setF. The tables are static
 * and shared, so each getData call rewrites the rows it uses before reading them back. getEffect
 * reads none of this state; it builds a fresh array on every call.
 */
package com.app.function;

import com.app.kelo.mainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and keeps no instance state; all callers share the same four tables.
 */
public class DefultData {
    /**
     * Mode selectors taken by both getEffect and getData. SPS is 3 and LPS is 2, so the numbers do
     * not follow the order in which the fields are declared.
     */
    public static final int STANDARD=1;
    public static final int SPS=3;
    public static final int LPS=2;
    public static final int LUNAR =4;

    /**
     * Row counts fix how many Light entries getData returns: 8 for STANDARD, 11 for LPS and 6 for
     * LUNAR. SPS gives 12, or 10 for device types "30" and "10", whose table getData swaps in.
     */
    private static int[][] standard =new int[8][8];
    /**
     * Unlike the other three tables, this field is reassigned by getData on every call, so its row
     * count depends on the device type seen by the most recent call.
     */
    private static int[][] sps =new int[12][8];
    private static int[][] lps =new int[11][8];
    private static int[][] lunar=new int[6][8];
    /**
     *
     * @param i  STANDARD=1;LPS=2; SPS=3; LUNAR =4; any other value gets the same effect as LUNAR
     */
    public static int[] getEffect(int i){
        // Java zero-fills a new int array, so the STANDARD, SPS and LPS branches end with ten
        // zeros. A fresh array is built on every call, so a caller that changes it does not affect
        // later calls.
        int[] re=new int[10];
        // Only the LUNAR/default branch stores non-zero values. Every index from 0 to 9 is set in
        // every branch, so no slot keeps a value from another case.
        switch (i){

            case STANDARD:
                re[0]=0;
                re[1]=0;
                re[2]=0;
                re[3]=0;
                re[4]=0;
                re[5]=0;
                re[6]=0;
                re[7]=0;
                re[8]=0;
                re[9]=0;

                break;
            case SPS:
                re[0]=0;
                re[1]=0;
                re[2]=0;

                re[3]=0;
                re[4]=0;
                re[5]=0;

                re[6]=0;
                re[7]=0;
                re[8]=0;
                re[9]=0;
                break;
            case LPS:
                re[0]=0;
                re[1]=0;
                re[2]=0;

                re[3]=0;
                re[4]=0;
                re[5]=0;

                re[6]=0;
                re[7]=0;
                re[8]=0;
                re[9]=0;
                break;
            // Because default shares this branch, getEffect(0) or getEffect(5) returns the LUNAR
            // values. In getData the same out-of-range values match no case and give an empty
            // list.
            case LUNAR:
            default:
                re[0]=780;
                re[1]=30;
                re[2]=30;

                re[3]=960;
                re[4]=10;
                re[5]=90;

                re[6]=1;
                re[7]=1020;
                re[8]=1260;
                re[9]=90;
                break;

        }
        // Always returns exactly ten ints whatever i is.
        return re;
    }

    /**
     * 获取对应的预设灯光数组
     */
    public static List<Light> getData(int i){
        // A new list is made on each call and filled only inside a matching case, so an i outside
        // 1 to 4 returns it empty.
        List<Light> re=new ArrayList<>();
        // device types "30" and "10" use a 10-row SPS table
        if (mainActivity.deviceType.equals("30") ||mainActivity.deviceType.equals("10")){
            // For device types "30" and "10" this swaps in a fresh 10-row table on every call,
            // whatever i is, not only for SPS. The SPS branch for these types fills exactly rows 0
            // to 9, which gives 10 Light entries. Other types get the 12-row table back.
            sps =new int[10][8];
        } else {
            // The fresh table starts zero-filled. Its 12 rows only get values when i is SPS, so
            // for any other mode this replacement changes nothing that is returned.
            sps =new int[12][8];
        }
        // There is no default case, unlike getEffect. Each case fills its table and then copies
        // every row of it into the list.
        switch (i){

            case STANDARD:
                // The same device-type test as above is repeated here. Both branches set all eight
                // columns of all eight rows, so no values remain from an earlier call made under
                // the other branch.
                if (mainActivity.deviceType.equals("30") ||mainActivity.deviceType.equals("10")){
                    // Columns are [hour, minute, A, B, C, D, E, F]. This first row becomes a Light
                    // at 7:00 with all six channels at 0.
                    standard[0][0]=7;
                    standard[0][1]=0;
                    standard[0][2]=0;
                    standard[0][3]=0;
                    standard[0][4]=0;
                    standard[0][5]=0;
                    standard[0][6]=0;
                    standard[0][7]=0;

                    // Example: this row becomes a Light at 9:00 with A=30, B=40, C=40, D=30, E=25,
                    // F=30.
                    standard[1][0]=9;
                    standard[1][1]=0;
                    standard[1][2]=30;
                    standard[1][3]=40;
                    standard[1][4]=40;
                    standard[1][5]=30;
                    standard[1][6]=25;
                    standard[1][7]=30;

                    standard[2][0]=11;
                    standard[2][1]=30;
                    standard[2][2]=40;
                    standard[2][3]=65;
                    standard[2][4]=60;
                    standard[2][5]=40;
                    standard[2][6]=30;
                    standard[2][7]=40;

                    standard[3][0]=13;
                    standard[3][1]=30;
                    standard[3][2]=55;
                    standard[3][3]=80;
                    standard[3][4]=75;
                    standard[3][5]=55;
                    standard[3][6]=35;
                    standard[3][7]=55;

                    standard[4][0]=15;
                    standard[4][1]=30;
                    standard[4][2]=50;
                    standard[4][3]=70;
                    standard[4][4]=65;
                    standard[4][5]=50;
                    standard[4][6]=30;
                    standard[4][7]=50;

                    standard[5][0]=17;
                    standard[5][1]=30;
                    standard[5][2]=30;
                    standard[5][3]=60;
                    standard[5][4]=55;
                    standard[5][5]=40;
                    standard[5][6]=25;
                    standard[5][7]=45;

                    standard[6][0]=19;
                    standard[6][1]=30;
                    standard[6][2]=0;
                    standard[6][3]=45;
                    standard[6][4]=40;
                    standard[6][5]=30;
                    standard[6][6]=20;
                    standard[6][7]=40;

                    // The last row, at 20:00, sets all channels back to 0. The first row, at 7:00,
                    // does the same, so the schedule starts and ends dark.
                    standard[7][0]=20;
                    standard[7][1]=0;
                    standard[7][2]=0;
                    standard[7][3]=0;
                    standard[7][4]=0;
                    standard[7][5]=0;
                    standard[7][6]=0;
                    standard[7][7]=0;
                }else {
                    standard[0][0]=7;
                    standard[0][1]=0;
                    standard[0][2]=0;
                    standard[0][3]=0;
                    standard[0][4]=0;
                    standard[0][5]=0;
                    standard[0][6]=0;
                    standard[0][7]=0;

                    standard[1][0]=9;
                    standard[1][1]=0;
                    standard[1][2]=10;
                    standard[1][3]=20;
                    standard[1][4]=20;
                    standard[1][5]=10;
                    standard[1][6]=5;
                    standard[1][7]=10;

                    standard[2][0]=11;
                    standard[2][1]=30;
                    standard[2][2]=20;
                    standard[2][3]=45;
                    standard[2][4]=40;
                    standard[2][5]=20;
                    standard[2][6]=10;
                    standard[2][7]=20;

                    standard[3][0]=13;
                    standard[3][1]=30;
                    standard[3][2]=35;
                    standard[3][3]=60;
                    standard[3][4]=55;
                    standard[3][5]=35;
                    standard[3][6]=15;
                    standard[3][7]=35;

                    standard[4][0]=15;
                    standard[4][1]=30;
                    standard[4][2]=30;
                    standard[4][3]=50;
                    standard[4][4]=45;
                    standard[4][5]=30;
                    standard[4][6]=10;
                    standard[4][7]=30;

                    standard[5][0]=17;
                    standard[5][1]=30;
                    standard[5][2]=10;
                    standard[5][3]=40;
                    standard[5][4]=35;
                    standard[5][5]=20;
                    standard[5][6]=5;
                    standard[5][7]=25;

                    standard[6][0]=19;
                    standard[6][1]=30;
                    standard[6][2]=0;
                    standard[6][3]=25;
                    standard[6][4]=20;
                    standard[6][5]=10;
                    standard[6][6]=0;
                    standard[6][7]=20;

                    standard[7][0]=20;
                    standard[7][1]=0;
                    standard[7][2]=0;
                    standard[7][3]=0;
                    standard[7][4]=0;
                    standard[7][5]=0;
                    standard[7][6]=0;
                    standard[7][7]=0;
                }

                // Rows are copied in index order, which is ascending time order here. Each setter
                // gets a plain int, so later rewrites of the shared table do not change Lights
                // already in the list.
                for (int[] row : standard) {
                    Light al=new Light();
                    al.setHour(row[0]);
                    al.setMinute(row[1]);
                    al.setA(row[2]);
                    al.setB(row[3]);
                    al.setC(row[4]);
                    al.setD(row[5]);
                    al.setE(row[6]);
                    al.setF(row[7]);
                    re.add(al);
                }
                break;
            // This case reads sps after the table was replaced above, so the number of rows copied
            // matches the device-type test made at the top of getData.
            case SPS:
                if (mainActivity.deviceType.equals("30") ||mainActivity.deviceType.equals("10")){

                    // This branch fills indices 0 to 9, which matches the 10-row table made above
                    // under the same device-type test. Its times run from 9:00 to 23:00.
                    sps[0][0]=9;
                    sps[0][1]=0;
                    sps[0][2]=0;
                    sps[0][3]=0;
                    sps[0][4]=0;
                    sps[0][5]=0;
                    sps[0][6]=0;
                    sps[0][7]=0;

                    sps[1][0]=10;
                    sps[1][1]=0;
                    sps[1][2]=10;
                    sps[1][3]=30;
                    sps[1][4]=30;
                    sps[1][5]=30;
                    sps[1][6]=10;
                    sps[1][7]=10;

                    sps[2][0]=12;
                    sps[2][1]=0;
                    sps[2][2]=35;
                    sps[2][3]=55;
                    sps[2][4]=55;
                    sps[2][5]=55;
                    sps[2][6]=30;
                    sps[2][7]=30;

                    sps[3][0]=14;
                    sps[3][1]=0;
                    sps[3][2]=60;
                    sps[3][3]=80;
                    sps[3][4]=80;
                    sps[3][5]=80;
                    sps[3][6]=45;
                    sps[3][7]=45;

                    sps[4][0]=16;
                    sps[4][1]=0;
                    sps[4][2]=90;
                    sps[4][3]=95;
                    sps[4][4]=95;
                    sps[4][5]=90;
                    sps[4][6]=50;
                    sps[4][7]=50;

                    sps[5][0]=18;
                    sps[5][1]=0;
                    sps[5][2]=60;
                    sps[5][3]=90;
                    sps[5][4]=90;
                    sps[5][5]=80;
                    sps[5][6]=60;
                    sps[5][7]=60;

                    sps[6][0]=20;
                    sps[6][1]=0;
                    sps[6][2]=30;
                    sps[6][3]=80;
                    sps[6][4]=80;
                    sps[6][5]=75;
                    sps[6][6]=30;
                    sps[6][7]=30;

                    sps[7][0]=21;
                    sps[7][1]=0;
                    sps[7][2]=10;
                    sps[7][3]=60;
                    sps[7][4]=60;
                    sps[7][5]=60;
                    sps[7][6]=20;
                    sps[7][7]=20;

                    sps[8][0]=22;
                    sps[8][1]=0;
                    sps[8][2]=0;
                    sps[8][3]=40;
                    sps[8][4]=40;
                    sps[8][5]=40;
                    sps[8][6]=10;
                    sps[8][7]=10;

                    // The final entry at 23:00 leaves only B on, at 5.
                    sps[9][0]=23;
                    sps[9][1]=0;
                    sps[9][2]=0;
                    sps[9][3]=5;
                    sps[9][4]=0;
                    sps[9][5]=0;
                    sps[9][6]=0;
                    sps[9][7]=0;

                }else {

                    // This branch fills indices 0 to 11, matching the 12-row table made above when
                    // the device type is neither "30" nor "10". The times start at 5:00 and
                    // include 7:30 as row 1.
                    sps[0][0]=5;
                    sps[0][1]=0;
                    sps[0][2]=0;
                    sps[0][3]=0;
                    sps[0][4]=0;
                    sps[0][5]=0;
                    sps[0][6]=0;
                    sps[0][7]=0;

                    // Example: hour 7 and minute 30 give a Light at 7:30 with all channels at 0.
                    sps[1][0]=7;
                    sps[1][1]=30;
                    sps[1][2]=0;
                    sps[1][3]=0;
                    sps[1][4]=0;
                    sps[1][5]=0;
                    sps[1][6]=0;
                    sps[1][7]=0;

                    sps[2][0]=9;
                    sps[2][1]=0;
                    sps[2][2]=0;
                    sps[2][3]=0;
                    sps[2][4]=0;
                    sps[2][5]=0;
                    sps[2][6]=20;
                    sps[2][7]=0;

                    sps[3][0]=10;
                    sps[3][1]=0;
                    sps[3][2]=20;
                    sps[3][3]=30;
                    sps[3][4]=25;
                    sps[3][5]=20;
                    sps[3][6]=25;
                    sps[3][7]=0;

                    sps[4][0]=12;
                    sps[4][1]=0;
                    sps[4][2]=40;
                    sps[4][3]=50;
                    sps[4][4]=45;
                    sps[4][5]=40;
                    sps[4][6]=40;
                    sps[4][7]=0;

                    sps[5][0]=14;
                    sps[5][1]=0;
                    sps[5][2]=60;
                    sps[5][3]=70;
                    sps[5][4]=65;
                    sps[5][5]=65;
                    sps[5][6]=45;
                    sps[5][7]=0;

                    sps[6][0]=16;
                    sps[6][1]=0;
                    sps[6][2]=65;
                    sps[6][3]=90;
                    sps[6][4]=85;
                    sps[6][5]=80;
                    sps[6][6]=20;
                    sps[6][7]=0;

                    sps[7][0]=18;
                    sps[7][1]=0;
                    sps[7][2]=60;
                    sps[7][3]=95;
                    sps[7][4]=85;
                    sps[7][5]=80;
                    sps[7][6]=0;
                    sps[7][7]=20;

                    sps[8][0]=20;
                    sps[8][1]=0;
                    sps[8][2]=30;
                    sps[8][3]=90;
                    sps[8][4]=80;
                    sps[8][5]=60;
                    sps[8][6]=0;
                    sps[8][7]=40;

                    sps[9][0]=21;
                    sps[9][1]=0;
                    sps[9][2]=20;
                    sps[9][3]=60;
                    sps[9][4]=65;
                    sps[9][5]=40;
                    sps[9][6]=0;
                    sps[9][7]=60;

                    sps[10][0]=22;
                    sps[10][1]=0;
                    sps[10][2]=0;
                    sps[10][3]=40;
                    sps[10][4]=30;
                    sps[10][5]=20;
                    sps[10][6]=0;
                    sps[10][7]=50;

                    // The last row, at 23:00, has every channel at 0 except F, which is 45.
                    sps[11][0]=23;
                    sps[11][1]=0;
                    sps[11][2]=0;
                    sps[11][3]=0;
                    sps[11][4]=0;
                    sps[11][5]=0;
                    sps[11][6]=0;
                    sps[11][7]=45;

                }


                // Copies all rows of whichever sps table is current, so the list has 10 entries
                // for types "30" and "10" and 12 for other types.
                for (int[] row : sps) {
                    Light al=new Light();
                    al.setHour(row[0]);
                    al.setMinute(row[1]);
                    al.setA(row[2]);
                    al.setB(row[3]);
                    al.setC(row[4]);
                    al.setD(row[5]);
                    al.setE(row[6]);
                    al.setF(row[7]);
                    re.add(al);
                }

                break;
            case LPS:

                // The lps table stays 11 rows for every device type. Both branches below fill
                // indices 0 to 10 at the same eleven times, and only the channel values differ.
                if (mainActivity.deviceType.equals("30") ||mainActivity.deviceType.equals("10")){

                    // The first two rows, at 5:00 and 9:00, have every channel at 0 in both
                    // branches.
                    lps[0][0]=5;
                    lps[0][1]=0;
                    lps[0][2]=0;
                    lps[0][3]=0;
                    lps[0][4]=0;
                    lps[0][5]=0;
                    lps[0][6]=0;
                    lps[0][7]=0;

                    lps[1][0]=9;
                    lps[1][1]=0;
                    lps[1][2]=0;
                    lps[1][3]=0;
                    lps[1][4]=0;
                    lps[1][5]=0;
                    lps[1][6]=0;
                    lps[1][7]=0;

                    lps[2][0]=10;
                    lps[2][1]=0;
                    lps[2][2]=5;
                    lps[2][3]=20;
                    lps[2][4]=20;
                    lps[2][5]=20;
                    lps[2][6]=5;
                    lps[2][7]=5;

                    lps[3][0]=12;
                    lps[3][1]=0;
                    lps[3][2]=10;
                    lps[3][3]=25;
                    lps[3][4]=25;
                    lps[3][5]=25;
                    lps[3][6]=10;
                    lps[3][7]=10;

                    lps[4][0]=14;
                    lps[4][1]=0;
                    lps[4][2]=20;
                    lps[4][3]=35;
                    lps[4][4]=35;
                    lps[4][5]=35;
                    lps[4][6]=10;
                    lps[4][7]=10;

                    lps[5][0]=16;
                    lps[5][1]=0;
                    lps[5][2]=30;
                    lps[5][3]=45;
                    lps[5][4]=40;
                    lps[5][5]=40;
                    lps[5][6]=15;
                    lps[5][7]=15;

                    lps[6][0]=18;
                    lps[6][1]=0;
                    lps[6][2]=50;
                    lps[6][3]=75;
                    lps[6][4]=70;
                    lps[6][5]=60;
                    lps[6][6]=20;
                    lps[6][7]=20;

                    lps[7][0]=20;
                    lps[7][1]=0;
                    lps[7][2]=50;
                    lps[7][3]=75;
                    lps[7][4]=70;
                    lps[7][5]=60;
                    lps[7][6]=30;
                    lps[7][7]=30;

                    lps[8][0]=21;
                    lps[8][1]=0;
                    lps[8][2]=10;
                    lps[8][3]=65;
                    lps[8][4]=60;
                    lps[8][5]=40;
                    lps[8][6]=20;
                    lps[8][7]=20;

                    // Hour 22 and minute 30 make this a 22:30 entry, the only half-hour time in
                    // the LPS schedule.
                    lps[9][0]=22;
                    lps[9][1]=30;
                    lps[9][2]=0;
                    lps[9][3]=30;
                    lps[9][4]=25;
                    lps[9][5]=20;
                    lps[9][6]=5;
                    lps[9][7]=5;

                    lps[10][0]=23;
                    lps[10][1]=0;
                    lps[10][2]=0;
                    lps[10][3]=5;
                    lps[10][4]=0;
                    lps[10][5]=0;
                    lps[10][6]=0;
                    lps[10][7]=0;

                }else {

                    // In this branch column 6 (E) is 0 in every row, and F only becomes non-zero
                    // from the 18:00 row onward.
                    lps[0][0]=5;
                    lps[0][1]=0;
                    lps[0][2]=0;
                    lps[0][3]=0;
                    lps[0][4]=0;
                    lps[0][5]=0;
                    lps[0][6]=0;
                    lps[0][7]=0;

                    lps[1][0]=9;
                    lps[1][1]=0;
                    lps[1][2]=0;
                    lps[1][3]=0;
                    lps[1][4]=0;
                    lps[1][5]=0;
                    lps[1][6]=0;
                    lps[1][7]=0;

                    lps[2][0]=10;
                    lps[2][1]=0;
                    lps[2][2]=0;
                    lps[2][3]=10;
                    lps[2][4]=10;
                    lps[2][5]=5;
                    lps[2][6]=0;
                    lps[2][7]=0;

                    lps[3][0]=12;
                    lps[3][1]=0;
                    lps[3][2]=10;
                    lps[3][3]=25;
                    lps[3][4]=20;
                    lps[3][5]=10;
                    lps[3][6]=0;
                    lps[3][7]=0;

                    lps[4][0]=14;
                    lps[4][1]=0;
                    lps[4][2]=20;
                    lps[4][3]=35;
                    lps[4][4]=30;
                    lps[4][5]=20;
                    lps[4][6]=0;
                    lps[4][7]=0;

                    lps[5][0]=16;
                    lps[5][1]=0;
                    lps[5][2]=30;
                    lps[5][3]=45;
                    lps[5][4]=40;
                    lps[5][5]=30;
                    lps[5][6]=0;
                    lps[5][7]=0;

                    lps[6][0]=18;
                    lps[6][1]=0;
                    lps[6][2]=30;
                    lps[6][3]=70;
                    lps[6][4]=60;
                    lps[6][5]=45;
                    lps[6][6]=0;
                    lps[6][7]=20;

                    lps[7][0]=20;
                    lps[7][1]=0;
                    lps[7][2]=20;
                    lps[7][3]=70;
                    lps[7][4]=60;
                    lps[7][5]=40;
                    lps[7][6]=0;
                    lps[7][7]=30;

                    lps[8][0]=21;
                    lps[8][1]=0;
                    lps[8][2]=10;
                    lps[8][3]=65;
                    lps[8][4]=50;
                    lps[8][5]=20;
                    lps[8][6]=0;
                    lps[8][7]=40;

                    lps[9][0]=22;
                    lps[9][1]=30;
                    lps[9][2]=0;
                    lps[9][3]=30;
                    lps[9][4]=15;
                    lps[9][5]=10;
                    lps[9][6]=0;
                    lps[9][7]=30;

                    // As in the SPS schedule for other device types, the final 23:00 row keeps
                    // only F on, here at 40.
                    lps[10][0]=23;
                    lps[10][1]=0;
                    lps[10][2]=0;
                    lps[10][3]=0;
                    lps[10][4]=0;
                    lps[10][5]=0;
                    lps[10][6]=0;
                    lps[10][7]=40;

                }

                // Copies all 11 rows in order, giving 11 Light entries whatever the device type.
                for (int[] row : lps) {
                    Light al=new Light();
                    al.setHour(row[0]);
                    al.setMinute(row[1]);
                    al.setA(row[2]);
                    al.setB(row[3]);
                    al.setC(row[4]);
                    al.setD(row[5]);
                    al.setE(row[6]);
                    al.setF(row[7]);
                    re.add(al);
                }
                break;
            // There is no device-type test here, so every device type gets the same six rows.
            case LUNAR:

                    // Rows 0 and 5, at 13:00 and 21:00, have every channel at 0. The four rows
                    // between them carry the non-zero values.
                    lunar[0][0]=13;
                    lunar[0][1]=0;
                    lunar[0][2]=0;
                    lunar[0][3]=0;
                    lunar[0][4]=0;
                    lunar[0][5]=0;
                    lunar[0][6]=0;
                    lunar[0][7]=0;

                    lunar[1][0]=14;
                    // Example: hour 14 and minute 50 give a Light at 14:50 with A=50, B=55, C=50,
                    // D=60, E=54, F=54.
                    lunar[1][1]=50;
                    lunar[1][2]=50;
                    lunar[1][3]=55;
                    lunar[1][4]=50;
                    lunar[1][5]=60;
                    lunar[1][6]=54;
                    lunar[1][7]=54;

                    lunar[2][0]=16;
                    lunar[2][1]=30;
                    lunar[2][2]=90;
                    lunar[2][3]=65;
                    lunar[2][4]=60;
                    lunar[2][5]=60;
                    lunar[2][6]=64;
                    lunar[2][7]=64;

                    lunar[3][0]=18;
                    lunar[3][1]=50;
                    lunar[3][2]=30;
                    lunar[3][3]=55;
                    lunar[3][4]=50;
                    lunar[3][5]=60;
                    lunar[3][6]=54;
                    lunar[3][7]=54;

                    lunar[4][0]=20;
                    lunar[4][1]=20;
                    lunar[4][2]=20;
                    lunar[4][3]=25;
                    lunar[4][4]=10;
                    lunar[4][5]=20;
                    lunar[4][6]=24;
                    lunar[4][7]=24;

                    lunar[5][0]=21;
                    lunar[5][1]=0;
                    lunar[5][2]=0;
                    lunar[5][3]=0;
                    lunar[5][4]=0;
                    lunar[5][5]=0;
                    lunar[5][6]=0;
                    lunar[5][7]=0;

                // Copies the six rows in ascending time order, from 13:00 to 21:00.
                for (int[] row : lunar) {
                    Light al=new Light();
                    al.setHour(row[0]);
                    al.setMinute(row[1]);
                    al.setA(row[2]);
                    al.setB(row[3]);
                    al.setC(row[4]);
                    al.setD(row[5]);
                    al.setE(row[6]);
                    al.setF(row[7]);
                    re.add(al);
                }
                break;
        }
        // The list has 8 entries for STANDARD, 10 or 12 for SPS depending on device type, 11 for
        // LPS, 6 for LUNAR, and none for any other value of i.
        return re;
    }
}
