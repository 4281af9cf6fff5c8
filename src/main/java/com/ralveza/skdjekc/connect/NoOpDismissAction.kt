/*
 * Singleton callback that does nothing, passed where a dismiss action is required.
 */
package com.ralveza.skdjekc.connect

object NoOpDismissAction: () -> Unit {
    override fun invoke() = Unit
}
