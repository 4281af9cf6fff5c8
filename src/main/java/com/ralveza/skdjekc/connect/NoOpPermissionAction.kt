/*
 * Singleton callback that does nothing, used as the permission callback argument.
 */
package com.ralveza.skdjekc.connect

object NoOpPermissionAction: () -> Unit {
    override fun invoke() = Unit
}
