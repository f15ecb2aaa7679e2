/*
 * Asks RemoteDataSource for the update status with the given request and returns its ResultData,
 * which wraps success or failure.
 */
package app.repo

import app.repo.remote.RemoteDataSource
import com.ly.wifi.kyushu.bean.JZUpdateBean
import com.ly.wifi.kyushu.bean.JZUpdateRequest
import com.ly.wifi.kyushu.bean.base.ResultData

/**
 * Description 首页
 */
class MainRepository(private val mainDatasource: RemoteDataSource) {

    suspend fun getUpdate(jzUpdateRequest: JZUpdateRequest): ResultData<JZUpdateBean> {
        return mainDatasource.getUpdateStatu(jzUpdateRequest)
    }

}
