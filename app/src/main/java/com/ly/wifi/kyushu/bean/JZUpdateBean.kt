package com.ly.wifi.kyushu.bean

/** A config record of the API server; configValue holds JSON, status 1 means in force. */
class JZUpdateBean(var configValue: String? = null, var status: Int = 0)
