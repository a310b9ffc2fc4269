package com.lannenia.mioxxo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.di.DaggerAppComponent
import com.lannenia.mioxxo.ui.ForceUpdateActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.DaggerApplication
import stamps.StampsListener
import stamps.StampsModule

/**
 * The app's Application: builds the dependency graph (AppComponent with StampsModule, whose
 * backend address and headers are the settings in res/values/config.xml), injects each activity
 * and fragment as Android creates it, and answers the network layer's StampsListener.
 */
class BaseApplication : DaggerApplication(), StampsListener {

    /** Told when the backend answers that the account is blocked (called on a network thread). */
    interface OnBlockedAccountListener {
        fun onBlockedAccount()
    }

    private val blockedAccountListeners = mutableListOf<OnBlockedAccountListener>()

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        val component = DaggerAppComponent.builder()
            .setApplication(this)
            .setModule(
                StampsModule(
                    url = getString(R.string.api_url),
                    acceptLanguage = getString(R.string.accept_language),
                    contentType = getString(R.string.content_type),
                    userAgent = getString(R.string.user_agent),
                    listener = this,
                    context = this,
                    spinPlusUrl = getString(R.string.spin_plus_url)
                )
            )
            .build()
        component.inject(this)
        return component
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(Injection())
    }

    fun addBlockedAccountListener(listener: OnBlockedAccountListener) {
        synchronized(blockedAccountListeners) { blockedAccountListeners.add(listener) }
    }

    fun removeBlockedAccountListener(listener: OnBlockedAccountListener) {
        synchronized(blockedAccountListeners) { blockedAccountListeners.remove(listener) }
    }

    /** The session is already cleared: the app starts again from its launcher screen, logged out. */
    override fun onSessionExpired() {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    override fun onAccountBlocked() {
        val listeners = synchronized(blockedAccountListeners) { blockedAccountListeners.toList() }
        listeners.forEach { it.onBlockedAccount() }
    }

    override fun onVersionIncompatible(url: String?, message: String?) {
        Handler(Looper.getMainLooper()).post {
            startActivity(
                Intent(this, ForceUpdateActivity::class.java)
                    .putExtra("UPDATE_URL", url)
                    .putExtra("UPDATE_MESSAGE", message)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    /**
     * Injects each activity the graph knows before its onCreate runs (on Android 9 and older, where
     * there is no such callback, inside its super.onCreate), and each fragment before it attaches:
     * through the host activity's injector where the activity has one, else through the
     * application's.
     */
    private inner class Injection : ActivityLifecycleCallbacks, FragmentManager.FragmentLifecycleCallbacks() {

        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            inject(this@BaseApplication, activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) inject(this@BaseApplication, activity)
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
            }
        }

        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            val host = f.activity
            if (host !is HasAndroidInjector || !inject(host, f)) {
                inject(this@BaseApplication, f)
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun inject(owner: HasAndroidInjector, target: Any): Boolean =
            (owner.androidInjector() as? DispatchingAndroidInjector<Any>)?.maybeInject(target) ?: false

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /** Read and then set by CTAs: the first call routes through HomeActivity. */
        @JvmStatic
        var isAccountBlocked = false
    }
}
