/*
 * Runs the onboarding screen for new users. onCreate registers listeners and observers, then
 * requests the dashboard. Any dashboard result (server error, client error or success) calls
 * initViews. initViews either builds the slide pagers straight away or first requests migration
 * data. A migration error falls back to the pagers, and a migration success shows a migration
 * prompt or an error view with retry. Once built, the main viewPager drives inner_viewpager,
 * viewPagerText, the tab dots and the Skip/OK buttons. Leaving through goToMainScreen records the
 * first-time-open flag and replaces the task with MainActivity.
 */
package com.lannenia.mioxxo.ui.slide_onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import com.lannenia.mioxxo.utils.SyncScrollOnTouchListener
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.visible
import errors.ApiError

import app.di.factory.ParticipationViewModel
import app.analytics3.EventTracker
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import app.viewmodel.DashboardViewModel2

import adapters.SlidePagerAdapter

import transformers.DepthPageTransformer

import ui.slider.CashSlideFragment
import ui.slider.ImageSlideFragment
import ui.slider.MigrationSlideFragment
import ui.slider.FinalSlideFragment
import ui.slider.CardSlideFragment
import ui.slider.OnboardingImageSlide3Fragment
import ui.slider.VerticalSliderFragment
import ui.slider.PunchcardSlideFragment
import ui.slider.TutorialSlideFragment

import com.bumptech.glide.Glide

import intents.IntentFactory

import tracking.ScreenTrackable

import javax.inject.Inject

class PunchcardNewUserOnboardingActivity : AppCompatActivity(), ScreenTrackable, ViewPager.OnPageChangeListener {

