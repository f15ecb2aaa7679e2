/*
 * Feeds NetworkSpeedInfo hand-made samples and checks its baseline and stable speeds in KB/s. Both
 * are -1 when there are no samples.
 */
package app.cache.net

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkSpeedInfoTest {

    /** Samples of one second each at the given KB/s; null is a zero-length sample of 5 KB. */
    private fun info(vararg kbPerSecond: Long?) = NetworkSpeedInfo().apply {
        reset()
        kbPerSecond.forEach {
            // Each sample lasts 1000 ms, so its size in KB equals its KB/s. A null adds 5 KB over
            // 0 ms.
            sizes.add((it ?: 5) * 1024)
            durations.add(if (it == null) 0 else 1000)
        }
    }

    @Test
    fun noSamplesGiveNoSpeed() {
        assertEquals(-1, info().baselineSpeed)
        assertEquals(-1, info().computeStableSpeed())
    }

    @Test
    fun baselineAveragesAllButTheFirstThird() {
        assertEquals(100, info(1000, 100, 100).baselineSpeed)
        assertEquals(100, info(1000, 100, 100).computeStableSpeed())
    }

    @Test
    fun twoToTenSamplesJustAboveTheBaselineGiveTheLowestOfThem() {
        val info = info(100, 100, 100, 120, 130)
        // Of five samples the first is dropped, and 450 / 4 truncates to 112.
        assertEquals(112, info.baselineSpeed)
        assertEquals(120, info.computeStableSpeed())
    }

    @Test
    fun moreThanTenSamplesJustAboveTheBaselineGiveTheTenthLargest() {
        val info = info(null, 200, 90, 91, 92, 93, 94, 95, 50, 50, 50, 100, 100, 100, 100, 100, 100, 100, 100)
        // Of nineteen samples the first six are dropped. The other thirteen sum to 1139, and 1139
        // / 13 truncates to 87.
        assertEquals(87, info.baselineSpeed)
        assertEquals(94, info.computeStableSpeed())
    }
}
