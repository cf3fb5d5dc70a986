/*
 * Checks whether a media Uri still resolves and copies a local file into public Movies storage.
 * There are two ways to write: a direct file copy into a Movies subfolder, followed by a media
 * scan below API 29, or a MediaStore Video insert. The first returns a plain path Uri, and the
 * second returns a content Uri.
 */
package com.dalrozo.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class MediaStoreUtil {

	companion object {

		fun isFileUriExists(context: Context, uri: Uri): Boolean {
			// A null cursor falls through to false, and an empty cursor makes moveToFirst return
			// false.
			if (Build.VERSION.SDK_INT < 29) {
				val projection = arrayOf(MediaStore.MediaColumns.DATA)
				context.contentResolver.query(uri, projection, null, null, null)?.apply {
					val result = moveToFirst()
					close()
					return result
				}
			} else {
				try {
					// On API 29 and later a Uri counts as present if it can be opened. A missing
					// entry throws FileNotFoundException, an IOException, which is caught and
					// yields false.
					context.contentResolver.openInputStream(uri)?.let {
						it.close()
						return true
					}
				} catch (e: IOException) {
					e.printStackTrace()
				}
			}
			return false
		}

		fun writeFileToExternalStorage(context: Context, folderName: String, file: File): Uri? {
			val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
			// The check throws instead of returning null, so callers must already hold this
			// permission.
			if (context.checkSelfPermission(permission) != PERMISSION_GRANTED) {
				throw SecurityException("Does not have WRITE_EXTERNAL_STORAGE.")
			}

			val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName)
			if (!dir.exists()) dir.mkdirs()
			// The copy keeps the source file's name, so a file of that name in the folder is
			// overwritten.
			val outputFile = File(dir, file.name)

			try {
				FileInputStream(file).use { inputStream ->
					FileOutputStream(outputFile).use { outputStream ->
						val buffer = ByteArray(4 * 1024) // buffer size
						while (true) {
							val byteCount = inputStream.read(buffer)
							// Copies in 4 KB chunks until read returns -1 at end of stream.
							if (byteCount == -1) break
							outputStream.write(buffer, 0, byteCount)
						}
						// Below API 29 the new file reaches the media index only through this
						// scan.
						if (Build.VERSION.SDK_INT < 29) {
							updateMediaScanner(context, outputFile)
						}
						// The Uri is parsed from a bare path and has no content scheme.
						return Uri.parse(outputFile.path)
					}
				}
			} catch (e: IOException) {
				e.printStackTrace()
				return null
			}
		}

		fun updateMediaScanner(context: Context, file: File) {
			// The scan runs asynchronously, and the listener only logs the scanned path and the
			// resulting Uri.
			val listener = MediaScannerConnection.OnScanCompletedListener { path, uri ->
				Log.i("MediaScanner", "Scanned $path")
				Log.i("MediaScanner", "-> uri=$uri")
			}
			val allFiles = arrayOf(file.absolutePath)
			// A null mime type array lets the scanner infer the type from the file extension.
			MediaScannerConnection.scanFile(
					context,
					allFiles,
					null,
					listener
			)
		}

		/**
		 * RELATIVE_PATH is an API 29 column, so this is the write path for Android 10 and later.
		 * The method returns the inserted content Uri, or null if the insert fails or copying
		 * throws.
		 */
		fun writeFileToMediaStore(context: Context, file: File, mimeType: String): Uri? {
			val resolver = context.contentResolver
			val videoCollection =
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI

			val newVideoDetails = ContentValues().apply {
				put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.name)
				put(MediaStore.Video.Media.MIME_TYPE, mimeType)
				put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
			}

			val videoContentUri = resolver.insert(videoCollection, newVideoDetails)

			videoContentUri?.let {
				try {
					FileInputStream(file).use { inputStream ->
						resolver.openOutputStream(it)?.use { outputStream ->
							val buf = ByteArray(1024)
							while (true) {
								val len = inputStream.read(buf)
								// A zero-length read also ends the copy, as does -1.
								if (len <= 0) break
								outputStream.write(buf, 0, len)
							}
						}
					}
				} catch (e: IOException) {
					e.printStackTrace()
					// The inserted entry holds no video, so it is removed again.
					resolver.delete(it, null, null)
					return null
				}
			}
			return videoContentUri
		}
	}
}
