/*
 * Pager adapter that builds one CouponImageFragment per image URL and gives each the shared zoom
 * listener. Fragments can be destroyed and rebuilt, calling getItem again.
 */
package com.lannenia.mioxxo.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.coupon.ui.CouponImageFragment

class MiOxxoImageGalleryAdapter(fragmentManager: FragmentManager, val images: List<String>, val zoomListener: CouponImageFragment.ZoomListener?) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val url = images[position]
        // The cast throws ClassCastException if newInstance returns another fragment type.
        return (CouponImageFragment.newInstance(url, "") as CouponImageFragment).apply {
            setZoomListener(zoomListener)
        }
    }

    override fun getCount() = images.size

}
