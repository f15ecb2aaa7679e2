package com.ly.wifi.kyushu.bean

/** A feedback message sent to the API server. */
class JZFeedbackBean(var content: String? = null, var contact: String? = null)
