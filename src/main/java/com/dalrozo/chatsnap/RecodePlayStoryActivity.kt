/*
 * Records a chat story as a video file. After the chat container is first laid out, it picks the
 * largest preset frame size that fits, resizes the chat view to that size, and creates a
 * MediaEncoder that writes to the story's movie file. A background thread snapshots the current
 * fragment's view on the UI thread into a shared list and passes the oldest bitmap to the encoder,
 * while updating the progress bar. When the fragment reports that its commands are complete,
 * recording stops two seconds later and VideoPlayActivity opens for the same key.
 */
package com.dalrozo.chatsnap

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.example.vediotest.MediaEncoder
import com.dalrozo.chatsnap.fragments.BaseChatFragment
import com.dalrozo.chatsnap.fragments.PlayChatFragment
import com.dalrozo.chatsnap.fragments.RecodeChatFragment

class RecodePlayStoryActivity : ChatStoryActivity() {
    private var mediaEncoder: MediaEncoder? = null
    private lateinit var llContainer: LinearLayout
    private lateinit var pbProgress: ProgressBar
    @Volatile var thread: Thread? = null

    /**
     * Ordered from largest to smallest, because getScreenSize returns the first entry that fits.
     */
    private val screenSizeList = listOf(
        Size(1440, 2560),
        Size(1080, 1920),
        Size(900, 1600),
        Size(720, 1280),
        Size(540, 960),
    )
    private var screenSize = screenSizeList.first()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.ivCover).setOnClickListener {

        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        llContainer = findViewById(R.id.llContainer)
        val flChat = findViewById<FrameLayout>(R.id.flChat)
        pbProgress = findViewById(R.id.pbProgress)
        if (key != "") {
            llContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed first so that the size choice and encoder creation
                    // run only once. Resizing flChat below triggers further layout passes.
                    llContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val layoutParams = flChat.layoutParams
                    screenSize =
                        getScreenSize(Size(flChat.width, flChat.height))
                    layoutParams.width = screenSize.width
                    layoutParams.height = screenSize.height
                    flChat.layoutParams = layoutParams
                    mediaEncoder =
                        MediaEncoder(
                            getStoryMovieFile(key).path,
                            screenSize.width,
                            screenSize.height
                        )
                    startRecode()
                }
            })
        }
    }

    /**
     * Returns the first preset whose width and height both fit inside the given size. For example,
     * 1080x2000 rejects 1440x2560 on width and accepts 1080x1920. If nothing fits, such as
     * 500x900, the smallest preset, 540x960, is returned even though it is larger than the input.
     */
    fun getScreenSize(standardSize: Size): Size {
        screenSizeList.forEach {
            if (standardSize.width >= it.width && standardSize.height >= it.height) {
                return it
            }
        }
        return screenSizeList[screenSizeList.size - 1]
    }

    private fun startRecode() {
        mediaEncoder?.apply {
            val listBitmap = ArrayList<Bitmap>()
            thread = Thread {
                // The loop ends when stopRecode clears thread, when there is no current fragment,
                // or when progress goes above 1. A null progress counts as 1, so the loop keeps
                // running.
                while (thread != null && getCurrentFragment() != null && (getCurrentFragment()?.progress ?: 1f) <= 1f) {
                    Thread.sleep(16) // ~60fps
                    synchronized(listBitmap) {
                        getCurrentFragment()?.let { fragment ->
                            fragment.view?.let { chatView ->
                                runOnUiThread {
                                    val bitmap = Bitmap.createBitmap(
                                        screenSize.width,
                                        screenSize.height,
                                        Bitmap.Config.ARGB_8888
                                    )
                                    val canvas = Canvas(bitmap)
                                    chatView.draw(canvas)
                                    synchronized(listBitmap) { listBitmap.add(bitmap) }
                                }
                            }
                            pbProgress.progress = (fragment.progress * 100).toInt()
                            if (listBitmap.size > 0) {
                                // Encodes at most one frame per iteration, oldest first.
                                addFrame(listBitmap.removeAt(0))
                            }
                        }
                    }
                }
                stop()
            }
            getCurrentFragment()?.apply {
                // Waits 2000 ms before stopRecode clears thread, which lets the loop end. It then
                // opens the player for this key and closes this screen.
                callbackCommandComplete = {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        stopRecode()
                        val intent = Intent(this@RecodePlayStoryActivity,VideoPlayActivity::class.java)
                        intent.putExtra(VideoPlayActivity.STORY_KEY,this@RecodePlayStoryActivity.key)
                        this@RecodePlayStoryActivity.startActivity(intent)
                        this@RecodePlayStoryActivity.finish()
                    }, 2000)
                }
            }
            this@RecodePlayStoryActivity.start()
        }
    }

    /**
     * Must run after startRecode has assigned thread. Calling it again would start the same Thread
     * twice, which throws IllegalThreadStateException.
     */
    fun start() {
        getCurrentFragment()?.start()
        mediaEncoder?.start()
        thread?.start()
    }

    private fun stopRecode() {
        // Clearing thread is the stop signal that the recording loop polls. @Volatile makes the
        // change visible to that thread.
        thread = null
        getCurrentFragment()?.stop()
    }

    override fun newChatFragmentInstance(key: String): BaseChatFragment {
        return RecodeChatFragment.newInstance(key)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_recode_play_story
    }

    /**
     * Nothing starts on resume; start() starts the fragment instead.
     */
    override fun playOnResume() {

    }
}
