/*
 * Loads app-bundled asset files as text in a given character encoding, and lists the entry names
 * under an asset path.
 */
package com.ixtatia.ldsso.util

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AssetFileReader(private val context: Context, private val encoding: String) {

    @Throws(IOException::class)
    fun read(fileName: String): String {
        // The encoding is a charset name, and an unknown name throws an IOException subtype here.
        val buf = BufferedReader(
                InputStreamReader(context.assets.open(fileName), encoding))
        val sb = StringBuilder()

        var line: String? = buf.readLine()
        while (line != null) {
            // readLine strips line terminators, so each line gets its line break back.
            sb.append(line).append('\n')

            line = buf.readLine()
        }
        buf.close()
        // A nonempty file always comes back ending in a newline, and an empty file gives an empty
        // string.
        return sb.toString()
    }

    @Throws(IOException::class)
    fun listFiles(pathName: String): List<String> {
        return context.assets.list(pathName)!!.asList()
    }
}
