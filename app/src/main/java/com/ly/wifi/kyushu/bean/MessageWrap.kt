package com.ly.wifi.kyushu.bean

/** An EventBus message. */
class MessageWrap(val message: String?)
