/*
 * Declares the application-wide singleton Dagger component that combines the Android injection
 * support module with the stamps, service, data and app modules. Its builder binds the Application
 * as an instance and takes a StampsModule instance before build. The component injects
 * BaseApplication.
 */
package app.di

import android.app.Application
import com.lannenia.mioxxo.BaseApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import dagger.android.support.DaggerApplication
import app.di2.DataModule
import app.di2.ServiceModule
import javax.inject.Singleton
import stamps.StampsModule

@Singleton
@Component(
        modules = [
            AndroidSupportInjectionModule::class,
            StampsModule::class,
            ServiceModule::class,
            DataModule::class,
            AppModule::class
        ]
)
/**
 * The Application is bound as an instance, and StampsModule is handed in explicitly through the
 * builder.
 */
interface AppComponent : AndroidInjector<DaggerApplication> {
    @Component.Builder
    interface Builder{
        @BindsInstance
        fun setApplication(application: Application): Builder
        fun setModule(module: StampsModule): Builder
        fun build(): AppComponent
    }
    fun inject(app: BaseApplication)
}
