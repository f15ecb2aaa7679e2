package com.ly.wifi.kyushu.bean.base

/** The outcome of an API call. */
sealed class ResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
