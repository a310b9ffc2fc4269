package com.lannenia.mioxxo.ui.home

import android.app.Activity
import com.lannenia.mioxxo.utils.UiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeActivity : Activity() {

    lateinit var deliveryDb: DeliveryDb

    /**
     * Kept as one stored reference so the same observer instance is used each time.
     */
    private val messageCenterStateObserver: (UiModel<Exception, Int>) -> Unit = ::observeMessageCenterState

    /**
     * Suspends the caller until every table is cleared on the IO dispatcher.
     */
    private suspend fun clearDeliveryDbInBackground() {
        withContext(Dispatchers.IO) {
            deliveryDb.clearAllTables()
        }
    }


    private suspend fun runOnBlockedAccount() {
        onBlockedAccount()
    }

    private fun onBlockedAccount() {
    }

    private fun observeMessageCenterState(state: UiModel<Exception, Int>) {
    }
}
