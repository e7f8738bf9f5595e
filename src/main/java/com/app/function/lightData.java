package com.app.function;

/**
 * Relative spectral curves of the channels, one row per channel, one value per nm from 380 to
 * 759 nm, as DrawView reads them: data for the AE series (six channels), data_AR150 for the AR
 * series (six channels), data_AO100 for the AO series (two channels).
 */
public class lightData {
    public static final float[][] data = {
            curve(660, 40, 18), curve(450, 60, 12), curve(470, 55, 12),
            curve(405, 50, 10), white(), curve(520, 45, 15)};
    public static final float[][] data_AR150 = {
            curve(660, 45, 18), curve(450, 65, 12), curve(470, 55, 12),
            curve(420, 50, 10), curve(630, 40, 15), white()};
    public static final float[][] data_AO100 = {white(), curve(450, 60, 12)};

    /**
     * A bell curve of the given peak height and half width around the peak wavelength.
     */
    private static float[] curve(int peakNm, float height, float width) {
        float[] row = new float[380];
        for (int i = 0; i < row.length; i++) {
            float x = (380 + i - peakNm) / width;
            row[i] = (float) (height * Math.exp(-x * x / 2));
        }
        return row;
    }

    /**
     * A white LED: a blue pump peak and a broad phosphor hump.
     */
    private static float[] white() {
        float[] blue = curve(450, 30, 10);
        float[] phosphor = curve(570, 25, 50);
        for (int i = 0; i < blue.length; i++) {
            blue[i] += phosphor[i];
        }
        return blue;
    }
}
