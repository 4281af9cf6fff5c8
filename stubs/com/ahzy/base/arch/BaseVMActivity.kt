// Stand-in for the ahzy base screen: shows the layout named after it.
package com.ahzy.base.arch

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

abstract class BaseVMActivity<VB : ViewDataBinding, VM : BaseViewModel> : FragmentActivity() {

    abstract val mViewModel: VM
    lateinit var mViewBinding: VB

    open fun isSupportToolbar() = true

    abstract fun onActivityCreated(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = javaClass.simpleName.replace(Regex("\\B[A-Z]"), "_$0").lowercase()
        mViewBinding = ViewDataBinding.inflate(layoutInflater, resources.getIdentifier(layout, "layout", packageName))
        setContentView(mViewBinding.root)
        onActivityCreated(savedInstanceState)
    }
}
