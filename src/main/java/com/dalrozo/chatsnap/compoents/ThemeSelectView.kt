/*
 * Shows chat themes as a sideways carousel of preview images, with the theme nearest the current
 * position left clear and the others dimmed. initView must be called first. After layout, it sizes
 * an off-screen sample view to a 9:16 frame and renders each theme into it.
 * captureStoryViewToBitmap copies each render into a bitmap, and the sample view is then removed.
 * Taps and swipes change selectedIndex, and a background thread moves movePositionValue toward it
 * step by step. dispatchDraw and getCurrentThemeDataKey both read movePositionValue.
 */
package com.dalrozo.chatsnap.compoents

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.dalrozo.chatsnap.BaseStoryActivity
import com.dalrozo.chatsnap.R
import com.dalrozo.chatsnap.fragments.BaseChatFragment
import com.dalrozo.chatsnap.fragments.ThemeEditFragment
import com.dalrozo.chatsnap.models.ChatThemeData
import com.dalrozo.chatsnap.models.StoryData
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.sqrt

class ThemeSelectView : RelativeLayout {

    private var contentWidth = 0
    private var contentHeight = 0

    private var parentWidth = 0
    private var parentHeight = 0

    /**
     * This is the scroll position in index units, so 1.5 means halfway between theme 1 and theme
     * 2. The move thread writes it and the UI thread reads it.
     */
    @Volatile private var movePositionValue = 0f
    private var selectedIndex = 0
    private val bitmapPaint = Paint()
    private var prevPoint: PointF? = null
    /**
     * firstMove and parentScrollMove decide the gesture direction once per touch, on the first
     * move event after a down.
     */
    private var firstMove = false
    private var parentScrollMove = false
    @Volatile private var moveThread: Thread? = null
    private var touchDownPoint: PointF? = null

