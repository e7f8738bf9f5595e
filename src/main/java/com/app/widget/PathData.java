/*
 * Pairs a graphics Path with a float length in one holder.
 */
package com.app.widget;

import android.graphics.Path;

class PathData {
    Path path;
    float length;

}
