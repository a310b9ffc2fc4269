/*
 * Routes the user into one of several product-category screens, chosen by boolean extras on the
 * launching intent, once a city is known in the session. onCreate logs push-open analytics and
 * sends the user to the location flow if no city is stored. Otherwise it reads the extras into
 * fields and hands off to ProductCategoriesNavigator. For a push-launched category it asks
 * CategoryByNameViewModel to look the category up by name, and the observer registered beforehand
 * opens the subcategory when the response arrives. A successful result for request code 11 is
 * passed on to DashboardViewModel as a login change.
 */
package com.lannenia.mioxxo.ui.delivery.categories

import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.promotions.viewmodels.CategoryByNameViewModel
import com.eldevex.oxxo_core.delivery.product_detail.Promotion
import com.eldevex.oxxo_core.delivery.products.model.CategoryByNameResponse
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import app.viewmodel.DashboardViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import intents.IntentFactory
import javax.inject.Inject
import app.productcategories.navigation.ProductCategoriesNavigator
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import tracking.ScreenTrackable

class ProductCategoriesActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {
    /**
     * Read from the extras on every launch that has a city, even when the chosen branch does not
     * use it; null when the extra is missing.
     */
    private var productSubcategory: String? = null
    private var productSubcategoryId: String? = null

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var productCategoriesNavigator: ProductCategoriesNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var stampsSession: AppPreferences

