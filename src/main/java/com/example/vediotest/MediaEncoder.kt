/*
 * Encodes a series of bitmaps into an H.264 video inside an MP4 file. start ends any earlier
 * session, then configures and starts the codec and opens the muxer. Each addFrame converts one
 * bitmap to semi-planar YUV, queues it with a timestamp derived from the frame count, and moves at
 * most one encoded buffer to the muxer. The muxer starts only once the codec reports its output
 * format, which supplies the track index. stop sends end-of-stream, writes the remaining output
 * and releases both objects; setFrameRate should be called before start.
 */
package com.example.vediotest

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log

import java.io.IOException
import java.nio.ByteBuffer

/**
 * 이미지들을 모아서 mp4파일로 만들기 위해서 encode하기 위한 Class
 */
class MediaEncoder(private val outputFilePath: String, val width: Int, val height: Int) {
    /**
     * Null before start and after stop; stop uses this to decide whether there is a session to
     * end.
     */
    private var mediaCodec: MediaCodec? = null
    private lateinit var mediaFormat: MediaFormat
    /**
     * Read both when the codec is configured and for every timestamp.
     */
    private var frameRate = 30 // default 30 fps
    private lateinit var bufferInfo: BufferInfo
    private var mediaMuxer: MediaMuxer? = null
    /**
     * Set only after addTrack and start, so stop knows whether the muxer may be written to and
     * stopped.
     */
    private var muxerStarted = false
    private var videoTrackIndex = 0
    /**
     * Frames queued in this session; it is both the next frame's timestamp index and the
     * end-of-stream timestamp index.
     */
    private var addedFrameCount = 0

