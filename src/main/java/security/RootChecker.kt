package security

import android.os.Build
import java.io.File

/**
 * Tells whether the device looks rooted: a build signed with test keys, or an `su` binary in one
 * of the places root tools install it. SplashActivity stops the app on a rooted device.
 */
class RootChecker private constructor() {

    fun isDeviceRooted(): Boolean = isTestKeysBuild() || hasSuBinary()

    private fun isTestKeysBuild(): Boolean = Build.TAGS?.contains("test-keys") == true

    private fun hasSuBinary(): Boolean = SU_PATHS.any { File(it, "su").exists() }

    companion object {
        private val SU_PATHS = listOf(
            "/sbin", "/system/bin", "/system/xbin", "/system/sd/xbin", "/system/bin/failsafe",
            "/data/local", "/data/local/bin", "/data/local/xbin", "/su/bin"
        )

        val instance: RootChecker by lazy { RootChecker() }
    }
}
