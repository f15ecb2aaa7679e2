/*
 * Sends feedback and update-status requests through a new RetrofitClientJZ(1) service on each call
 * and maps each response to ResultData. feedback and getUpdateStatu wrap the request methods in
 * safeApiCall, and the repositories call these wrappers.
 */
package app.repo.remote

import com.ly.wifi.kyushu.bean.JZFeedbackBean
import com.ly.wifi.kyushu.bean.JZUpdateBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.bean.base.ResultData
import com.ly.wifi.kyushu.net.RetrofitClientJZ
import com.ly.wifi.kyushu.util.safeApiCall
import java.io.IOException

class RemoteDataSource {

    suspend fun feedback(feedbackBean: JZFeedbackBean) = safeApiCall {
        requestFeedback(feedbackBean)
    }

    suspend fun getUpdateStatu(jzUpdateRequest: JZUpdateRequest) = safeApiCall {
        updateStatu(jzUpdateRequest)
    }

    suspend fun requestFeedback(feedbackBean: JZFeedbackBean): ResultData<String> {
        val apiService = RetrofitClientJZ(1)
        val response = apiService.service.getFeedResult(feedbackBean)
        // Only code 200 counts as success and passes the response data through; any other code
        // becomes an Error.
        if (response.code == 200) {
            return ResultData.Success(response.data)
        }

        // The server message follows the text directly, with no separator.
        return ResultData.Error(IOException("Failed to get feedback${response.message}"))
    }

    suspend fun updateStatu(jzUpdateRequest: JZUpdateRequest): ResultData<JZUpdateBean> {
        val apiService = RetrofitClientJZ(1)
        val response = apiService.service.getUpdate(jzUpdateRequest)
        if (response.code == 200) {
            return ResultData.Success(response.data)
        }

        return ResultData.Error(IOException("Failed to ${response.message}"))
    }
}
