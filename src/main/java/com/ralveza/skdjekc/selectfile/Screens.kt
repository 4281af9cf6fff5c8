package com.ralveza.skdjekc.selectfile

import android.os.Bundle
import com.ahzy.base.arch.*
import com.ralveza.skdjekc.databinding.*
import org.koin.android.viewmodel.ext.android.viewModel
import java.io.File

class SelectFileActivity : BaseVMActivity<SelectFileActivityBinding, BaseViewModel>() {

    override val mViewModel: BaseViewModel by viewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) = Unit

    fun onCategoryClick(list: List<File>, item: SelectFileItemBinding) = Unit
}

class SelectCallActivity : BaseVMActivity<SelectCallActivityBinding, BaseViewModel>() {

    override val mViewModel: BaseViewModel by viewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) = Unit
}
