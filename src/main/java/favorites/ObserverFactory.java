/*
 * Dagger factory for SubCategoriesViewModel, built from a SubCategoriesUseCase and a
 * CoroutineContextProvider. Each get() resolves both providers and constructs a new view model
 * through newInstance.
 */
package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.SubCategoriesUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObserverFactory implements Factory<SubCategoriesViewModel> {
    public final Provider<CoroutineContextProvider> ioCoroutineContextProvider;
    public final Provider<SubCategoriesUseCase> provideSubCategoryUseCaseProvider;

    /**
     * Use case provider first, coroutine context provider second, the same order that create(),
     * get() and newInstance use.
     */
    public ObserverFactory(Provider<SubCategoriesUseCase> provideSubCategoryUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideSubCategoryUseCaseProvider = provideSubCategoryUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ObserverFactory create(Provider<SubCategoriesUseCase> provideSubCategoryUseCaseProvider, Provider<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ObserverFactory(provideSubCategoryUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public SubCategoriesViewModel get() {
        // Resolves each provider once per call, the use case first.
        return newInstance(provideSubCategoryUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    /**
     * Direct path for callers that already hold both values.
     */
    public static SubCategoriesViewModel newInstance(SubCategoriesUseCase subCategoriesUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new SubCategoriesViewModel(subCategoriesUseCase, coroutineContextProvider);
    }
}
