// Stand-in for the data binding runtime: a binding, named after its layout, over its root view.
package androidx.databinding

import android.view.*
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {

    /**
     * Ignores the owner here; the real runtime uses it to observe LiveData.
     */
    fun setLifecycleOwner(owner: LifecycleOwner?) = Unit

    companion object {
        fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int): T {
            val res = inflater.context.resources
            val name = res.getResourceEntryName(layoutId).split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
            return Class.forName("${res.getResourcePackageName(layoutId)}.databinding.${name}Binding")
                .getConstructor(View::class.java).newInstance(inflater.inflate(layoutId, null)) as T
        }
    }
}
