/*
 * Hosts the file-picking screens. SelectFileActivity counts music files off the main thread, lists
 * installed APKs into FileLists.apps, and toggles categories in the shared FileLists.picked, which
 * SendService snapshots later. SelectCallActivity is opened from it for a result.
 */
package com.ralveza.skdjekc.selectfile

import android.content.Intent
import android.os.*
import androidx.lifecycle.MutableLiveData
import com.ahzy.base.arch.*
import com.rainy.dialog.CommonBindDialog
import com.ralveza.skdjekc.R
import com.ralveza.skdjekc.connect.*
import com.ralveza.skdjekc.databinding.*
import data.FileLists
import org.koin.android.viewmodel.ext.android.viewModel
import java.io.File
import kotlin.concurrent.thread

class SelectFileActivity : BaseVMActivity<SelectFileActivityBinding, BaseViewModel>() {

    override val mViewModel: BaseViewModel by viewModel()
    private val musicCount = MutableLiveData<Int>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        musicCount.observe(this, ActivityEventObserver(this, 1))
        // postValue is needed because this runs on a worker thread. A missing Music directory
        // counts as 0, since nothing in it is a file.
        thread { musicCount.postValue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).walk().count(File::isFile)) }
        FileLists.apps = packageManager.getInstalledApplications(0).map { File(it.sourceDir) }
        mViewBinding.appItem.root.setOnClickListener(ActivityNavClickListener(this, 2))
        mViewBinding.callItem.setOnClickListener { startActivityForResult(Intent(this, SelectCallActivity::class.java), 0) }
        // SDK_INT above 29 means API 30 or later, the first level where isExternalStorageManager
        // exists.
        if (Build.VERSION.SDK_INT > 29 && !Environment.isExternalStorageManager()) CommonBindDialog().apply {
            G = R.layout.dialog_permission
            // Inside apply, this refers to the CommonBindDialog, not the activity.
            F = { binding: DialogPermissionBinding, dialog -> binding.tvKnow.setOnClickListener(PermissionDialogClickListener(this, dialog)) }
        }.show(supportFragmentManager, null)
    }

    fun onCategoryClick(list: List<File>, item: SelectFileItemBinding) {
        item.root.isSelected = !item.root.isSelected
        // Selecting appends the whole list, and deselecting removes every copy of those files. So
        // select, deselect, select leaves exactly one copy.
        if (item.root.isSelected) FileLists.picked += list else FileLists.picked -= list
    }
}

class SelectCallActivity : BaseVMActivity<SelectCallActivityBinding, BaseViewModel>() {

    override val mViewModel: BaseViewModel by viewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) = mViewBinding.root.setOnClickListener(ActivityNavClickListener(this, 1))
}
