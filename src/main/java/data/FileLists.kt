/*
 * Holds the installed APK list and the files picked for sending, shared across screens and
 * SendService.
 */
package data

import java.io.File

object FileLists {
    var apps = listOf<File>()
    val picked = mutableListOf<File>()
}
