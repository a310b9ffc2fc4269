/*
 * Custom LinearLayout that inflates a row of five star images and a no-rating text into itself,
 * then shows one or the other through setRating. setRating turns a count into a pattern of full
 * and empty drawables and passes it to starChange, which applies the five drawables in order. The
 * companion constants are the only counts setRating acts on.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lannenia.mioxxo.R

class RatingStarsCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var imgStarOne: ImageView
    private var imgStarTwo: ImageView
    private var imgStarThree: ImageView
    private var imgStarFour: ImageView
    private var imgStarFive: ImageView
    private var llStarSection: LinearLayout
    private var textWithoutRating: TextView

    init {
        // The layout is attached to this view, so the seven lookups below search its children and
        // must all find their ids.
        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_rating_stars, this, true)
        imgStarOne = view.findViewById(R.id.imgStarOne)
        imgStarTwo = view.findViewById(R.id.imgStarTwo)
        imgStarThree = view.findViewById(R.id.imgStarThree)
        imgStarFour = view.findViewById(R.id.imgStarFour)
        imgStarFive = view.findViewById(R.id.imgStarFive)
        llStarSection = view.findViewById(R.id.llStarSection)
        textWithoutRating = view.findViewById(R.id.textWithoutRating)
    }

    /**
     * This method set review label or rating stars based on the rating
     * @param rating this parameter contain star rating to show
     */
    fun setRating(rating: Int) {
        // Any value other than 0 shows the star row. Values outside 1 to 5, such as 7 or -1, match
        // no branch, so the row becomes visible but keeps the drawables it already had.
        if (rating != NO_RATING) {
            llStarSection.visibility = View.VISIBLE
            textWithoutRating.visibility = View.GONE
            when (rating) {
                ONE_STAR_RATING -> {
                    // Each branch fills exactly that many stars from the left. For example,
                    // THREE_STAR_RATING gives full, full, full, empty, empty.
                    starChange(
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_empty,
                            R.drawable.ic_star_empty,
                            R.drawable.ic_star_empty,
                            R.drawable.ic_star_empty)
                }
                TWO_STAR_RATING -> {
                    starChange(
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_empty,
                            R.drawable.ic_star_empty,
                            R.drawable.ic_star_empty
                    )
                }
                THREE_STAR_RATING -> {
                    starChange(
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_empty,
                            R.drawable.ic_star_empty
                    )
                }
                FOUR_STAR_RATING -> {
                    starChange(
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_empty
                    )
                }
                FIVE_STAR_RATING -> {
                    starChange(
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full,
                            R.drawable.ic_star_full
                    )
                }
            }
        } else {
            // A rating of 0 hides the stars and shows the placeholder text. The star drawables are
            // left as they were, so a later non-zero rating always sets them again.
            llStarSection.visibility = View.GONE
            textWithoutRating.visibility = View.VISIBLE
        }
    }

    /**
     * This method set drawable passes as parameters into the stars rating
     * @param star1 First drawable
     * @param star2 Second drawable
     * @param star3 Third drawable
     * @param star4 Fourth drawable
     * @param star5 Fifth drawable
     */
    fun starChange(star1: Int, star2: Int, star3: Int, star4: Int, star5: Int) {
        // Drawables go left to right, with star1 on imgStarOne. This method is public, so callers
        // can set five resources directly without the visibility changes that setRating makes.
        imgStarOne.setImageResource(star1)
        imgStarTwo.setImageResource(star2)
        imgStarThree.setImageResource(star3)
        imgStarFour.setImageResource(star4)
        imgStarFive.setImageResource(star5)
    }

    /**
     * Rating values that setRating recognizes: 0 means no rating, and 1 to 5 show that many full
     * stars.
     */
    companion object {
        const val NO_RATING = 0
        const val ONE_STAR_RATING = 1
        const val TWO_STAR_RATING = 2
        const val THREE_STAR_RATING = 3
        const val FOUR_STAR_RATING = 4
        const val FIVE_STAR_RATING = 5
    }
}
