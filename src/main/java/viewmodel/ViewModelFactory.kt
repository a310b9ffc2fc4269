package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Factory que construye ViewModels usando los providers del mapa `creators`.
 * Si la clase pedida no está registrada, usa el primer provider cuya clase sea asignable a ella.
 */
class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact registration takes priority over the subtype fallback below.
        var creator = creators[modelClass]
        if (creator == null) {
            // If several registered classes are subtypes of modelClass, map iteration order
            // decides which provider is used.
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        requireNotNull(creator) { "unknown model class $modelClass" }
        return try {
            creator.get() as T
        } catch (e: Exception) {
            // Any failure inside the provider is rethrown wrapped in RuntimeException.
            throw RuntimeException(e)
        }
    }
}
