package com.ly.wifi.kyushu.util

import com.ly.wifi.kyushu.bean.base.ResultData
import java.io.IOException

/** Runs an API call; a failure (no server, bad reply) becomes ResultData.Error. */
suspend fun <T : Any> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(IOException(e.message, e))
    }
}
