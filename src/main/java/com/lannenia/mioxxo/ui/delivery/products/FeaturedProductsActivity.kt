/*
 * Opens a product or coverage screen chosen from intent extras, keeping the coverage selection in
 * a CoverageViewModel. onCreate first stores the coverage id, category, order type and estimated
 * time in the view model. It then picks one destination in order: a separate brandroom activity,
 * category products, product detail, or a coverage screen whose kind depends on the order type.
 * onNewIntent reads the stored state back to reopen the coverage screen when a new intent's
 * showActivity extra matches.
 */
package com.lannenia.mioxxo.ui.delivery.products

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.Oxxolytics
import app.di.members.FeaturedProductsNavigator
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import favorites.CoverageViewModel
import intents.IntentFactory
import javax.inject.Inject
import tracking.ScreenTrackable

class FeaturedProductsActivity :
    AppCompatActivity(),
    ScreenTrackable,
    HasAndroidInjector {

    @Inject
    lateinit var navigator: FeaturedProductsNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var oxxolytics: Oxxolytics

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, which must come after injection because it reads viewModelFactory.
     * ViewModelProviders returns the same instance for this activity across configuration changes.
     */
    private val viewModel: CoverageViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(CoverageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_products)

        val goToProductDetail = intent.getBooleanExtra("GO_TO_PRODUCT_DETAIL", false)
        val goToProductByCategories = intent.getBooleanExtra("GO_TO_PRODUCT_BY_CATEGORIES", false)
        val specialBrandroom = intent.getBooleanExtra("SPECIAL_BRANDROOM", false)
        // Missing string extras become empty strings, so updateCoverage and the navigator always
        // get non-null values.
        val coverageIdOrder = intent.getStringExtra("COVERAGE_ID_ORDER") ?: ""
        val typeOrder = intent.getStringExtra("TYPE_ORDER") ?: ""
        val estimatedTime = intent.getStringExtra("ESTIMATED_TIME") ?: ""
        val idCategory = intent.getStringExtra("ID_CATEGORY") ?: ""

        // Called before any branching, so every launch path passes the coverage values to the view
        // model, whichever screen it then opens.
        viewModel.updateCoverage(coverageIdOrder, idCategory, typeOrder, estimatedTime)

        if (specialBrandroom) {
            val extraId = intent.getStringExtra("SPECIAL_BRANDROOM_ID") ?: ""
            // The brandroom opens as a separate activity and this one is not finished, so it stays
            // underneath with no fragment navigated.
            startActivity(
                IntentFactory.createIntent(
                    ctx = this,
                    clazz = SpecialBrandroomActivity::class.java,
                    params = *arrayOf("BANNER_ID" to extraId)
                )
            )
        } else {
            if (goToProductByCategories) {
                val extraProductsByCategories =
                    intent.getStringExtra("EXTRA_GO_TO_PRODUCTS_BY_CATEGORIES") ?: ""
                navigator.openCategoryProducts(extraProductsByCategories)
            } else {
                if (goToProductDetail) {
                    val extraProductDetail =
                        intent.getStringExtra("EXTRA_GO_TO_PRODUCT_DETAIL") ?: ""
                    navigator.openProductDetail(extraProductDetail)
                } else {
                    // This is an exact, case-sensitive match. "SUPER" opens the super coverage
                    // with the estimated time. Any other value, including a missing type, opens
                    // the coverage category for idCategory.
                    if (typeOrder == "SUPER") {
                        navigator.openSuperCoverage(coverageIdOrder, estimated_time = estimatedTime)
                    } else {
                        navigator.openCoverageCategory(coverageIdOrder, idCategory)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Returns early when the view model holds no state, so a new intent arriving then does
        // nothing.
        val currentState = viewModel.getCoverageState().value ?: return
        // The new intent's other extras are ignored. The stored state alone decides the screen,
        // using the same SUPER test as the last branch of onCreate.
        if (intent.getStringExtra("showActivity") == "FeaturedProductsActivity") {
            if (currentState.orderType == "SUPER") {
                navigator.openSuperCoverage(
                    currentState.coverageId,
                    estimated_time = currentState.estimatedTime
                )
            } else {
                navigator.openCoverageCategory(
                    currentState.coverageId,
                    currentState.contentCategory
                )
            }
        }
    }
}
