/*
 * Runs a three-page onboarding screen built from three ViewPagers: a main image pager, a nested
 * animation pager and a text pager, each fed three fragments through SlidePagerAdapter. The
 * activity listens to the main pager and, on each page selection, moves the other two pagers and
 * the tab dots to the same index and swaps Skip for OK on the last page. onCreate must call
 * initViews before updateButtons can run, because the button logic reads the pager adapter's
 * count. Opening the screen stores a seen flag in shared preferences, and either button can close
 * it.
 */
package com.lannenia.mioxxo.ui.slide_onboarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import com.google.android.material.tabs.TabLayout
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.SyncScrollOnTouchListener
import transformers.DepthPageTransformer
import transformers.ParallaxPageTransformer
import adapters.SlidePagerAdapter
import ui.slider.ImageSlideFragment
import ui.slider.OnboardingAnimationSlide1Fragment
import ui.slider.OnboardingAnimationSlide2Fragment
import ui.slider.OnboardingImageSlide1Fragment
import ui.slider.OnboardingImageSlide2Fragment
import ui.slider.OnboardingImageSlide3Fragment
import ui.slider.VerticalSliderFragment

/**
 * Acts as its own page-change listener, so one handler keeps the nested pager, the text pager, the
 * dots and the buttons in step with the main pager.
 */
class PunchcardNewFeatureOnboardingActivity : AppCompatActivity(),
    ViewPager.OnPageChangeListener {
    lateinit var pager: ViewPager

    fun createImageFragments(): List<Fragment> {
        //create fragments to be used as sliding pages
        return mutableListOf<Fragment>(
            OnboardingImageSlide1Fragment(),
            OnboardingImageSlide2Fragment(),
            OnboardingImageSlide3Fragment()
        ).toList()
    }

    /**
     * The third entry is an image slide rather than an animation, so this list still has three
     * pages and matches the main pager index for index.
     */
    fun createAnimationFragments(): List<Fragment> {
        return mutableListOf<Fragment>(
            OnboardingAnimationSlide1Fragment(),
            OnboardingAnimationSlide2Fragment(),
            ImageSlideFragment(),
        ).toList()
    }
    //create text for slide transition

    fun createTextFragments(): List<Fragment> {
        val slide1 = getString(R.string.onboarding_newFeature_textSlide01)
        val slide2 = getString(R.string.onboarding_newFeature_textSlide02)
        val slide3 = getString(R.string.onboarding_newFeature_textSlide03)

        // Each slide gets its text as the first argument and an empty second argument; three
        // entries keep this pager the same length as the others.
        return mutableListOf<Fragment>(
            VerticalSliderFragment(slide1, ""),
            VerticalSliderFragment(slide2, ""),
            VerticalSliderFragment(slide3, ""),
        ).toList()
    }

    /**
     * Moves the dots and the main pager to n; when n differs from the current page, the pager
     * change also fires onPageSelected, which syncs the other pagers.
     */
    fun scrollToPage(n: Int) {
        findViewById<TabLayout>(ViewIds.tabDots).setScrollPosition(n, 0f, true)
        findViewById<ViewPager>(ViewIds.viewPager).currentItem = n
    }

    /**
     * Resets to Skip shown and OK hidden, then flips them only on the last index, which is 2 with
     * three pages. The !! throws if the pager has no adapter, so this runs only after initViews.
     */
    fun updateButtons() {
        findViewById<TextView>(ViewIds.btnSkip).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.btnOK).visibility = View.GONE

        val currentItem = findViewById<ViewPager>(ViewIds.viewPager).currentItem
        val pagerCount = findViewById<ViewPager>(ViewIds.viewPager).adapter!!.count
        if (currentItem == pagerCount - 1) {
            findViewById<TextView>(ViewIds.btnSkip).visibility = View.GONE
            findViewById<TextView>(ViewIds.btnOK).visibility = View.VISIBLE
        }
    }

    fun initViews() {
        val pagerAdapter = SlidePagerAdapter(supportFragmentManager, createImageFragments())
        val pagerAdapterAnimations =
            SlidePagerAdapter(supportFragmentManager, createAnimationFragments())
        val pagerAdapterText = SlidePagerAdapter(supportFragmentManager, createTextFragments())
        pager = findViewById(R.id.viewPager)
        val ll = findViewById<TabLayout>(ViewIds.tabDots)
        // The three dot tabs are added by hand and must match the three pages in each adapter, or
        // the dots and the pages drift apart.
        ll.addTab(ll.newTab().setText(""))
        ll.addTab(ll.newTab().setText(""))
        ll.addTab(ll.newTab().setText(""))
        pager.adapter = pagerAdapter
        val nestedPager = findViewById<ViewPager>(ViewIds.inner_viewpager)
        nestedPager.adapter = pagerAdapterAnimations

        val textPager = findViewById<ViewPager>(ViewIds.viewPagerText)
        textPager.adapter = pagerAdapterText

        pager.setPageTransformer(true, ParallaxPageTransformer())
        textPager.setPageTransformer(true, DepthPageTransformer())

        updateButtons()


        // Touches on the main pager go to a listener built with the nested and text pagers, while
        // onPageSelected settles their final index.
        pager.setOnTouchListener(SyncScrollOnTouchListener(nestedPager, textPager))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punchcard_new_feature_onboarding)

        findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(this)
        initViews()
        val sp = SharedPrefsHelper
        // The flag is written as soon as the screen is created, so it is stored whether the user
        // reads every page or skips.
        sp.putPreference(sp.getSharedPreferences(this), "ONBOARDING_ZALLAVEX_NEW_FEATURE_SEEN", true)
        //add listeners to buttons
        findViewById<TextView>(ViewIds.btnSkip).setOnClickListener {
            //react to click on skip button
            finish()
        }
        findViewById<TextView>(ViewIds.btnOK).setOnClickListener {
            //react to click on next button
            val nextItem = findViewById<ViewPager>(ViewIds.viewPager).currentItem + 1
            scrollToPage(nextItem)
            updateButtons()

            val pagerCount = findViewById<ViewPager>(ViewIds.viewPager).adapter!!.count
            // OK is visible only on the last page, so there nextItem equals the count, for example
            // 3 with three pages, and the activity finishes.
            if (nextItem == pagerCount) {
                finish()
            }
        }

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Smooth-scrolls the nested and text pagers to the same index so that all three pagers
        // show matching content.
        findViewById<ViewPager>(ViewIds.inner_viewpager).setCurrentItem(position, true)
        findViewById<ViewPager>(ViewIds.viewPagerText).setCurrentItem(position, true)

        updateButtons()
        //pass position to tab layout
        findViewById<TabLayout>(ViewIds.tabDots).setScrollPosition(position, 0f, true)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
