/*
 * Draws a punch card: circles numbered 1 to items in rows of columns, each painted with the
 * completed, current or next drawable according to currentPunch. Once construction is done, the
 * public setters rerun calculateSizes, which derives the row count and the desired pixel size and
 * requests layout, and then redraw. onMeasure turns the desired size into a measured one. onDraw
 * lays out either every row (expanded) or, when collapsed, one row or a two-row window around the
 * current punch, with partial rows peeking past the top and bottom edges.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import com.lannenia.mioxxo.R
import kotlin.math.floor

class PunchView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * These are row pitch multipliers: secondCaseRowSizeFactor serves both collapsed layouts,
     * expandedRowSizeFactor serves the expanded one, and firstCaseRowSizeFactor sets the extra
     * collapsed height and the single-row offset.
     */
    val secondCaseRowSizeFactor = 0.85
    val expandedRowSizeFactor = 1.25
    val firstCaseRowSizeFactor = 1.3
    private var columnExtraMargin: Int = getDp(5)

    /**
     * Must be above zero whenever calculateSizes runs, because items % columns throws
     * ArithmeticException on zero.
     */
    var columns = 0
        set(value) {
            field = value

            // Every setter follows this pattern: after the first calculateSizes, a change
            // recomputes sizes, requests layout and redraws, and calculateSizes sets the flag back
            // to true.
            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }
    private var lines = 0
    private var didInit = false
    /**
     * modulus is the size of the partial last row (0 when rows divide evenly), lastFullLine is the
     * count of full rows, and extraLines is 1 when a partial row exists.
     */
    private var modulus = 0
    private var lastFullLine = 0
    private var extraLines = 0
    private var VIEW_WIDTH = 0
    private var VIEW_HEIGHT = 0
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textBounds = Rect()
    var isCollapsed = false
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    var items = 0
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    var circleRadius = 0f
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    var completedPunchDrawable: Drawable? = null
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    var currentPunchDrawable: Drawable? = null
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    var nextPunchDrawable: Drawable? = null
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    /**
     * Numbers below it use completedPunchDrawable, it uses currentPunchDrawable, and higher ones
     * use nextPunchDrawable; it also picks the two-row window in collapsed mode.
     */
    var currentPunch = 0
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    @setparam:ColorInt
    var textColor = 0
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    @setparam:Dimension
    var textSize = 0f
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    var fontFamily: String = ""
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    var textStyle = 0
        set(value) {
            field = value

            if (didInit) {
                didInit = false
                calculateSizes()
                invalidate()
            }
        }

    /**
     * Only x matters, as the grid's left start, and drawItems overwrites it on each draw; y stays
     * 0 and anchors the upper peek row.
     */
    private val firstCrossPoint = Point(0, 0)

    /**
     * Setters called here see didInit false and only store values, so the final calculateSizes
     * call is the first to derive sizes.
     */
    init {
        textColor = ContextCompat.getColor(context, android.R.color.black)
        fontFamily = ""

        // Indexes into R.styleable.PunchView. Defaults are 24 items, 5 columns, radius 50,
        // currentPunch 16, collapsed true.
        val typedArray: TypedArray =
            context.theme.obtainStyledAttributes(
                attributeSet, R.styleable.PunchView, 0, 0
            )

        val items = typedArray.getInteger(R.styleable.PunchView_punchItems, 24)

        val columns = typedArray.getInteger(R.styleable.PunchView_punchColumns, 5)

        val circleRadius = typedArray.getDimension(R.styleable.PunchView_punchMarkRadius, 50f)

        var completePunch = typedArray.getDrawable(R.styleable.PunchView_punchCompleted)

        if (completePunch == null) {
            completePunch = ContextCompat.getDrawable(context, R.drawable.icon_punch_completed)
        }

        var currentPunch = typedArray.getDrawable(R.styleable.PunchView_punchCurrent)

        if (currentPunch == null) {
            currentPunch = ContextCompat.getDrawable(context, R.drawable.icon_punch_current)
        }

        var nextPunch = typedArray.getDrawable(R.styleable.PunchView_punchNext)

        if (nextPunch == null) {
            nextPunch = ContextCompat.getDrawable(context, R.drawable.icon_punch_next)
        }

        val currentPunchNumber = typedArray.getInt(R.styleable.PunchView_punchCurrentNumber, 16)

        val colorText = typedArray.getColor(R.styleable.PunchView_punchTextColor, ContextCompat.getColor(context, android.R.color.white))
        val sizeText = typedArray.getDimension(R.styleable.PunchView_punchTextSize, 30f)
        val fontFamilyText = typedArray.getString(R.styleable.PunchView_punchFont) ?: ""
        val styleText = typedArray.getInt(R.styleable.PunchView_punchTextStyle, Typeface.NORMAL)

        val isCollapsed = typedArray.getBoolean(R.styleable.PunchView_punchIsCollapsed, true)

        typedArray.recycle()

        this.columns = columns
        this.items = items
        this.circleRadius = circleRadius
        completedPunchDrawable = completePunch
        currentPunchDrawable = currentPunch
        nextPunchDrawable = nextPunch
        this.currentPunch = currentPunchNumber
        textColor = colorText
        textSize = sizeText
        fontFamily = fontFamilyText
        textStyle = styleText
        this.isCollapsed = isCollapsed

        textPaint.color = textColor
        textPaint.textSize = textSize

        if (fontFamilyText.isNotEmpty()) {
            textPaint.typeface = Typeface.create(fontFamilyText, textStyle)
        }

        calculateSizes()
    }

    private fun calculateSizes() {
        modulus = items % columns
        extraLines = if (modulus != 0) 1 else 0
        lastFullLine = floor(items.toDouble() / columns).toInt()
        lines = lastFullLine + extraLines

        // Collapsed mode shows one row when every item fits in it and two otherwise; drawItems
        // chooses the layout from this value.
        if (isCollapsed) {
            lines = if (items <= columns) {
                1
            } else {
                2
            }
        }

        if (isCollapsed) {
            VIEW_HEIGHT = circleRadius.toInt() * 3 * lines +
                    (circleRadius * firstCaseRowSizeFactor).toInt()
        } else {
            VIEW_HEIGHT = (circleRadius.toDouble() * 2.5).toInt() * lines
        }
        VIEW_WIDTH = circleRadius.toInt() * 4 * columns
        firstCrossPoint.set(circleRadius.toInt() * 2, 0)

        textPaint.color = textColor
        textPaint.textSize = textSize
        textPaint.typeface = if (fontFamily.isNotEmpty()) Typeface.create(fontFamily, textStyle)
        else Typeface.defaultFromStyle(textStyle)

        // Later setter calls may now recompute, and requestLayout makes onMeasure read the new
        // VIEW_WIDTH and VIEW_HEIGHT.
        didInit = true
        requestLayout()
    }

    private fun calculateTextPosition(text: String) {
        textPaint.getTextBounds(text, 0, text.length, textBounds)
    }

    /**
     * A null drawable draws nothing. Text is skipped for completedPunchDrawable, including when
     * that same object also serves as the current or next drawable, and textBounds must already be
     * measured for the text.
     */
    private fun drawCircle(
        canvas: Canvas, drawable: Drawable?, x0: Int, y0: Int, x1: Int, y1: Int, text: String
    ) {
        drawable?.apply {
            setBounds(x0, y0, x1, y1)
            draw(canvas)

            // Completed punches show no number
            if (this != completedPunchDrawable) {
                // Subtracting the text bounds center from the box center centers the glyphs
                // themselves, not their baseline, in the circle.
                drawText(
                    canvas, text,
                    bounds.exactCenterX() - textBounds.centerX(),
                    bounds.exactCenterY() - textBounds.centerY(),
                    textPaint
                )
            }
        }
    }

    private fun drawExpandedCase(canvas: Canvas, length: Int, height: Float, heightExtra: Float) {
        var item = 1
        for (i in 0 until lines) {
            val row = i + 1
            // This works out to about 2.5r per row, which matches the expanded VIEW_HEIGHT: with
            // radius 50, row 1 gives y0 125 and a box from 13 to 113.
            val y0 =
                (height.toInt() * row * expandedRowSizeFactor - row * expandedRowSizeFactor * circleRadius)

            for (j in 0 until columns) {
                val x0 = firstCrossPoint.x + j * length

                if (j <= columns) {
                    if (item > items) break
                    val drawable = getDrawableFor(item)
                    calculateTextPosition(item.toString())

                    // Only the partial last row is shifted, by half the width of the missing
                    // columns, which centers it; 24 items in 5 columns shift that row by length/2.
                    val extraMovement =
                        if (i > lastFullLine - 1) ((columns - modulus) * length / 2) else 0
                    drawCircle(
                        canvas, drawable,
                        (x0 - circleRadius.toInt()) + extraMovement,
                        (y0.toInt() - (circleRadius * 2.25).toInt()),
                        (x0 + circleRadius.toInt()) + extraMovement,
                        (y0.toInt() - (circleRadius * 0.25).toInt()),
                        item.toString()
                    )

                    item++
                }
            }
        }
    }

    private fun drawFirstCollapsedCase(
        canvas: Canvas, length: Int, height: Float, heightExtra: Float
    ) {
        var item = 1
        for (i in 0 until lines) {
            val row = i + 1
            val y0 =
                height.toInt() * row * secondCaseRowSizeFactor + heightExtra / 2 / 2 - circleRadius / firstCaseRowSizeFactor

            for (j in 0 until columns) {
                val x0 = firstCrossPoint.x + j * length + columnExtraMargin

                if (item > items) break
                if (j <= columns) {
                    val drawable = getDrawableFor(item)
                    calculateTextPosition(item.toString())

                    // Centers a short single row: 3 items in 5 columns have modulus 3 and shift by
                    // 2 * length / 2, one column step, while a full row does not move.
                    val extraMovement = if (items < columns) ((columns - modulus) * length / 2) else 0
                    drawCircle(
                        canvas,
                        drawable,
                        (x0 - circleRadius.toInt() + extraMovement),
                        (y0.toInt() - circleRadius.toInt()),
                        (x0 + circleRadius.toInt()) + extraMovement,
                        (y0.toInt() + circleRadius.toInt()),
                        item.toString()
                    )

                    item++
                }
            }
        }
    }

    /**
     * Spacing comes from the measured width, not VIEW_WIDTH, so the grid fits whatever size the
     * parent gave: width 1000, 5 columns and a margin of 10 give length 176 and widthExtra 1000 -
     * 880 + 20 = 140.
     */
    private fun drawItems(canvas: Canvas) {
        val length = (width / (columns + 1)) + columnExtraMargin
        val height = 3 * circleRadius
        val widthExtra = (width - ((columns) * length)) + (columnExtraMargin * 2)
        val heightExtra = this.height.toFloat() - (lines * height)

        firstCrossPoint.x = widthExtra

        if (isCollapsed) {
            when (lines) {
                1 -> {
                    drawFirstCollapsedCase(canvas, length, height, heightExtra)
                }
                2 -> {
                    drawSecondCollapsedCase(canvas, length, height, heightExtra)
                }
            }
        } else {
            drawExpandedCase(canvas, length, height, heightExtra)
        }
    }

    /**
     * Draws a two-row window that starts at the first item of the current punch's row, plus peek
     * rows: completed circles past the top edge when rows lie above, and next circles past the
     * bottom edge for the items below.
     */
    private fun drawSecondCollapsedCase(
        canvas: Canvas, length: Int, height: Float, heightExtra: Float
    ) {
        // Moves back to the multiple of columns just before currentPunch's row: 16 with 5 columns
        // gives 15, while 15 gives 10 because an exact multiple ends the row before it.
        var startIndex = currentPunch - (currentPunch % columns) - if ((currentPunch % columns == 0)) columns else 0
        // The value here is always a multiple of columns, so this always adds 1 and gives that
        // row's first item: 16 or 11 in those examples.
        if ((startIndex%columns)==0){
            startIndex += 1
        }
        // Past the end, the window goes back two rows; when fewer than columns items follow, it
        // goes back one row so both rows are filled. With 24 items and currentPunch 23, 21 becomes
        // 16, showing 16 to 24.
        if (startIndex > items){
            startIndex -= (columns*2)
        }else{
            if (items - startIndex < columns){
                startIndex -= columns
            }
        }
        // currentPunch 0 arrives here as -4 and is clamped to 1.
        if (startIndex<1){
            startIndex = 1
        }
        var item = startIndex
        for (i in 0 until lines) {

            // item is now the first number of the second row, so a value above 2 * columns means
            // at least one row lies above the window.
            if (i > 0 && item > (columns * 2)) {
                drawHalfUpperLine(canvas)
            }

            if (i > 0) {
                // Passes the last number of the second row, so the bottom peek row covers the
                // items after the window.
                drawHalfBottomLine(canvas, item-1 + columns)
            }

            // True when the second row holds fewer than columns items: with 24 items, 5 columns
            // and a row starting at 21, 3 < 4 gives a shift of length/2.
            val needsToMoveRight = i == 1 && (items - item) < columns-1
            val row = i + 1
            val y0 =
                height.toInt() * row * secondCaseRowSizeFactor + heightExtra / 2 / 2 - circleRadius / 2

            for (j in 0 until columns) {
                val x0 = firstCrossPoint.x + j * length + columnExtraMargin

                if (item > items) break
                if (j <= columns) {
                    val drawable = getDrawableFor(item)
                    calculateTextPosition(item.toString())

                    val extraMovement =
                        if (needsToMoveRight) ((columns - modulus) * length / 2) else 0
                    drawCircle(
                        canvas,
                        drawable,
                        (x0 - circleRadius.toInt() + extraMovement),
                        (y0.toInt() - circleRadius.toInt()),
                        (x0 + circleRadius.toInt() + extraMovement),
                        (y0.toInt() + circleRadius.toInt()),
                        item.toString()
                    )

                    item++
                }
            }
        }
    }

    private fun drawText(canvas: Canvas, string: String, x: Float, y: Float, paint: Paint) {
        canvas.drawText(string, x, y, paint)
    }

    private fun getDrawableFor(currentItem: Int): Drawable? {
        return when {
            currentItem < currentPunch -> completedPunchDrawable
            currentItem == currentPunch -> currentPunchDrawable
            else -> nextPunchDrawable
        }
    }

    /**
     * Draws a full row of completed circles centered r/4 above the top edge, so only their lower
     * part falls inside the view.
     */
    private fun drawHalfUpperLine(canvas: Canvas) {
        val drawable = completedPunchDrawable
        val length = (width / (columns + 1)) + columnExtraMargin
        val height = (circleRadius / 4)

        for ( j in 0 until columns) {
            val x0 = firstCrossPoint.x + j * length + columnExtraMargin
            val y0 =  firstCrossPoint.y

            drawCircle(
                canvas,
                drawable,
                (x0 - circleRadius.toInt()),
                (y0 - height.toInt() - circleRadius.toInt()),
                (x0 + circleRadius.toInt()),
                (y0 - height.toInt() + circleRadius.toInt()),
                ""
            )
        }
    }

    /**
     * Draws next circles centered r/4 below the bottom edge, one per item after startIndex and at
     * most columns of them, and none when startIndex is at or past items.
     */
    private fun drawHalfBottomLine(canvas: Canvas, startIndex:Int) {
        val drawable = nextPunchDrawable
        val length = (width / (columns + 1)) + columnExtraMargin
        val height = (circleRadius /4)

        var currentItem = items

        // When fewer than columns items remain, the row is centered by half the missing width: 24
        // items and startIndex 20 leave 4 circles, shifted by length/2.
        val missings = if ((currentItem-startIndex)>=columns) 0 else (currentItem-startIndex)%columns
        val extraMovement = if (missings==0) 0 else length*(columns - missings)

        for(j in 0 until columns){
                if (j>=currentItem-startIndex) {
                break
            }
            val x0 = firstCrossPoint.x + j * length + columnExtraMargin

            drawCircle(
                canvas,
                drawable,
                (x0 - circleRadius.toInt()+extraMovement/2),
                this.height + height.toInt() - circleRadius.toInt()  ,
                (x0 + circleRadius.toInt()+extraMovement/2),
                this.height + height.toInt() + circleRadius.toInt(),
                ""
            )

        }

    }




    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawItems(canvas)
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the desired size at the parent's size, and
     * UNSPECIFIED keeps the desired size; a desired 1000 under AT_MOST 720 gives 720.
     */
    private fun measureDimension(dimension: Int, measureSpec: Int) = run {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        var dimension = dimension

        if (specMode == MeasureSpec.EXACTLY) {
            dimension = specSize
        } else if (specMode == MeasureSpec.AT_MOST) {
            dimension = Math.min(dimension, specSize)
        }

        dimension
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = suggestedMinimumWidth + paddingLeft + paddingRight + VIEW_WIDTH
        val desiredHeight = suggestedMinimumHeight + paddingTop + paddingBottom + VIEW_HEIGHT

        val width = measureDimension(desiredWidth, widthMeasureSpec)
        val height = measureDimension(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }


}
