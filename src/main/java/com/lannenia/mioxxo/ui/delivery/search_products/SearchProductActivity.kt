/*
 * Hosts product search. It sets the activity_search_product layout, then asks the injected
 * SearchDialogNavigator to show the search, and it hands its dispatching injector to any component
 * that asks this activity for injection.
 */
package com.lannenia.mioxxo.ui.delivery.search_products

import app.analytics3.EventTracker
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.search.dialogs.SearchDialogNavigator
import app.session.AppPreferences
import tracking.ScreenTrackable

class SearchProductActivity : AppCompatActivity(), HasAndroidInjector, ScreenTrackable{

    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var appPreferences: AppPreferences
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var navigator: SearchDialogNavigator
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Returns the injected dispatcher itself; like every lateinit field here, reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_product)
        // Runs only after setContentView, so anything the navigator shows has the inflated layout
        // in place.
        navigator.showProductSearch()
    }

}
