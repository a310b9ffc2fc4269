/*
 * Dagger module providing one app-wide CoroutineContextProvider built on the Main and Default
 * dispatchers.
 */
package app.di2

import app.coroutines2.CoroutineContextProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers

@Module

class DataModule {

    @Provides
    @Singleton
    fun provideRepository(): CoroutineContextProvider {
        return CoroutineContextProvider(
                main = Dispatchers.Main,
                default = Dispatchers.Default
        )
    }
}
