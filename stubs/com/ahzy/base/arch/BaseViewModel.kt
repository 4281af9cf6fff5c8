// Stand-in for the ahzy view model: on EventBus while isNeedEventBus().
package com.ahzy.base.arch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import org.greenrobot.eventbus.EventBus

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    open fun isNeedEventBus() = false

    init {
        if (isNeedEventBus()) EventBus.getDefault().register(this)
    }

    override fun onCleared() = EventBus.getDefault().unregister(this)
}
