/*
 * Plays the story video chosen by a key, and offers share, save and back actions on it. The key
 * comes from saved state or the launching intent and is written back in onSaveInstanceState, so a
 * recreated screen replays the same story; an empty key closes the screen. Share hands a
 * FileProvider content URI to a chooser, while download writes the file to public storage and then
 * opens it in a viewer. Each start with a non-empty key adds one to a counter in shared
 * preferences.
 */
package com.dalrozo.chatsnap

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView
import androidx.core.content.FileProvider
import com.dalrozo.utils.MediaStoreUtil
import com.dalrozo.utils.PermissionLauncher
import java.io.File

class VideoPlayActivity: BaseStoryActivity() {
    companion object {
        /**
         * Used both as the intent extra and as the saved-state key, so both sources read in
         * onCreate use the same name.
         */
        const val STORY_KEY = "story_key"
        /**
         * Preference key for the counter raised in onCreate; a missing value counts as 0.
         */
        const val KEY_CREATE_VIDEO_COUNT = "create_video_count"
    }

    var key = ""

    private val permissionLauncher = PermissionLauncher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)

        // Saved state wins over the intent; with neither, key is empty and the check below
        // finishes the activity.
        key = savedInstanceState?.getString(STORY_KEY) ?: intent.getStringExtra(STORY_KEY) ?: ""

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            val file = getStoryMovieFile(key)
            // The authority must match a FileProvider declared for the app, otherwise
            // getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(this, "com.dalrozo.chatsnap.fileprovider", file)
            val share = Intent(Intent.ACTION_SEND)
            share.type = "video/*"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant the receiving app could not read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(share, "Share file"))
        }
        findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // A null URI means nothing was written yet, so no viewer opens and no toast shows here;
            // below Android Q the permission callback does both once the file is saved.
            writeFileToExternal(getStoryMovieFile(key))?.let { uri ->
                openIntentGallery(uri)
                Toast.makeText(this, R.string.complete_save_file, Toast.LENGTH_SHORT).show()
            }
        }

        if (key != "") {
            val video = findViewById<VideoView>(R.id.vvPlay)
            video.setMediaController(MediaController(this))
            video.setVideoURI(Uri.parse(getStoryMovieFile(key).path))
            // Starts playback as soon as the player is prepared, without waiting for the user.
            video.setOnPreparedListener {
                it.start()
            }
            getSharedPreferences().let{
                it.edit()
                    .putInt(KEY_CREATE_VIDEO_COUNT, it.getInt(
                        KEY_CREATE_VIDEO_COUNT, 0) + 1
                    )
                    .apply()
            }
        } else {
            finish()
        }
    }

    private fun openIntentGallery(savedImageURI: Uri) {
        // When no app can view the URI the exception is swallowed, so callers still show their
        // save toast.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(savedImageURI, "video/*")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (ee: ActivityNotFoundException) {
        }
    }


    /**
     * From Android Q the file goes through MediaStore without asking for a permission. Earlier
     * versions ask for WRITE_EXTERNAL_STORAGE and write only from the callback when it reports
     * granted. That can come after this has returned null, so the callback opens the saved file
     * itself.
     */
    private fun writeFileToExternal(file: File): Uri?{
        var uri: Uri? = null
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionLauncher.startPermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                { result ->
                    if(result) {
                        MediaStoreUtil.writeFileToExternalStorage(this, getString(R.string.app_name), file)?.let {
                            openIntentGallery(it)
                            Toast.makeText(this, R.string.complete_save_file, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        } else {
            // The MIME type is fixed to video/mp4 whatever the file holds.
            uri = MediaStoreUtil.writeFileToMediaStore(this, file, "video/mp4")
        }
        return uri
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            putString(STORY_KEY, key)
        })
    }
}
