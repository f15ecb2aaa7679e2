package com.ly.wifi.kyushu.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppSizeUtilsTest {

    @Test
    fun newerWhenTheFirstDifferingPartIsGreaterAsANumber() {
        assertTrue(AppSizeUtils.isUpdata("1.0.0", "1.1.0"))
        assertTrue(AppSizeUtils.isUpdata("1.0.9", "1.0.10"))
        assertTrue(AppSizeUtils.isUpdata("1.9.9", "2.0"))
        assertTrue(AppSizeUtils.isUpdata("1.0", "1.0.1"))
    }

    @Test
    fun notNewerWhenSameOrOlder() {
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        assertFalse(AppSizeUtils.isUpdata("1.0", "1.0.0"))
        assertFalse(AppSizeUtils.isUpdata("1.0.10", "1.0.9"))
        assertFalse(AppSizeUtils.isUpdata("2.0", "1.9.9"))
    }
}
