/*
 * Shows the given text as a short toast.
 */
package message

import android.content.Context
import android.widget.Toast

object MessageHelper {
    fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
