package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import dagger.multibindings.Multibinds
import javax.inject.Provider
import viewmodel.ViewModelFactory

/**
 * The app-wide bindings that no module of the first commit holds: the ViewModelProvider.Factory
 * over the map of view models (each screen's module adds its view models to it with
 * @Binds @IntoMap @ViewModelKey), and the screens that the program injects (ScreenBindings).
 */
@Module(includes = [ScreenBindings::class, ViewModelBindings::class])
abstract class AppModule {

    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    companion object {
        @Provides
        fun provideViewModelFactory(
            creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
        ): ViewModelProvider.Factory = ViewModelFactory(creators)
    }
}
