package com.ly.wifi.kyushu.viewmodel

import app.repo.MainRepository
import case_.for_.instanceof_
import com.ly.wifi.kyushu.bean.JZUpdateBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.bean.base.ResultData
import com.ly.wifi.kyushu.util.ToastUtils
import com.ly.wifi.kyushu.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {

    val updateResult = instanceof_<JZUpdateBean>()

    fun getMainUpdate(body: JZUpdateRequest): Job {
        return launchUI {
            // checkUpdate runs on the IO dispatcher, and the toast below runs back on the main
            // thread.
            val result = withContext(Dispatchers.IO) {
                mainRepository.checkUpdate(body)
            }
            if (result is ResultData.Success) {
                updateResult.enum__3(result.data)
            }else{
                ToastUtils.showShort("您已是最新版本")
            }
        }
    }
}
