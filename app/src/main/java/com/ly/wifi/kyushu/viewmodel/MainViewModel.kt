/*
 * Asks MainRepository for an update on the IO dispatcher and posts a successful JZUpdateBean to
 * updateResult for observers. Any other result only shows a toast and leaves updateResult
 * unchanged.
 */
package com.ly.wifi.kyushu.viewmodel

import app.repo.MainRepository
import androidx.lifecycle.MutableLiveData
import com.ly.wifi.kyushu.bean.JZUpdateBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.bean.base.ResultData
import com.ly.wifi.kyushu.util.ToastUtils
import com.ly.wifi.kyushu.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {

    val updateResult = MutableLiveData<JZUpdateBean>()

    /**
     * Returns the launched Job so the caller can cancel or join the check; viewModelScope also
     * cancels it when the ViewModel is cleared.
     */
    fun checkUpdate(body: JZUpdateRequest): Job {
        return launchUI {
            // getUpdate runs on the IO dispatcher, and the toast below runs back on the main
            // thread.
            val result = withContext(Dispatchers.IO) {
                mainRepository.getUpdate(body)
            }
            if (result is ResultData.Success) {
                updateResult.setValue(result.data)
            }else{
                // Every result other than Success reaches this branch, whatever its cause.
                ToastUtils.showShort("您已是最新版本")
            }
        }
    }
}
