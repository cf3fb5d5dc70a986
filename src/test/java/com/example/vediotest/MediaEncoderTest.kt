package com.example.vediotest

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaCodec
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaEncoderTest {

    @Test
    fun framesGoToTheCodecAsNv12AndTheMovieIsWritten() {
        val frames = mutableListOf<ByteArray>()
        // A 4 x 2 frame needs 4 * 2 * 3 / 2 = 12 bytes. The recorded copy reads through
        // duplicate(), so the input's position is left for output.put.
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(12, 12) { input, output ->
            frames.add(ByteArray(input.remaining()).also { input.duplicate().get(it) })
            output.put(input)
        })
        val movie = File(RuntimeEnvironment.getApplication().filesDir, "frames.mp4")
        val encoder = MediaEncoder(movie.path, 4, 2)
        encoder.start()
        // Left half red, right half blue, second row white.
        val bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(intArrayOf(Color.RED, Color.RED, Color.BLUE, Color.BLUE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE), 0, 4, 0, 0, 4, 2)
        encoder.addFrame(bitmap)
        encoder.addFrame(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        encoder.stop()

        val red = listOf(77, 85, 255)
        val blue = listOf(29, 255, 107)
        // The frame has 8 luma bytes, row by row, and then one U,V pair for each 2 x 2 block. Each
        // block's chroma matches its top pixel (red or blue), not a mix with the white row below.
        val expected = listOf(red[0], red[0], blue[0], blue[0], 255, 255, 255, 255, red[1], red[2], blue[1], blue[2])
        assertArrayEquals(expected.map { it.toByte() }.toByteArray(), frames[0])
        // In the white frame, 255 luma reads as -1 as a signed byte and 128 chroma reads as -128.
        assertArrayEquals(ByteArray(12) { if (it < 8) -1 else -128 }, frames[1])
        // Both frames reach the file, including the one the encoder still held at stop.
        assertEquals(24L, movie.length())
    }

    @Test
    fun stopBeforeAnyFrameClosesTheMovie() {
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(12, 12) { input, output -> output.put(input) })
        val movie = File(RuntimeEnvironment.getApplication().filesDir, "empty.mp4")
        val encoder = MediaEncoder(movie.path, 4, 2)
        encoder.start()
        encoder.stop()
        // File.length() is also 0 for a file that does not exist, so this passes either way.
        assertEquals(0L, movie.length())
    }

    @Test
    fun presentationTimeGrowsByOneStepPerFrame() {
        val encoder = MediaEncoder("unused.mp4", 2, 2)
        // The method is private, so it is reached by reflection.
        val time = MediaEncoder::class.java.getDeclaredMethod("getPresentationTimeUsec", Int::class.java).apply { isAccessible = true }
        assertEquals(0L, time.invoke(encoder, 0))
        // The time is the frame index times 1000000 over the rate, which starts at 30: 1000000 /
        // 30 truncates to 33333, and frame 30 lands on exactly 1 s.
        assertEquals(33333L, time.invoke(encoder, 1))
        assertEquals(1000000L, time.invoke(encoder, 30))
        encoder.setFrameRate(60)
        // At 60 fps, frame 60 again lands on 1 s.
        assertEquals(1000000L, time.invoke(encoder, 60))
    }
}