    /**
     * Configures the encoder for width × height input in the semi-planar YUV 4:2:0 layout getNV12
     * produces, at 5,500,000 bit/s and one key frame per second.
     */
    private fun prepareEncoder() {
        try {
            bufferInfo = BufferInfo()
            mediaCodec = MediaCodec.createEncoderByType("video/avc")
            mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height)
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 5500000)
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
            mediaFormat.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
            )
        // Reset per session so timestamps restart at zero.
        addedFrameCount = 0
            muxerStarted = false
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            mediaCodec?.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            mediaCodec?.start()
            try {
                mediaMuxer = MediaMuxer(outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            } catch (ioe: IOException) {
                // Rethrown unchecked, so it passes the outer catch, which only handles
                // IOException.
                throw RuntimeException("MediaMuxer creation failed", ioe)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun start(){
        // Finishes any previous file before the codec and muxer are replaced.
        stop()
        prepareEncoder()
    }


    fun addFrame(bitmap: Bitmap){
        // A negative timeout makes the input dequeue wait indefinitely. The output dequeue waits
        // at most OUTPUT_TIMEOUT_USEC, since the encoder may need more frames before it gives one
        // back; what it still holds is written by stop.
        val inputBufferId: Int = mediaCodec!!.dequeueInputBuffer(INPUT_TIMEOUT_USEC)
        // For example, at 30 fps the 31st frame (count 30) gets 1,000,000 µs.
        val pts = getPresentationTimeUsec(addedFrameCount)


        if(inputBufferId >=0) {
            // Converting recycles the bitmap, so the caller cannot use it afterwards.
            val nv12 = getNV12(width, height, bitmap)
            val inputBuffer: ByteBuffer = mediaCodec!!.getInputBuffer(inputBufferId)!!
            inputBuffer.clear()
            inputBuffer.put(nv12)
            mediaCodec!!.queueInputBuffer(inputBufferId, 0, nv12.size, pts, 0)
            addedFrameCount++
        }

        val encoderStatus: Int = mediaCodec!!.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_USEC)
        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // no output available yet
            Log.d("CODEC", "no output from encoder available")
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // This status arrives before the first encoded data; adding the track and starting the
            // muxer here is what permits the writes below.
            val newFormat: MediaFormat = mediaCodec!!.getOutputFormat()
            videoTrackIndex = mediaMuxer!!.addTrack(newFormat)
            mediaMuxer!!.start()
            muxerStarted = true
        } else if (encoderStatus < 0) {
            // let's ignore it

            Log.i("CODEC", "unexpected result from encoder.dequeueOutputBuffer: $encoderStatus")
        } else {
            if (bufferInfo.size != 0) {
                val encoderOutputBuffer = mediaCodec!!.getOutputBuffer(encoderStatus)
                if (encoderOutputBuffer == null) {
                    Log.i("CODEC", "encoderOutputBuffer $encoderStatus was null")

                } else {
                    // Narrows the buffer to the encoded bytes that bufferInfo describes.
                    encoderOutputBuffer.position(bufferInfo.offset)
                    encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                    mediaMuxer!!.writeSampleData(videoTrackIndex, encoderOutputBuffer, bufferInfo)
                    // Returns the buffer to the codec; false means it is not rendered to a
                    // surface.
                    mediaCodec!!.releaseOutputBuffer(encoderStatus, false)
                }
            }
        }

    }

    /**
     * Signals the end of the stream and writes the frames the encoder still holds, then stops the
     * codec before the muxer; stopping the muxer finishes writing the file. A muxer that never got
     * the encoder's format was never started, so it is only released.
     */
    fun stop(){
        if (mediaCodec != null) {
            val inputBufferId: Int = mediaCodec!!.dequeueInputBuffer(INPUT_TIMEOUT_USEC)
            if (inputBufferId >= 0) {
                // The end-of-stream input carries no data and is timestamped just after the last
                // frame.
                mediaCodec!!.queueInputBuffer(inputBufferId, 0, 0, getPresentationTimeUsec(addedFrameCount), MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            }
            // Repeats until an output buffer carries the end-of-stream flag, writing each
            // non-empty buffer once the muxer has started and releasing every buffer.
            do {
                val encoderStatus: Int = mediaCodec!!.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_USEC)
                if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoTrackIndex = mediaMuxer!!.addTrack(mediaCodec!!.getOutputFormat())
                    mediaMuxer!!.start()
                    muxerStarted = true
                } else if (encoderStatus >= 0) {
                    if (bufferInfo.size != 0 && muxerStarted) {
                        mediaMuxer!!.writeSampleData(videoTrackIndex, mediaCodec!!.getOutputBuffer(encoderStatus)!!, bufferInfo)
                    }
                    mediaCodec!!.releaseOutputBuffer(encoderStatus, false)
                }
            } while ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0)
            mediaCodec?.stop()
            mediaCodec?.release()
            mediaCodec = null
        }
        if (mediaMuxer != null) {
            if (muxerStarted) mediaMuxer?.stop()
            mediaMuxer?.release()
            mediaMuxer = null
        }
    }

    /**
     * At 30 fps, frame 30 gives 1000000 * 30 / 30 = 1,000,000.
     */
    private fun getPresentationTimeUsec(frameIndex: Int): Long {
        // Multiplying in Long before dividing truncates only once: at 24 fps frame 1 gives 41,666
        // µs.
        return ONE_SEC * frameIndex.toLong() / frameRate
    }


    /**
     * Assumes the bitmap is at least inputWidth × inputHeight; 640×480 gives 307,200 luma bytes
     * plus 153,600 chroma bytes, 460,800 in all.
     */
    private fun getNV12(inputWidth: Int, inputHeight: Int, scaled: Bitmap): ByteArray {
        val argb = IntArray(inputWidth * inputHeight)
        scaled.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight)
        val yuv = ByteArray(inputWidth * inputHeight * 3 / 2)
        encodeYUV420SP(yuv, argb, inputWidth, inputHeight)
        scaled.recycle()
        return yuv
    }


    /**
     * Luma bytes fill the buffer from 0, one per pixel; U,V pairs start at frameSize, one pair per
     * 2×2 block, each value clamped to 0..255.
     */
    private fun encodeYUV420SP(yuv420sp: ByteArray, argb: IntArray, width: Int, height: Int) {
        val frameSize = width * height
        var yIndex = 0
        var uvIndex = frameSize
        var R: Int
        var G: Int
        var B: Int
        var Y: Int
        var U: Int
        var V: Int
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {

                // Kotlin's infix and and shr are applied left to right, so each channel is masked
                // before it is shifted.
                R = argb[index] and 0xff0000 shr 16
                G = argb[index] and 0xff00 shr 8
                B = argb[index] and 0xff shr 0

                // well known RGB to YUV algorithm
                Y = (77 * R + 150 * G + 29 * B + 128 shr 8)
                // The Y weights add up to 256 and the U and V weights to 0, so white gives Y 255
                // and any grey gives U = V = 128.
                U = (-43 * R - 84 * G + 127 * B + 128 shr 8) + 128
                V = (127 * R - 106 * G - 21 * B + 128 shr 8) + 128

                // NV12 has a plane of Y and interleaved planes of UV each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 U and 1 V.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv420sp[yIndex++] = (if (Y < 0) 0 else if (Y > 255) 255 else Y).toByte()
                // index runs across the whole image, so index % 2 equals the column parity only
                // when width is even.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uvIndex++] = (if (U < 0) 0 else if (U > 255) 255 else U).toByte()
                    yuv420sp[uvIndex++] = (if (V < 0) 0 else if (V > 255) 255 else V).toByte()
                }
                index++
            }
        }
    }

    fun setFrameRate(frameRate: Int) {
        // Timestamps use the new rate at once; the codec's frame rate changes only on the next
        // start.
        this.frameRate = frameRate
    }
    companion object {
        /**
         * Microseconds per second, the unit MediaCodec timestamps use.
         */
        private const val ONE_SEC: Long = 1000000
        private const val INPUT_TIMEOUT_USEC: Long = -1
        /**
         * 10,000 µs, that is 10 ms per output wait.
         */
        private const val OUTPUT_TIMEOUT_USEC: Long = 10000
    }

}
