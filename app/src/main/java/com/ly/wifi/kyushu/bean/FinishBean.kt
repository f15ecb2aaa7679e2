package com.ly.wifi.kyushu.bean

/** An entry of the result screen's list. */
class FinishBean(var itemId: Int = 0)
