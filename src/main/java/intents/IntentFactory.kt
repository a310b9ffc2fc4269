/*
 * Turns (key, value) pairs into the extras of an explicit Intent and starts activities with it.
 * Every public function ends up in the array form of createIntent, which builds the Intent for the
 * target class and hands each pair to putExtra. The start functions then pass that Intent to
 * Context.startActivity. putExtra picks the Intent.putExtra overload from the value's runtime
 * type, checking in a fixed order, so a value that matches several branches takes the first one.
 */
package intents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Builds explicit intents whose extras come from (key to value) pairs, and starts them.
 * Every function takes the pairs either one by one or as an array.
 */
object IntentFactory {

    fun createIntent(ctx: Context, clazz: Class<out Any>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        // Pairs are applied in array order, and extras are keyed by name, so if a key appears
        // twice the later value replaces the earlier one.
        params.forEach { (key, value) -> putExtra(intent, key, value) }
        return intent
    }

    /**
     * A vararg compiles to the same array parameter as the overload above, so the JVM name keeps
     * the two signatures from clashing.
     */
    @JvmName("createIntentVararg")
    fun createIntent(ctx: Context, clazz: Class<out Any>, vararg params: Pair<String, Any?>): Intent =
        createIntent(ctx, clazz, params)

    /**
     * create and buildIntent are other names for the vararg form and behave exactly like it.
     */
    fun create(ctx: Context, clazz: Class<out Any>, vararg params: Pair<String, Any?>): Intent =
        createIntent(ctx, clazz, params)

    fun buildIntent(ctx: Context, clazz: Class<out Any>, vararg params: Pair<String, Any?>): Intent =
        createIntent(ctx, clazz, params)

    fun createActivityIntent(ctx: Context, clazz: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent =
        createIntent(ctx, clazz, params)

    fun startActivity(ctx: Context, clazz: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, clazz, params))
    }

    /**
     * Renamed on the JVM for the same reason as createIntentVararg.
     */
    @JvmName("startActivityVararg")
    fun startActivity(ctx: Context, clazz: Class<out Activity>, vararg params: Pair<String, Any?>) =
        startActivity(ctx, clazz, params)

    fun start(ctx: Context, clazz: Class<out Activity>, vararg params: Pair<String, Any?>) =
        startActivity(ctx, clazz, params)

    fun launch(ctx: Context, clazz: Class<out Activity>, vararg params: Pair<String, Any?>) =
        startActivity(ctx, clazz, params)

    /** Puts one value under the extra type that fits it; a null value is stored as a null extra. */
    @Suppress("UNCHECKED_CAST")
    private fun putExtra(intent: Intent, key: String, value: Any?) {
        // Order matters here: String before CharSequence, and Bundle before Parcelable, because
        // each first type is also the second. Parcelable comes before Serializable, so an object
        // that implements both is stored as Parcelable.
        when (value) {
            // The cast picks one overload; a bare null would match many.
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> when {
                // Arrays are Serializable, so they land here. String arrays are checked before
                // CharSequence arrays because isArrayOf<CharSequence> also holds for them; for
                // example, arrayOf("a", "b") goes to the String[] overload.
                value is Array<*> && value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
                value is Array<*> && value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence>)
                value is Array<*> && value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                // Primitive arrays are Serializable too, so these branches keep their typed
                // overloads.
                value is IntArray -> intent.putExtra(key, value)
                value is LongArray -> intent.putExtra(key, value)
                value is FloatArray -> intent.putExtra(key, value)
                value is DoubleArray -> intent.putExtra(key, value)
                value is CharArray -> intent.putExtra(key, value)
                value is ShortArray -> intent.putExtra(key, value)
                value is BooleanArray -> intent.putExtra(key, value)
                value is ByteArray -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value)
            }
            is Array<*> -> when {
                value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}
