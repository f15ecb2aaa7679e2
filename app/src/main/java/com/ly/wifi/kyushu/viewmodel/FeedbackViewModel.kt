package com.ly.wifi.kyushu.viewmodel

import app.repo.FeedbackRepository
import androidx.lifecycle.MutableLiveData
import com.ly.wifi.kyushu.bean.JZFeedbackBean
import com.ly.wifi.kyushu.bean.base.ResultData
import com.ly.wifi.kyushu.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedback = MutableLiveData<String>()

    fun getFeedback(beanQl: JZFeedbackBean): Job {
        return launchUI {
            // The repository call runs on the IO dispatcher, and the rest of the block resumes in
            // viewModelScope's main-thread context.
            val result = withContext(Dispatchers.IO) {
                feedbackRepository.feedback(beanQl)
            }
            // Non-Success results are dropped with no feedback shown, so feedback receives nothing
            // when submission fails.
            if (result is ResultData.Success) {
                feedback.setValue(result.data)
            }
        }
    }
}
