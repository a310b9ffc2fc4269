/*
 * Dagger module that builds the networking and storage objects for the stamps feature from values
 * given to its constructor. provideHttpClient assembles one OkHttpClient with three parts: an
 * authenticator that refreshes the bearer token on 401 responses, a HeaderInterceptor that
 * attaches session and config headers, and an interceptor that turns certain error codes into
 * StampsListener callbacks. Both Retrofit APIs share that client. Token state lives in
 * AppPreferences and is copied into SessionStore after a refresh.
 */
package stamps

import app.session.AppPreferences
import app.session.BrightIdListener
import app.session.SessionStore
import android.app.Application
import android.content.ContentResolver
import android.content.SharedPreferences
import app.preferences.PreferenceHelper
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase
import com.eldevex.oxxo_core.login.model.RefreshRequestModel
import com.eldevex.oxxo_core.login.model.RefreshResponseModel
import java.util.concurrent.TimeUnit
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.dao.AddressDao
import app.dao.ChangePaymentMethodDao
import app.dao.DataSenderDao
import app.dao.FavoriteProductsDao
import app.dao.ProductDao
import app.dao.QrAliasDao
import app.api.SpinPlusStampsApi
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import app.receipts.ReceiptParser

/**
 * url must end with a slash, because Retrofit requires that of a baseUrl and the refresh path is
 * appended to it directly. acceptLanguage, contentType and userAgent feed StampsConfig, and
 * listener receives session and version events from the HTTP client.
 */
