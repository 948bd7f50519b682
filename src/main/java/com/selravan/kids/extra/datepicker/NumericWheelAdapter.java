/*
 * Serves a contiguous integer range to a WheelView as strings, computing each item from its index
 * instead of storing a list.
 */
package com.selravan.kids.extra.datepicker;

/**
 * The whole numbers from min to max, both included.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // For 1 to 31 this gives 31; a minimum above the maximum gives zero or less.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null, which WheelView skips when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // Takes the wider of the two ends, so -5 to 10 gives 2; WheelView sizes its width from
        // this.
        return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
    }
}
