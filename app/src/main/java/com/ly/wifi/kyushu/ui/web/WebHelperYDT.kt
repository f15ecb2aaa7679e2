package com.ly.wifi.kyushu.ui.web

import android.content.Context
import android.content.Intent
import com.ly.wifi.kyushu.net.RetrofitClientJZ

/** Opens the API server's page for an agreement key (privacy_agreement, user_agreement, ...). */
object WebHelperYDT {

    @JvmStatic
    fun showWeb(context: Context, key: String, title: String) {
        context.startActivity(
            Intent(context, WebJZActivity::class.java)
                .putExtra(WebJZActivity.EXTRA_URL, RetrofitClientJZ.baseUrl + "agreement/" + key)
                .putExtra(WebJZActivity.EXTRA_TITLE, title)
        )
    }
}
