package app.di2

import app.coroutines2.CoroutineContextProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ke.x0_2

@Module

class DataModule {

    /**
     * Returns a CoroutineContextProvider, shared as one instance per component.
     */
    @Provides
    @Singleton
    fun provideRepository(): CoroutineContextProvider {
        return CoroutineContextProvider(
                main = x0_2.c(),
                default = x0_2.a()
        )
    }
}
