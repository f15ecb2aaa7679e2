package com.ly.wifi.kyushu.bean

/** The version record held in JZUpdateBean.configValue. */
class JZUpdateInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
