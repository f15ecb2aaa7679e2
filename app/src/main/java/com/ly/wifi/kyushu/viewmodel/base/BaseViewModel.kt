/*
 * Gives subclasses launchUI, which starts work in viewModelScope on the main dispatcher; the
 * coroutine is cancelled once the ViewModel is cleared.
 */
package com.ly.wifi.kyushu.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * 使用协程启动UI
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }

}
