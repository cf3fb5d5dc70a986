/*
 * Decodes the image behind a content Uri into a Bitmap. Below Android P it uses the deprecated
 * MediaStore call, and from P onward it uses ImageDecoder.
 */
package com.dalrozo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

class BitmapUtils {

	companion object {

		fun getCapturedImage(context: Context, selectedPhotoUri: Uri): Bitmap {
			return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				@Suppress("deprecation")
				MediaStore.Images.Media.getBitmap(context.contentResolver, selectedPhotoUri)
			} else {
				val source = ImageDecoder.createSource(context.contentResolver, selectedPhotoUri)
				ImageDecoder.decodeBitmap(source)
			}
		}
	}
}
