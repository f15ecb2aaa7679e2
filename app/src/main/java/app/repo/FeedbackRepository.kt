/*
 * Passes a feedback bean to RemoteDataSource and returns its ResultData as is, so success and
 * failure are wrapped there.
 */
package app.repo

import app.repo.remote.RemoteDataSource
import com.ly.wifi.kyushu.bean.JZFeedbackBean
import com.ly.wifi.kyushu.bean.base.ResultData

/**
 * Description 用户反馈
 */
class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {

    suspend fun feedback(feedbackBean: JZFeedbackBean): ResultData<String> {
        return feedbackRemoteDataSource.feedback(feedbackBean)
    }

}
