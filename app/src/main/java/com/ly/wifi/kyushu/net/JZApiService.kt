package com.ly.wifi.kyushu.net

import com.ly.wifi.kyushu.bean.JZFeedbackBean
import com.ly.wifi.kyushu.bean.JZUpdateBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** The calls of the app's API server. */
interface JZApiService {

    @POST("api/feedback")
    suspend fun getFeedResult(@Body feedbackBean: JZFeedbackBean): JZResponse<String>

    @POST("api/config")
    suspend fun getUpdate(@Body updateRequest: JZUpdateRequest): JZResponse<JZUpdateBean>
}

/** The API server's reply: code 200 on success, else message says why. */
class JZResponse<T>(val code: Int, val message: String?, val data: T)
