package com.eldevex.oxxo_core.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * An activity set up in four steps, run by onCreate in this order: read the intent and set the
 * content, create the view models, observe them, then bind the click listeners.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentAndInit()
        initViewModel()
        observeViewModel()
        bindClickListeners()
    }

    abstract fun readIntentAndInit()

    abstract fun initViewModel()

    abstract fun observeViewModel()

    abstract fun bindClickListeners()
}
