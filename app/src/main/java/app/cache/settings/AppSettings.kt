/*
 * Stores one agreement flag as a boolean in the app_config SPUtils store.
 */
package app.cache.settings

import com.ly.wifi.kyushu.util.SPUtils

object AppSettings {

    fun getAgreementStatus(): Boolean {
        val spUtils = SPUtils.getInstance("app_config")
        // False until a value is first stored.
        return spUtils.getBoolean("agreement_status", false)
    }

    fun setAgreementStatus(status: Boolean) {
        val spUtils = SPUtils.getInstance("app_config")
        spUtils.put("agreement_status", status)
    }

}
