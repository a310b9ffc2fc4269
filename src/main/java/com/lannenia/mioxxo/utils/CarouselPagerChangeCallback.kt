/*
 * Forwards each ViewPager2 page selection's position to the supplied listener, after the default
 * callback handling.
 */
package com.lannenia.mioxxo.utils

import androidx.viewpager2.widget.ViewPager2

class CarouselPagerChangeCallback(private val listener:((Int) -> Unit)) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        listener(position)
    }
}
