// Stand-in for the in-app messaging SDK's engine (Evergage / Interaction Studio; not served by Maven Central): a manager that shows no campaigns and records what it is told in memory.
package com.evergage.android.internal

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.handlers.ActivityHandle
import app.handlers.InAppMessageManager
import app.handlers.Message

object Singletons {
    private val instance = RecordingMessageManager()

    @JvmStatic
    fun initialize(application: Application) {
        instance.application = application
    }

    @JvmStatic
    fun getInstance(): InAppMessageManager = instance

    /** Like the SDK before it has a campaign to show: no handles, no current message. */
    class RecordingMessageManager : InAppMessageManager() {
        var application: Application? = null
        var userId: String? = null
            private set
        var screen: String? = null
            private set
        val trackedEvents = mutableListOf<Pair<String, String?>>()
        val shownMessages = mutableListOf<Message>()

        override fun setUserId(userId: String?) {
            this.userId = userId
        }

        override fun getCurrentMessageId(): String? = null

        override fun getMessageForActivity(activity: Activity): ActivityHandle? = null

        override fun handleIntent(intent: Intent): Boolean = false

        override fun setScreen(name: String?) {
            screen = name
        }

        override fun trackEvent(eventType: String, action: String?) {
            trackedEvents.add(eventType to action)
        }

        override fun showMessage(message: Message) {
            shownMessages.add(message)
        }
    }
}
