/*
 * Checks ByteFormat: sizes are divided by 1024, and numbers keep two decimals below 100 and one
 * from 100, with trailing zeros dropped.
 */
package app.cache.net

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ByteFormatTest {

    @Test
    fun everySizeIsCountedInUnitsOf1024() {
        // 3 shl 20 is 3,145,728 bytes, which is expected as 3072.0.
        assertEquals(listOf(0.0, 0.5, 1.5, 3072.0), listOf(0L, 512L, 1536L, 3L shl 20).map { ByteFormat.formatSize(it).value })
    }

    @Test
    fun numbersBelow100KeepTwoDecimalsAndFrom100One() {
        assertEquals(listOf("0", "0.88", "3.14", "99.99", "100", "123.5"), listOf(0.0, 0.8799, 3.14159, 99.994, 100.04, 123.456).map { ByteFormat.formatNumber(it) })
    }
}
