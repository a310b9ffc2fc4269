/*
 * Routes into the promotions area according to boolean flags in the launch intent. The possible
 * targets are the category grid, the promotions of one parcelled category, or one promotion's
 * detail given by id or by a serialized object. The flags are checked in that order, so the first
 * one set wins, and each route hands off to the injected navigator. A route whose data is missing
 * finishes the activity. The activity also passes a successful login result to the dashboard view
 * model.
 */
package com.lannenia.mioxxo.ui.in_store.promotions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.eldevex.oxxo_core.in_store.Promotion
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionCategories
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.promotions.navigation.PromotionNavigator
import tracking.ScreenTrackable
import app.viewmodel.DashboardViewModel

class PromotionsCategoriesActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var promotionCategoriesNavigator: PromotionNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewCache: Map<Int, View>

    init {
        viewCache = LinkedHashMap()
    }

    /**
     * The view model is created on first use, which here happens only in onActivityResult, so
     * viewModelFactory must be injected by then. The provider returns the same instance for this
     * activity across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[DashboardViewModel::class.java]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 11 with RESULT_OK is treated as a successful login. Any other result,
        // including a cancel, leaves the login state untouched.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            viewModel.onLoginStateChanged(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_categories)
        val goToCategoriesGrid = intent.getBooleanExtra("GO_TO_CATEGORIES_GRID", false)
        val goToPromotionsByCategory = intent.getBooleanExtra("GO_TO_PROMOTIONS_BY_CATEGORIES", false)
        val goToPromotionDetail = intent.getBooleanExtra("GO_TO_PROMOTION_DETAIL", false)
        // When none of the three flags is set, no branch runs, and the activity neither navigates
        // nor finishes.
        if (goToCategoriesGrid) {
            promotionCategoriesNavigator.openPromotionCategories()
        } else if (goToPromotionsByCategory) {
            val promotionCategory = intent.getParcelableExtra<PromotionCategories>("PROMOTIONS_CATEGORY_ID")
            // A missing category extra gives null, and the activity closes instead of navigating.
            if (promotionCategory != null) {
                promotionCategoriesNavigator.openPromotionsByCategory(promotionCategory, false)
            } else {
                finish()
            }
        } else if (goToPromotionDetail) {
            val showPromoDetail = intent.getSerializableExtra("SHOW_PROMO_DETAIL")
            val showPromoDetailId = intent.getStringExtra("SHOW_PROMO_ID")
            // An id wins over a full promotion object when both are sent. Each route needs both
            // the key and a non-null value.
            if (intent.hasExtra("SHOW_PROMO_ID") && showPromoDetailId != null) {
                promotionCategoriesNavigator.openPromotionDetailById(showPromoDetailId)
            } else if (intent.hasExtra("SHOW_PROMO_DETAIL") && showPromoDetail != null) {
                // The cast requires the serialized extra to be a Promotion; any other type throws
                // ClassCastException here.
                promotionCategoriesNavigator.openPromotionDetail(showPromoDetail as Promotion)
            } else {
                finish()
            }
        }
    }

}
