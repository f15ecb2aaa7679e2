package com.ly.wifi.kyushu.bean

/** Asks the API server for the config record of an app, channel and key. */
class JZUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
