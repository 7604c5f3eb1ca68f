/*
 * Extension helpers that read or overwrite a file's whole text and build a cache child path.
 */
package kotlin.io

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

@Throws(FileNotFoundException::class)
fun File.c(): String
{
	return this.readText()
}

fun File.d(): File
{
	// Only builds the path; nothing is created on disk.
	return this.resolve("image_cache")
}

@Throws(IOException::class)
fun File.e(text: String)
{
	return this.writeText(text)
}