    /**
     * Created on first access, so viewModelFactory must already be injected by then, or the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    val categoriesViewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel::class.java)
    }

    /**
     * Same lazy rule applies; its category state is observed in observeUiModel and filled by
     * fetchCategory in the push branch.
     */
    val productsViewModel: CategoryByNameViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CategoryByNameViewModel::class.java)
    }

    private lateinit var prefs: SharedPreferences

    /**
     * Holds the category name only for push launches and stays empty for every other launch.
     */
    var pushCategory: String = ""

    /**
     * categoryName and categoryId are filled only for suggestion launches, and both go to
     * navigateToCategory.
     */
    var categoryName: String = ""

    var categoryId: String = ""

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request code 11 counts; any other code or a cancelled result leaves
        // the login state alone.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            categoriesViewModel.onLoginStateChanged(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_categories)
        prefs = SharedPrefsHelper.getPreferences(this)
        // Only the extra's presence is checked, not its value, so even false triggers the
        // push-opened event and the screen hit.
        if (intent.hasExtra("came_from_push_notification")) {
            val params = Bundle()
            params.putString(AnalyticsKeys.pushSourceKey(), AnalyticsKeys.pushSourceValue())

            oxxolytics.buildEvent(AnalyticsEvents.EventNames.pushOpenedEvent(), params)
                .send(trackAnalytics = true, trackMarketing = true)
            oxxolytics.setEvent(event = AnalyticsScreens.AnalyticsScreenNames.categoriesScreen())
                .trackAppEvent(
                    myActivity = this,
                    events = AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                )
        }
        // Without a selected city the user is sent through the location flow first
        if (stampsSession.getCityId().isNullOrEmpty()) {
            // finish() only marks the activity to close; the lines below still run, so the
            // location flow starts from this instance before it goes away.
            finish()
            val i = IntentFactory.createIntent(
                this,
                LocationFlowActivity::class.java,
                "shouldSendHome" to true
            )
            // NO_HISTORY keeps the location screen out of the back stack once the user leaves it.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i)
        } else {
            // Registered before the dispatch below, so the response to fetchCategory in the push
            // branch reaches handleCategoryResult.
            observeUiModel()
            val bundle: Bundle? = intent.extras
            val goToCategoriesGrid = intent.getBooleanExtra("GO_TO_CATEGORIES_GRID", false)
            val goToProductByCategories =
                intent.getBooleanExtra("GO_TO_PRODUCT_BY_CATEGORIES", false)
            val goToFavProducts = intent.getBooleanExtra("GO_TO_FAV_PRODUCTS", false)
            val goToCategoryFromPush = intent.getBooleanExtra("GO_TO_CATEGORY_FROM_PUSH", false)
            val goToCategoryFromDeeplink =
                intent.getBooleanExtra("GO_TO_CATEGORY_FROM_DEEPLINK", false)
            val goToProductsBposList = intent.getBooleanExtra("GO_TO_PRODUCTS_BPOS_LIST", false)
            val goToProductsFromRewardsList =
                intent.getBooleanExtra("GO_TO_CATEGORIES_REWARDS_GRID", false)
            val goToSuggestionProducts = intent.getBooleanExtra("GO_TO_SUGGESTION_PRODUCTS", false)

            pushCategory = if (goToCategoryFromPush && bundle != null && intent.hasExtra(
                    "PRODUCT_CATEGORY"
                )) {
                bundle.getString("PRODUCT_CATEGORY", "")
            } else {
                ""
            }

            categoryName = if (goToSuggestionProducts && bundle != null && intent.hasExtra(
                    "PRODUCT_CATEGORY"
                )) {
                bundle.getString("PRODUCT_CATEGORY", "")
            } else {
                ""
            }

            categoryId = if (goToSuggestionProducts && bundle != null && intent.hasExtra(
                    "ID_CATEGORY"
                )) {
                bundle.getString("ID_CATEGORY", "")
            } else {
                ""
            }

            productSubcategory = bundle?.getString("PRODUCT_SUBCATEGORY")
            productSubcategoryId = bundle?.getString("PRODUCT_SUBCATEGORY_ID")

            // The first true flag wins: with both GO_TO_CATEGORIES_GRID and GO_TO_FAV_PRODUCTS
            // set, only the grid opens. With no flag set, nothing is opened here.
            when {
                goToCategoriesGrid -> {
                    // GO_TO_CATEGORIES_REWARDS_GRID is not a branch of its own; it only changes
                    // how the grid is opened.
                    productCategoriesNavigator.openProductCategories(goToProductsFromRewardsList)
                }
                goToProductByCategories -> {
                    if (intent.hasExtra("PRODUCT_BY_CATEGORIES_PARAMS")) {
                        val productCategories =
                            intent.getSerializableExtra("PRODUCT_BY_CATEGORIES_PARAMS") as ProductCategories
                        productCategoriesNavigator.openProductsByCategory(productCategories)
                    } else {
                        // Without the parameters there is nothing to show, so the activity closes.
                        finish()
                    }
                }
                goToCategoryFromDeeplink -> {
                    if (intent.hasExtra("PRODUCT_BY_CATEGORIES_PARAMS")) {
                        val productCategories =
                            intent.getSerializableExtra("PRODUCT_BY_CATEGORIES_PARAMS") as ProductCategories
                        productCategoriesNavigator.openSubcategory(
                            productCategories,
                            productSubcategory ?: "",
                            productSubcategoryId
                        )
                    } else {
                        finish()
                    }
                }
                goToFavProducts -> {
                    productCategoriesNavigator.openFavoriteProducts()
                }
                goToCategoryFromPush -> {
                    // Uses an empty coverage id when OXXO_COVERAGE_ID is missing from the
                    // preferences.
                    productsViewModel.fetchCategory(
                        pushCategory,
                        prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
                    )
                }
                goToProductsBposList -> {
                    val promotion = intent.getSerializableExtra("BPOS_PRODUCTS_LIST_PARAM") as Promotion
                    productCategoriesNavigator.openProductsByPromotion(promotion)
                }
                goToSuggestionProducts -> {
                    navigateToCategory(categoryId, categoryName)
                }
            }
        }
    }

    /**
     * Builds a ProductCategories that holds only the id and name, with every other field null. It
     * then opens that category with the subcategory read from the extras.
     */
    private fun navigateToCategory(id: String, name: String) {
        productCategoriesNavigator.openSubcategory(
            ProductCategories(null, id, null, name, null, null, null, null),
            productSubcategory ?: "", productSubcategoryId
        )
    }

    private fun observeUiModel() {
        productsViewModel.getCategoryState().observe(
            this,
            Observer { handleCategoryResult(model = it) }
        )
    }

    /**
     * A success already marked consumed is skipped, so a value delivered to the observer again
     * does not reopen the subcategory. A null model, a missing success or a null payload do
     * nothing.
     */
    private fun handleCategoryResult(model: UiModel<ApiError, *>?) {
        model?.showSuccess?.takeUnless { it.consumed }?.consume()?.let { it as CategoryByNameResponse?
            it?.let { categoryResponse ->
                val category = categoryResponse.category.first()
                productCategoriesNavigator.openSubcategory(
                    ProductCategories(null, category.id, null, category.name, null, null, null, null),
                    productSubcategory ?: "", null
                )
            }
        }
    }
}
