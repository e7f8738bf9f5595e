/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
 * here serves: a row of the adapter's title views, the selected one in its selected colour and
 * on the indicator's fill, clicks handed to the titles. Only the members this app calls.
 */
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the selected index and passes each selection to the attached indicators.
 */
public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int selected;

    public void attachMagicIndicator(MagicIndicator indicator) {
        if (!indicators.contains(indicator)) {
            indicators.add(indicator);
        }
    }

    public void handlePageSelected(int index) {
        handlePageSelected(index, true);
    }

    public void handlePageSelected(int index, boolean smooth) {
        selected = index;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(index);
        }
    }

    public int getSelected() {
        return selected;
    }
}
