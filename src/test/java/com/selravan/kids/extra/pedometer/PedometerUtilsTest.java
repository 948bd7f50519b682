package com.selravan.kids.extra.pedometer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PedometerUtilsTest {

    /** The stride is 16/42 of the height under 154 cm, 11/28 from 154 to 174 cm, 17/42 above. */
    @Test
    public void strideBandsByHeight() {
        assertEquals(5.8288, PedometerUtils.getDistance(153f, 10000), 0.0005);
        assertEquals(6.0502, PedometerUtils.getDistance(154f, 10000), 0.0005);
        assertEquals(6.6788, PedometerUtils.getDistance(170f, 10000), 0.0005);
        assertEquals(6.8360, PedometerUtils.getDistance(174f, 10000), 0.0005);
        assertEquals(7.0836, PedometerUtils.getDistance(175f, 10000), 0.0005);
    }
}