    /**
     * This stays null until capture finishes, so nothing is drawn before then.
     */
    internal var themeBitmapList: ArrayList<Bitmap>? = null
    private var themeList: ArrayList<ChatThemeData>? = null

    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr)

    /**
     * 초기화 함수
     */
    fun initView(activity:BaseStoryActivity, themeList:ArrayList<ChatThemeData>, callback:((ArrayList<Bitmap>)->Unit)? = null) {
        this.themeList = themeList
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val sampleDataList = ArrayList<StoryData>()
        // Samples are built in themeList order, so bitmap i always belongs to themeList[i].
        themeList.forEach { sampleDataList.add(activity.toSampleStoryData(it.key)) }

        val contentView = layoutInflater.inflate(R.layout.component_theme_sample, this, false)
        addView(contentView)
        // Posting waits until layout, so width and height hold real sizes.
        post {

            parentWidth = width
            contentHeight = height
            parentHeight = height
            // For example, a height of 1600 gives a width of 900.
            contentWidth = (contentHeight * 0.5625f).toInt()

            contentView.layoutParams = LayoutParams(contentWidth, contentHeight)
            val sampleContainer = contentView.findViewById<View>(R.id.container)
            // If no ThemeEditFragment sits in the container, nothing is captured and the callback
            // is never called.
            val fragment = activity.supportFragmentManager.findFragmentById(sampleContainer.id) as? ThemeEditFragment
            if (fragment != null) {
                captureStoryViewToBitmap(contentView, fragment, contentWidth, contentHeight, sampleDataList, ArrayList()) {
                    themeBitmapList = it
                    callback?.invoke(it)
                    removeView(contentView)
                    invalidate()
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val touch = PointF(ev?.x ?: 0f, ev?.y ?: 0f)
        when(ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint = touch
                // Clearing the field ends any running animation loop, so the finger and the
                // animation don't compete.
                moveThread = null
                firstMove = true
                parentScrollMove = false
            }
            MotionEvent.ACTION_MOVE -> {
                if(prevPoint != null) {
                    val dx = Math.abs(Math.abs(touch.x) - Math.abs(prevPoint!!.x))
                    val dy = Math.abs(Math.abs(touch.y) - Math.abs(prevPoint!!.y))
                    if (firstMove) {
                        // A mostly horizontal first move keeps the parent from intercepting. A
                        // mostly vertical one lets the parent scroll.
                        parentScrollMove = dx > dy
                        firstMove = false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if(touchDownPoint != null) {
                    val d = Math.abs(distance(touch, touchDownPoint!!))
                    val dx = Math.abs(touch.x) - Math.abs(touchDownPoint!!.x)
                    // Moving less than 5 px counts as a tap. Otherwise, a horizontal shift of more
                    // than 50 px is a swipe. For example, down at x=400 and up at x=300 gives
                    // dx=-100, so nextTheme runs.
                    if(d < 5f) {
                        click(touch)
                    }
                    else if (Math.abs(dx) > 50f) {
                        if (dx < 0) {
                            nextTheme()
                        } else {
                            prevTheme()
                        }
                    }
                }
                // The animation starts after every release, even if the index did not change, so a
                // partial drag snaps back.
                startMoveThread()
            }
        }
        prevPoint = touch
        if(ev?.action == MotionEvent.ACTION_UP) {
            prevPoint = null
            touchDownPoint = null
            parentScrollMove = false
        }
        parent.requestDisallowInterceptTouchEvent(parentScrollMove)
        // super is never called, so child views receive no touch events and every event is
        // consumed here.
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        themeBitmapList?.let {
            for(i in 0 until it.size) {
                val bitmap = it[i]
                val pivot = i.toFloat()
                val matrix = Matrix()
                // This is the distance between the bitmap's index and the current position, capped
                // at 1. The overlay alpha ranges from 0 for the centred bitmap up to 127. For
                // example, position 2.3 and bitmap 2 give 0.3, and 255*0.15 gives an alpha of 38.
                val pivotDx = Math.abs(Math.abs(pivot) - Math.abs(movePositionValue))
                val dx = min(1f, pivotDx)
                val startX = getImagePositionX(i)
                matrix.postTranslate(startX, 0f)
                canvas.drawBitmap(bitmap, matrix, bitmapPaint)

                val rectF = RectF(startX, 0f, startX + bitmap.width, bitmap.height.toFloat())
                val paint = Paint()
                paint.color = Color.BLACK
                paint.alpha = (255 * lerp(0f, 0.5f, dx)).toInt()
                canvas.drawRect(rectF, paint)
            }
        }
    }

    private fun distance(startPoint: PointF, endPoint: PointF): Float {
        return sqrt(((endPoint.y - startPoint.y) * (endPoint.y - startPoint.y) + (endPoint.x - startPoint.x) * (endPoint.x - startPoint.x)).toDouble()).toFloat()
    }

    private fun click(pos:PointF) {
        // A tap in the left or right 30% of the width changes the theme. For example, with a width
        // of 1000, x<300 goes back, x>700 goes forward, and the middle does nothing.
        val offset = parentWidth * 0.3f
        if(offset > pos.x) {
            prevTheme()
        }
        else if((parentWidth - offset) < pos.x){
            nextTheme()
        }
    }

    private fun nextTheme() {
        selectedIndex++
        checkThemeIndex()
    }

    private fun prevTheme() {
        selectedIndex--
        checkThemeIndex()
    }

    private fun checkThemeIndex() {
        // The upper limit is applied only once bitmaps exist, and the lower limit of 0 always
        // applies.
        themeBitmapList?.let { selectedIndex = min(selectedIndex, it.size-1) }
        selectedIndex = max(0, selectedIndex)
    }

    private fun startMoveThread() {
        moveThread = Thread {
            // The loop runs only while this thread is the current moveThread, so starting a new
            // one or clearing the field ends the old loop. It also ends once the target is reached.
            while (moveThread == Thread.currentThread()) {
                Thread.sleep(8)
                // Each 8 ms step covers 10% of the remaining gap. Going from 0 to 1 gives 0.1,
                // 0.19, 0.271 and so on, until the value is within 0.01 and snaps to the target.
                movePositionValue += (selectedIndex - movePositionValue) * 0.1f
                if(Math.abs(Math.abs(selectedIndex.toFloat()) - Math.abs(movePositionValue)) < 0.01f) {
                    movePositionValue = selectedIndex.toFloat()
                }
                (context as? Activity)?.runOnUiThread {
                    this.invalidate()
                }
                if (movePositionValue == selectedIndex.toFloat()) break
            }
        }
        moveThread?.start()
    }

    /**
     * 선택된 테마 인덱스 설정
     */
    fun setSelectIndex(selectIndex:Int, ani:Boolean = false) {
        // The value is stored without going through checkThemeIndex.
        selectedIndex = selectIndex
        if(ani) {
            startMoveThread()
        }
        else {
            movePositionValue = selectIndex.toFloat()
        }
        invalidate()
    }

    /**
     * 테마의 키값을 인덱스로 전환
     * @return -1 데이터가 없거나 찾을 수 없음
     */
    fun themeDataKeyToIndex(themeDataKey: String):Int {
        themeList?.let {
            for (i in 0 until it.size) {
                if(it[i].key == themeDataKey)
                    return i
            }
        }
        return -1
    }

    /**
     * 현재 테마의 키값을 반환
     */
    fun getCurrentThemeDataKey():String {
        themeList?.let {
            // Because shownIndex comes from the animated position, mid-animation this returns the
            // nearest theme rather than the target.
            return if(shownIndex > -1 && shownIndex < it.size) {
                it[shownIndex].key.orEmpty()
            } else ""
        }
        return ""
    }

    private val shownIndex:Int get() {
        return getSelectIndex(movePositionValue)
    }

    // rounds half to even
    private fun getSelectIndex(selectIndexValue:Float):Int {
        // For example, 2.5 becomes 2 and 3.5 becomes 4.
        return round(selectIndexValue).toInt()
    }

    private fun getImagePositionX(xIndex: Int):Float {
        val spacing = 50f
        // The item at movePositionValue is centred. For example, with a parent width of 1080 and a
        // content width of 900, item 0 at position 0 starts at x=90 and item 1 at x=1040. At
        // position 1, item 1 moves to x=90.
        return (parentWidth - contentWidth) * 0.5f + xIndex * (contentWidth + spacing) - movePositionValue * (contentWidth + spacing)
    }

    private fun lerp(a:Float, b:Float, t:Float):Float {
        return a + (b-a)*t
    }

    companion object {

        fun captureStoryViewToBitmap(view: View, fragment: BaseChatFragment, contentWidth:Int, contentHeight:Int, storyDataList: ArrayList<StoryData>, callback:((ArrayList<Bitmap>)->Unit)? = null) {
            // This overload begins with an empty output list.
            captureStoryViewToBitmap(view, fragment, contentWidth, contentHeight, storyDataList, ArrayList(), callback)
        }

        /**
         * 스토리 뷰를 비트맵으로 변환 함수
         * @param view 스토리뷰
         * @param fragment 스토리뷰에 세팅할 프레그먼트
         * @param contentWidth 비트맵으로 변환될 뷰의 너비
         * @param contentHeight 비트맵으로 변환될 뷰의 높이
         * @param storyDataList 비트맵으로 변환될 샘플 스토리데이터 리스트
         * @param out 변환된 비트맵리스트
         * @param callback 콜백
         */
        fun captureStoryViewToBitmap(view: View, fragment: BaseChatFragment, contentWidth:Int, contentHeight:Int, storyDataList: ArrayList<StoryData>, out:ArrayList<Bitmap> = ArrayList(), callback:((ArrayList<Bitmap>)->Unit)? = null) {
            // Each call removes one item from storyDataList, so the caller's list ends up empty.
            // Bitmaps are added in list order, and an empty list calls the callback at once.
            if(storyDataList.size > 0) {
                val storyData = storyDataList.removeAt(0)
                fragment.setStoryData(storyData)
                // Posting gives the view a frame to apply the new story data before it is drawn
                // into the bitmap.
                view.post {
                    val bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    view.draw(canvas)
                    out.add(bitmap)
                    captureStoryViewToBitmap(view, fragment, contentWidth, contentHeight, storyDataList, out, callback)
                }
            }
            else {
                callback?.invoke(out)
            }
        }
    }
}
