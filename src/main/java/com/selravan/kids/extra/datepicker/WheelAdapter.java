package com.selravan.kids.extra.datepicker;

/**
 * Wheel adapter interface <br/>
 * Interface for data model of wheel. WheelView uses the interface to obtain items,
 * which are showing in the wheel.<br/>
 * In case of 'infinite' model when wheel is looped, different indexes of
 * list are used to determine exact content for the index.
 * If the list is {@code 0, 1, 2, 3} then indexes can be passed:<br/>
 * <pre>
 * -5 -4 -3 -2 -1 0 1 2 3 4 5 6 7 8
 *  </pre>
 * It gives {@code 2 3 0 1 2 3 0 1 2 3 0 1 2 3}
 *
 */
public interface WheelAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     *
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
