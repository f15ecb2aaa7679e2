package app.wifi.core.base.listener

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import com.ly.wifi.kyushu.R

/** Asks to turn location services on, which Wi-Fi scanning needs, and leads to their settings. */
class GpsGuideDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gps_guide)
        findViewById<TextView>(R.id.tv_gps_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_gps_open).setOnClickListener {
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
