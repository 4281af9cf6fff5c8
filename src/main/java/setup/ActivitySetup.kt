/*
 * Sets the given activity's status bar colour to fully transparent.
 */
package setup

import android.app.Activity
import android.graphics.Color

object ActivitySetup {
    fun init(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
