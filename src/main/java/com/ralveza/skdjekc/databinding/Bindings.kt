/*
 * Holds hand-written bindings over inflated layouts. ViewDataBinding.inflate finds each class by
 * turning the layout name into CamelCase plus Binding, so send_activity gives SendActivityBinding,
 * and then calls its single View constructor. Class names and constructors must therefore match
 * the layouts. requireViewById throws if an id is missing, and each cast of root throws if that
 * layout's root is not a TextView.
 */
package com.ralveza.skdjekc.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ralveza.skdjekc.R

class OldPhoneConnectActivityBinding(root: View) : ViewDataBinding(root) {
    val imgBack: View = root.requireViewById(R.id.img_back)
}

class NewPhoneConnectActivityBinding(root: View) : ViewDataBinding(root)

class DialogPermissionBinding(root: View) : ViewDataBinding(root) {
    val tvKnow = root as TextView
}

class SendActivityBinding(root: View) : ViewDataBinding(root) {
    val tvStatus: TextView = root.requireViewById(R.id.tv_status)
    val tvMessage: TextView = root.requireViewById(R.id.tv_message)
    val tvSelect: View = root.requireViewById(R.id.tv_select)
    val tvSend: View = root.requireViewById(R.id.tv_send)
}

class ReceiveActivityBinding(root: View) : ViewDataBinding(root) {
    val tvMessage = root as TextView
}

class SelectFileActivityBinding(root: View) : ViewDataBinding(root) {
    val musicItem = SelectFileItemBinding(root.requireViewById(R.id.music_item))
    val appItem = SelectFileItemBinding(root.requireViewById(R.id.app_item))
    val callItem: View = root.requireViewById(R.id.call_item)
}

class SelectFileItemBinding(root: View) : ViewDataBinding(root) {
    val tvScan = root as TextView
}

class SelectCallActivityBinding(root: View) : ViewDataBinding(root)
