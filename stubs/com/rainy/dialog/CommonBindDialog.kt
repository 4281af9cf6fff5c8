// Stand-in for com.rainy.dialog: shows layout G, hands its binding and dialog to F.
package com.rainy.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.*
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

class CommonBindDialog : DialogFragment() {

    var G = 0
    var F: ((Nothing, Dialog?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ViewDataBinding.inflate<ViewDataBinding>(inflater, G).also {
            (F as ((ViewDataBinding, Dialog?) -> Unit)?)?.invoke(it, dialog)
        }.root
}
