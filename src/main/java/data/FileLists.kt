package data

import java.io.File

object FileLists {
    val apps = mutableListOf<File>()
    val picked = mutableListOf<File>()
}
