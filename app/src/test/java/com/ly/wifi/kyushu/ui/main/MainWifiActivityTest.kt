/*
 * Checks MainWifiActivity's first-start agreement dialog. Agreeing stores the agreement and places
 * WifiJZFragment in fl_fragment. Refusing finishes the activity and leaves the agreement unstored.
 */
package com.ly.wifi.kyushu.ui.main

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.cache.settings.AppSettings
import com.ly.wifi.kyushu.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainWifiActivityTest {

    @Test
    fun firstStartAsksForTheAgreementThenShowsTheWifiScreen() {
        val activity = Robolectric.buildActivity(MainWifiActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Until the agreement is answered, fl_fragment holds no fragment.
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fl_fragment))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the click posted before the checks read the state.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AppSettings.getAgreementStatus())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_fragment) is WifiJZFragment)
        // A second launch in the same test reads the stored agreement and shows WifiJZFragment
        // right after setup, without any button being pressed.
        val next = Robolectric.buildActivity(MainWifiActivity::class.java).setup().get()
        assertTrue(next.supportFragmentManager.findFragmentById(R.id.fl_fragment) is WifiJZFragment)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val activity = Robolectric.buildActivity(MainWifiActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        // BUTTON_NEGATIVE must leave the agreement unset, not only close the activity.
        assertFalse(AppSettings.getAgreementStatus())
    }
}
