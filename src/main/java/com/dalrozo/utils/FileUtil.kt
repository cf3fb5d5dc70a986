/*
 * Opens files bundled in assets and reads a whole stream as UTF-8 text, closing the stream
 * afterwards.
 */
package com.dalrozo.utils

import android.content.Context
import java.io.InputStream

class FileUtil {

	companion object {

		fun getInputStreamInAssets(context: Context, path: String): InputStream {
			return context.assets.open(path)
		}

		fun getInputStreamToString(inputStream: InputStream): String {
			return inputStream.bufferedReader().use { it.readText() }
		}
	}
}
