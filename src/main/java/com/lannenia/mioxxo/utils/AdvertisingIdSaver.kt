package com.lannenia.mioxxo.utils

import android.content.Context
import android.provider.Settings

import app.session.AppPreferences

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.util.UUID

import kotlinx.coroutines.CoroutineScope

/**
 * Guarda el Advertising ID en la sesión como valor del X-MarketingID.
 *
 * @param context Contexto de la aplicación.
 * @param session Referencia al AppPreferences para guardar el valor.
 */
suspend fun CoroutineScope.saveAdvertisingIdToSession(context: Context, session: AppPreferences) {
    // Starts empty so a thrown lookup and a missing ID reach the same fallbacks in finally. A
    // stored "default-" ID is never overwritten, even when a real ID becomes available.
    var rawTrackingId = ""
    try {
        // Blocking lookup, so it must run off the main thread.
        val googleAdIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
        rawTrackingId = googleAdIdInfo.id.orEmpty()
    } catch (e: Exception) {
        // Si el AdvertisingIdClient falla se usa un ID alternativo
    } finally {
        // Intentar obtener el android_id si el AdvertisingIdClient falla
        rawTrackingId = rawTrackingId.ifEmpty {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        // Un ID temporal ya guardado no se reemplaza
        if (session.getXMarketingId().startsWith("default-")) return

        // Si no podemos obtener un ID real, generamos un UUID temporal
        rawTrackingId = rawTrackingId.ifEmpty {
            "default-${UUID.randomUUID()}"
        }

        // Guardamos el ID rastreado como valor del X-MarketingID en la sesión
        session.setXMarketingId(rawTrackingId)
    }
}
