/*
 * Submits a feedback bean through the repository on the IO dispatcher and publishes the returned
 * string to observers of feedback.
 */
package com.ly.wifi.kyushu.viewmodel

import app.repo.FeedbackRepository
import androidx.lifecycle.MutableLiveData
import com.ly.wifi.kyushu.bean.JZFeedbackBean
import com.ly.wifi.kyushu.bean.base.ResultData
import com.ly.wifi.kyushu.util.ToastUtils
import com.ly.wifi.kyushu.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedback = MutableLiveData<String>()

    /**
     * Returns the Job from launchUI so the caller can cancel or await the submission.
     */
    fun getFeedback(beanQl: JZFeedbackBean): Job {
        return launchUI {
            val result = withContext(Dispatchers.IO) {
                feedbackRepository.feedback(beanQl)
            }
            // feedback receives only a Success; a failed submission is told by a toast.
            if (result is ResultData.Success) {
                // setValue must run on the main thread, so this relies on launchUI's coroutine
                // running there once withContext returns.
                feedback.setValue(result.data)
            } else {
                ToastUtils.showShort("提交失败，请稍后重试")
            }
        }
    }
}