@Module
class StampsModule(private val url: String,
                   private val acceptLanguage: String,
                   private val contentType: String,
                   private val userAgent: String,
                   private val listener: StampsListener,
                   private val context: Application,
                   private val spinPlusUrl: String) {

    /**
     * provideDatabase is called here as a plain method rather than injected, so this DAO comes
     * from whatever MiOxxoDatabase.createDatabase returns on this call; the other DAO providers
     * below do the same.
     */
    @Provides
    @Singleton
    fun provideRewardsDao(context: Application): FavoriteProductsDao {
        return provideDatabase(context).favoriteProductsDao()
    }


    /**
     * Builds its own AppPreferences, separate from the one provideSessionStore returns, though
     * both wrap the same SharedPreferences.
     */
    @Provides
    @Singleton
    fun provideStampsSession(prefs: SharedPreferences): BrightIdListener {
        return AppPreferences(prefs)
    }

    @Provides
    @Singleton
    fun provideStampsSessionContentProvider(cr: ContentResolver): SessionStore {
        return SessionStore(cr)
    }

    @Provides
    @Singleton
    fun provideSessionStore(prefs: SharedPreferences): AppPreferences {
        return AppPreferences(prefs)
    }


    @Provides
    @Singleton
    fun provideHttpClient(
        stampsSession: AppPreferences,
        stampsConfig: StampsConfig,
        stampsSessionContentProvider: SessionStore
    ): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        httpClient.apply {
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
        }
        // Shared by every authenticator call on this client and guarded by the module's monitor.
        // It counts consecutive refresh attempts and is reset after a successful refresh or
        // whenever the session is cleared.
        var entryCount = 0
        // OkHttp calls this when a response comes back 401. Returning a Request retries with that
        // request; returning null gives up and passes the 401 on to the caller.
        httpClient.authenticator { route: Route?, response: Response ->
            synchronized(this@StampsModule) {
                entryCount += 1
                // Example: three refreshes in a row that fail each retry the request; the fourth
                // 401 brings entryCount to 4, skips the refresh and clears the session.
                if (entryCount <= 3) {
                    val validError = ApiError(ErrorBuilder().build(response.body)).errorCode()
                    // A refresh is tried only when the error code is not invalid_client and a
                    // bearer token is stored; otherwise the session is wiped below.
                    if (validError != "invalid_client" && stampsSession.bearerToken.isNotEmpty()) {
                        val refreshData = RefreshRequestModel(stampsSession.refreshToken)
                        val body = RequestBody.create(
                            "application/json; charset=utf-8".toMediaTypeOrNull(),
                            Gson().toJson(refreshData),
                        )
                        val request =
                            Request.Builder()
                                .url("${url}api/v2/refresh")
                                .post(body)
                                .build()
                        // The refresh runs synchronously on a client built from this same builder,
                        // so it carries the same headers, interceptors and authenticator.
                        val refreshResponse =
                            FirebasePerfOkHttpClient.execute(
                                httpClient.build().newCall(request)
                            )
                        val refreshBody = refreshResponse.body

                        if (refreshResponse.code == 200 && refreshBody != null) {
                            entryCount = 0
                            // Only non-null tokens from the response overwrite the stored ones, in
                            // both AppPreferences and SessionStore.
                            val refreshRequestModel =
                                Gson().fromJson(refreshBody.string(), RefreshResponseModel::class.java)
                            refreshRequestModel.data.tokenId?.let {
                                stampsSession.setBearerToken(it)
                                stampsSessionContentProvider.saveIdToken(it)
                            }
                            refreshRequestModel.data.refreshToken?.let {
                                stampsSession.setRefreshTokenValue(it)
                                stampsSessionContentProvider.saveRefreshToken(it)
                            }
                            // Retries the original request with the freshly stored bearer token.
                            return@synchronized response.request.newBuilder()
                                .header(
                                    "Authorization",
                                    "Bearer ${stampsSession.bearerToken}"
                                ).build()
                        } else {
                            // The failed refresh response is closed and the request is retried
                            // without a token. The counter stays raised, so repeated failures
                            // reach the limit above.
                            refreshResponse.close()
                            return@synchronized response.request.newBuilder()
                                .header("Authorization", "Bearer ").build()
                        }
                    } else {
                        // The session is cleared and the listener told; falling through to null
                        // stops the retry.
                        entryCount = 0
                        stampsSession.clearAllData()
                        listener.onSessionExpired()
                    }
                } else {
                    // The message is built but never written anywhere.
                    StringBuilder().append("Loop detected! Exit refresh flow, amount of retries = ").append(entryCount)
                    entryCount = 0
                    stampsSession.clearAllData()
                    listener.onSessionExpired()
                }
                // Reached only after the session was cleared, so OkHttp hands the 401 response
                // back unchanged.
                null
            }
        }.addInterceptor(HeaderInterceptor(stampsSession, stampsConfig))
            .addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                // As an application interceptor, this sees the response after any authenticator
                // retries. peekBody buffers a copy of the whole body, so the caller can still read
                // the original.
                if (!response.isSuccessful) {
                    val apiError = ApiError(ErrorBuilder().build(response.peekBody(Long.MAX_VALUE)))
                    // Only these two codes trigger callbacks. Other failures pass through
                    // untouched, and the response is returned in every case.
                    when (apiError.errorCode()) {
                        "incompatible_version" -> {
                            listener.onVersionIncompatible(
                                apiError.errorMetaData()?.updateUrl,
                                apiError.errorMetaData()?.updateMessage,
                            )
                        }

                        "account_blocked" -> {
                            listener.onAccountBlocked()
                        }
                    }
                }
                response
            }
        return httpClient.build()
    }

    /**
     * Added first, so its headers are set before the error-checking interceptor and the network
     * call run. header() replaces any value of the same name already on the request.
     */
    class HeaderInterceptor(private val stampsSession: AppPreferences,
                            private val stampsConfig: StampsConfig) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()

            // Each session-derived header is added only when its stored value is non-empty.
            if (stampsSession.bearerToken.isNotEmpty()) {
                builder.header(
                    "Authorization",
                    "Bearer ${stampsSession.bearerToken}",
                )
            }

            if (stampsSession.otpBearerToken.isNotEmpty()) {
                builder.header(
                    "otp-authorization",
                    "Bearer ${stampsSession.otpBearerToken}",
                )
            }
            if (stampsSession.loyaltyId.isNotEmpty()) {
                builder.header(
                    "bright-loyalty-id",
                    stampsSession.loyaltyId,
                )
            }
            if (stampsSession.cityId.isNotEmpty()) {
                builder.header(
                    "X-Oxxo-CityId",
                    stampsSession.cityId,
                )
            }
            if (stampsSession.marketingId.isNotEmpty()) {
                builder.header(
                    "X-Marketing-Id",
                    stampsSession.marketingId,
                )
            }
            if (stampsSession.isCommissionEnabled) {
                builder.header(
                    "x-commission",
                    if (stampsSession.isCommissionEnabled) "True" else "False"
                )
            }

            // These headers are set on every request, whatever the session state.
            builder.header("Content-Type", stampsConfig.contentType)
            builder.header("User-Agent", stampsConfig.userAgent)
            builder.header("Accept-Language", stampsConfig.acceptLanguage)
            builder.header("tenant", "oxxo")
            builder.header("program", "ox01")
            builder.header("api-key-oxxo-validity", "YOUR_API_KEY")

            return chain.proceed(builder.build())
        }
    }

    @Provides
    @Singleton
    fun provideStampsApi(okHttpClient: OkHttpClient): StampsApi {
        okHttpClient.retryOnConnectionFailure
        // Shares the authenticated client with provideLoyaltyApi; the two differ only in base URL
        // and interface.
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(ReceiptParser().buildGson()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(okHttpClient)
            .build().create(StampsApi::class.java)
    }

    @Provides
    @Singleton
    fun provideLoyaltyApi(okHttpClient: OkHttpClient): SpinPlusStampsApi {
        return Retrofit.Builder()
            .baseUrl(spinPlusUrl)
            .addConverterFactory(GsonConverterFactory.create(ReceiptParser().buildGson()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(okHttpClient)
            .build().create(SpinPlusStampsApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceHelper.getDefaultPreferences(application)
    }

    @Provides
    @Singleton
    fun provideStampsConfig(): StampsConfig {
        return StampsConfig(acceptLanguage, contentType, userAgent)
    }

    @Provides
    @Singleton
    fun provideStampsDao(context: Application): AddressDao {
        return provideDatabase(context).addressDao()
    }

    @Provides
    @Singleton
    fun provideProfileDao(context: Application): QrAliasDao {
        return provideDatabase(context).qrAliasDao()
    }

    @Provides
    @Singleton
    fun provideReceiptDao(context: Application): DataSenderDao {
        return provideDatabase(context).chipsDao()
    }

    @Provides
    @Singleton
    fun provideJournalDao(context: Application): ProductDao {
        return provideDatabase(context).productDao()
    }

    @Provides
    @Singleton
    fun provideCardDao(context: Application): ChangePaymentMethodDao {
        return provideDatabase(context).changePaymentMethodDao()
    }

    @Provides
    @Singleton
    fun provideDatabase(application: Application): MiOxxoDatabase {
        return MiOxxoDatabase.createDatabase(application)
    }

    @Provides
    @Singleton
    fun provideContentResolver(context: Application): ContentResolver {
        // Uses the application context's resolver, which SessionStore receives through
        // provideStampsSessionContentProvider.
        return context.applicationContext.contentResolver
    }
}
