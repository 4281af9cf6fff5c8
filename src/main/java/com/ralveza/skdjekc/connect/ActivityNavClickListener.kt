/*
 * Click listener whose eventId picks a navigation action on the owning activity: closing the
 * old-phone screen, returning RESULT_OK from call selection, or opening the apps category in file
 * selection.
 */
package com.ralveza.skdjekc.connect

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ahzy.base.arch.BaseVMActivity
import com.ralveza.skdjekc.selectfile.SelectCallActivity
import com.ralveza.skdjekc.selectfile.SelectFileActivity
import data.FileLists

class ActivityNavClickListener(
    private val owner: BaseVMActivity<*, *>,
    private val eventId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (eventId) {
            0 -> {
                (owner as OldPhoneConnectActivity).finish()
            }

            1 -> {
                val activity = owner as SelectCallActivity
                // The result is set before finish so the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }

            else -> {
                val activity = owner as SelectFileActivity
                activity.onCategoryClick(
                    FileLists.apps,
                    activity.mViewBinding.appItem
                )
            }
        }
    }
}
