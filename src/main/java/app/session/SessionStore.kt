/*
 * Stores session tokens through a content provider using ContentResolver.call. Each save sends a
 * SAVE call with KEY and VALUE extras, and clearAll sends DELETE_ALL with no extras. On Android Q
 * and later the call goes to the session.provider.example authority. Earlier versions call a fixed
 * content URI instead.
 */
package app.session

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle

open class SessionStore(private val resolver: ContentResolver) {
    private companion object

    open fun saveAccessToken(accessToken: String) {
        saveEntry("accessToken", accessToken)
    }

    open fun saveRefreshToken(refreshToken: String) {
        saveEntry("refreshToken", refreshToken)
    }

    open fun saveIdToken(idToken: String) {
        saveEntry("idToken",idToken)
    }

    open fun clearAll() {
        val method="DELETE_ALL"
        callProvider(method,null)
    }

    fun saveEntry(key:String,value:String){
        val method="SAVE"
        val extras=Bundle().apply {
            putString("KEY",key)
            putString("VALUE",value)
        }
        callProvider(method,extras)

    }

    fun callProvider(method:String, extras: Bundle?){
        val uri=Uri.parse("content://legacy.provider.example/")

        // The ContentResolver.call overload that takes an authority string exists only from API
        // 29, so older devices must use the Uri overload.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            runProdOrDebug(
                {resolver.call("qa.session.provider.example",method,null,extras)},
                {resolver.call("session.provider.example",method,null,extras)})
        }else{
            resolver.call(uri,method,null,extras)
        }
    }

    /**
     * Ejecuta siempre la función de producción; la de debug no se usa.
     */
    fun runProdOrDebug(debug: () -> Unit, prod: () -> Unit) {
        prod()
    }
}