    /**
     * Read lazily by viewModel and directly in onCreate, so it must be injected before onCreate
     * reaches those lines.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Its isDeliveryAvailable and isParcelAvailable flags choose between migration and slides, and
     * decide which three fragments each slide list holds.
     */
    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Built on first access, which happens in observeViewModels during onCreate, so the factory
     * has to be set by then.
     */
    private val viewModel: DashboardViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel2::class.java)
    }

    /**
     * Assigned only in setupViewPagers; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPager: androidx.viewpager.widget.ViewPager

    /**
     * Used only by markFirstTimeOpen to register the device on the first exit to the main screen.
     */
    lateinit var onBoardingViewModel: ParticipationViewModel

    /**
     * Runs once the dashboard request reports any outcome. Users with delivery or parcels go
     * straight to the slides. Others see the migration image while the migration request runs, and
     * handleUiModel then shows the prompt or falls back to the slides.
     */
    fun initViews() {

        //The user has parcels or pickup
        if (session.isDeliveryAvailable || session.isParcelAvailable) {
            setupViewPagers()
        } else {
            findViewById<ImageView>(R.id.imgVwMigration).visibility = View.VISIBLE
            viewModel.requestMigration()
        }
    }


    /**
     * The observers are attached before requestDashboard is called, so the result reaches
     * handleNavigationEvent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_punchcard_onboarding)


        onBoardingViewModel =
            ViewModelProviders.of(this, viewModelFactory)[ParticipationViewModel::class.java]



        // The activity is the page listener of the main pager, so every page change passes through
        // onPageSelected.
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).addOnPageChangeListener(
            this
        )
        findViewById<TextView>(R.id.btnSkip).setOnClickListener(::onSkipClicked)
        findViewById<TextView>(R.id.btnOK).setOnClickListener(::onOkClicked)

        observeViewModels()
        viewModel.requestDashboard()
    }


    /**
     * Skipping takes the same exit as finishing, so the first-time flag is still written.
     */
    private fun onSkipClicked(view: View) {
        goToMainScreen()
    }

    /**
     * updateNavigationButtons shows OK only on the last page, so current+1 normally equals the
     * page count. Example: three pages, current index 2, itemIndex 3 equals count 3, which
     * finishes onboarding and sends the completion event.
     */
    private fun onOkClicked(view: View) {
        val itemIndex = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem + 1
        selectPage(itemIndex)
        updateNavigationButtons()
        // The !! assumes setupViewPagers already set the adapter; without it this throws
        // NullPointerException.
        val itemCount = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter?.count!!
        if (itemIndex == itemCount) {
            goToMainScreen()
            oxxolytics.event(
                "fb_mobile_tutorial_completion"
            ).sendFacebook()
        }
    }


    /**
     * Each branch gives three pages, matching the three tab dots; these go in the main viewPager.
     */
    fun buildMigrationFragments(): List<androidx.fragment.app.Fragment> {
        val tempFragmentsList = mutableListOf<androidx.fragment.app.Fragment>()
        if (session.isDeliveryAvailable) {
            tempFragmentsList.apply {
                add(OnboardingImageSlide3Fragment())
                add(CardSlideFragment())
                add(MigrationSlideFragment())
            }
        } else {
            tempFragmentsList.apply {
                add(OnboardingImageSlide3Fragment())
                add(MigrationSlideFragment())
                add(FinalSlideFragment())
            }
        }
        return tempFragmentsList.toList()
    }

    /**
     * Always three fragments, shown in inner_viewpager at the same index as the main pager's page.
     */
    fun buildOnboardingFragments(): List<androidx.fragment.app.Fragment> {
        val tempFragmentsList = mutableListOf<androidx.fragment.app.Fragment>()
        if (session.isDeliveryAvailable) {
            tempFragmentsList.apply {
                add(ImageSlideFragment())
                add(PunchcardSlideFragment())
                add(TutorialSlideFragment())
            }
        } else {
            tempFragmentsList.apply {
                add(ImageSlideFragment())
                add(TutorialSlideFragment())
                add(CashSlideFragment())
            }
        }
        return tempFragmentsList.toList()
    }

    /**
     * Three caption pages for viewPagerText, in the same index order as the other two lists. Only
     * the delivery branch's second page carries the note subtitle.
     */
    fun buildTextSlides(): List<androidx.fragment.app.Fragment> {

        val tempFragmentsList = mutableListOf<androidx.fragment.app.Fragment>()
        if (session.isDeliveryAvailable) {
            tempFragmentsList.apply {
                add(
                    VerticalSliderFragment(
                        getString(R.string.onboarding_newUser_textSlide03),
                        subtitle = ""
                    )
                )
                add(
                    VerticalSliderFragment(
                        getString(R.string.onboarding_newUser_textSlide02),
                        subtitle = getString(R.string.onboarding_newUser_textNote)

                    )
                )
                add(
                    VerticalSliderFragment(
                        getString(R.string.onboarding_newUser_textSlide04),
                        subtitle = ""
                    )
                )
            }
        } else {
            tempFragmentsList.apply {
                add(
                    VerticalSliderFragment(
                        getString(R.string.onboarding_newUser_textSlide03),
                        ""
                    )
                )
                add(
                    VerticalSliderFragment(
                        getString(R.string.onboarding_newUser_textSlide04),
                        ""
                    )
                )

                add(
                    VerticalSliderFragment(
                        getString(R.string.onboarding_newUser_textSlide01),
                        ""
                    )
                )
            }
        }
        return tempFragmentsList.toList()
    }


    /**
     * Reached from initViews or as the fallback when migration fails. It hides the migration image
     * and progress bar and shows the main content before wiring the pagers.
     */
    fun setupViewPagers() {
        findViewById<ImageView>(R.id.imgVwMigration).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pgNewUserOnboarding).gone()
        findViewById<LinearLayout>(R.id.layoutMainConentNewUserOnboarding).visible()

        val migrationSliderAdapter = SlidePagerAdapter(supportFragmentManager, buildMigrationFragments())
        val sliderAdapter = SlidePagerAdapter(supportFragmentManager, buildOnboardingFragments())
        val textSliderAdapter = SlidePagerAdapter(supportFragmentManager, buildTextSlides())
        

        mPager = findViewById(R.id.viewPager)

        // One dot per page; the three tabs match the three fragments that each builder returns.
        findViewById<TabLayout>(R.id.tabDots).apply {
            addTab(newTab().setText(""))
            addTab(newTab().setText(""))
            addTab(newTab().setText(""))
        }

        mPager.adapter = migrationSliderAdapter
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPagerText).adapter = textSliderAdapter
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPagerText).setPageTransformer(true, DepthPageTransformer())
        // Must come after the main adapter is set, because it reads the adapter's count.
        updateNavigationButtons()

        var inner_viewpager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.inner_viewpager)
        var viewPagerText = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPagerText)
        inner_viewpager.adapter = sliderAdapter

        // Only the main pager takes the user's touches, and the listener is given the other two
        // pagers.
        mPager.setOnTouchListener(SyncScrollOnTouchListener(inner_viewpager, viewPagerText))
    }

    /**
     * finishAffinity closes this activity and those below it in the task. CLEAR_TASK together with
     * NEW_TASK starts MainActivity as the root of a fresh task, so Back does not return to
     * onboarding.
     */
    fun goToMainScreen() {
        markFirstTimeOpen()
        finishAffinity()
        startActivity(IntentFactory.createIntent(this, MainActivity::class.java, arrayOf()).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Setting currentItem to a different page triggers onPageSelected, which moves the other two
     * pagers.
     */
    fun selectPage(pageIndex: Int) {
        findViewById<TabLayout>(R.id.tabDots).setScrollPosition(pageIndex, 0f, true)
        findViewById<ViewPager>(R.id.viewPager).currentItem = pageIndex
    }

    /**
     * The stored flag defaults to false, so the first call registers the device and stores true.
     * Later calls do nothing.
     */
    fun markFirstTimeOpen() {
        val sharedPreferences = SharedPrefsHelper.getSharedPreferences(applicationContext)
        val isFirstTimeOpen = sharedPreferences.getBoolean("OXXO_FIRST_TIME_OPEN", false)
        if (isFirstTimeOpen.not()) {
            onBoardingViewModel.registerDevice()
            SharedPrefsHelper.putPreference(
                sharedPreferences,
                "OXXO_FIRST_TIME_OPEN",
                true
            )
        }
    }

    /**
     * Both observers are bound to this activity's lifecycle, so they stop with it.
     */
    fun observeViewModels() {


        viewModel.uiStateLiveData.observe(this, ::handleNavigationEvent)
        viewModel.getMigrationLiveData().observe(this, ::handleUiModel)

    }

    /**
     * The error flags are only checked, not consumed, and any outcome leads to initViews; the
     * dashboard data itself is not read here.
     */
    private fun handleNavigationEvent(uiState: DashboardViewModel2.DashboardScreenUiModel?) {
        uiState?.run {
            if (showServerError?.consumed == false) {
                initViews()
            }
            if (showClientError?.consumed == false) {
                initViews()
            }
            if (showSuccess != null) {
                initViews()
            }
        }
    }

    /**
     * A migration error still lets the user through by building the ordinary slides.
     */
    private fun handleUiModel(uiState: UiModel<ApiError, MigrationModelResponse>?) {
        uiState?.run {
            if (showServerError?.consumed == false) {
                setupViewPagers()
            }
            if (showClientError?.consumed == false) {
                setupViewPagers()
            }
            if (showSuccess != null) {
                // Consuming the success event means a later delivery of the same state finds it
                // already handled and does not rebuild the views.
                val migrationSuccess = showSuccess?.consume()
                migrationSuccess?.let { migrationModelResponse ->
                    findViewById<ProgressBar>(R.id.pgNewUserOnboarding).gone()
                    findViewById<TextView>(R.id.btnMigration).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgVwMigration).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clBackgroundGradient).visibility = View.VISIBLE
                    // Hides the pager navigation and the error view, and shows the migration
                    // button, image and gradient on the primary colour.
                    findViewById<ConstraintLayout>(R.id.clPunchcardOnboarding).setBackgroundColor(ContextCompat.getColor(this@PunchcardNewUserOnboardingActivity, R.color.colorPrimary))
                    findViewById<TextView>(R.id.btnOK).visibility = View.GONE
                    findViewById<TextView>(R.id.btnSkip).visibility = View.GONE
                    findViewById<View>(R.id.onboardingErrorView).visibility = View.GONE
                    // Null data flips to the error layout on a white background with a retry
                    // button. The return leaves handleUiModel, so the image load and button
                    // listener below are skipped.
                    migrationModelResponse.data
                        ?: run {
                            //something went wrong with the service, display an error
                            findViewById<TextView>(R.id.errorMessage).run {
                                text =
                                    getString(R.string.serverError_general_serverUnavailable)
                            }
                            findViewById<ConstraintLayout>(R.id.clPunchcardOnboarding).setBackgroundColor(ContextCompat.getColor(this@PunchcardNewUserOnboardingActivity, R.color.white))
                            findViewById<ImageView>(R.id.imgVwMigration).visibility = View.GONE
                            findViewById<TextView>(R.id.btnMigration).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.clBackgroundGradient).visibility = View.GONE
                            findViewById<View>(R.id.onboardingErrorView).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.errorRetryButton).setOnClickListener(this@PunchcardNewUserOnboardingActivity::onRetryClicked)
                            return
                        }
                    val migrationModel = migrationModelResponse.data
                    migrationModel?.run {
                        // The image is loaded only when the response carries one; otherwise the
                        // image view keeps whatever it already shows.
                        image_migration?.also {
                            Glide.with(this@PunchcardNewUserOnboardingActivity)
                                .load(it).into(findViewById<ImageView>(R.id.imgVwMigration))
                        }
                    }
                    findViewById<TextView>(R.id.btnMigration).setOnClickListener { view ->
                        openMigrationUrl(migrationModelResponse, view)
                    }
                }
            }
        }
    }

    /**
     * Sends the migration request again; the result comes back through handleUiModel.
     */
    private fun onRetryClicked(view: View) {
        viewModel.requestMigration()
    }

    /**
     * Does nothing when the data or its URL is null. Otherwise opens the URL with an ACTION_VIEW
     * intent through openAnyUrlControlledException.
     */
    private fun openMigrationUrl(migrationModelResponse: MigrationModelResponse, view: View) {
        migrationModelResponse.data?.url_migration?.let {
            openAnyUrlControlledException(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(it)
                )
            )
        }
    }

    /**
     * Resets to Skip shown and OK hidden, then swaps them on the last page. Example: count 3,
     * index 2 equals 3 − 1, so OK appears.
     */
    fun updateNavigationButtons() {
        findViewById<TextView>(R.id.btnSkip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnOK).visibility = View.GONE
        val selectedPageIndex = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem
        val totalItems = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter?.count!!

        if (selectedPageIndex == totalItems - 1) {
            findViewById<TextView>(R.id.btnSkip).visibility = View.GONE
            findViewById<TextView>(R.id.btnOK).visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Keeps the inner pager, the text pager, the buttons and the dots on the same index as the
     * main pager, with animated scrolling.
     */
    override fun onPageSelected(position: Int) {
        findViewById<ViewPager>(R.id.inner_viewpager).setCurrentItem(position, true)
        findViewById<ViewPager>(R.id.viewPagerText).setCurrentItem(position, true)

        updateNavigationButtons()
        findViewById<TabLayout>(R.id.tabDots).setScrollPosition(position, 0f, true)
    }
}
