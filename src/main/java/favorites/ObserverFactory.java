package favorites;

import app.coroutines2.CoroutineContextProvider;
import app.products.SubCategoriesUseCase;

import ae.d_2;
import je.a_2;

/**
 * Each get() builds a new SubCategoriesViewModel. Nothing is cached, so any sharing of inputs
 * between results rests with the two fields.
 */
public final class ObserverFactory implements d_2<SubCategoriesViewModel> {
    public final a_2<CoroutineContextProvider> ioCoroutineContextProvider;
    public final a_2<SubCategoriesUseCase> provideSubCategoryUseCaseProvider;

    /**
     * Use case comes first in the constructor, create and newInstance, though the context field is
     * declared first.
     */
    public ObserverFactory(a_2<SubCategoriesUseCase> provideSubCategoryUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        this.provideSubCategoryUseCaseProvider = provideSubCategoryUseCaseProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    }

    public static ObserverFactory create(a_2<SubCategoriesUseCase> provideSubCategoryUseCaseProvider, a_2<CoroutineContextProvider> ioCoroutineContextProvider) {
        return new ObserverFactory(provideSubCategoryUseCaseProvider, ioCoroutineContextProvider);
    }

    @Override
    public SubCategoriesViewModel get() {
        return newInstance(provideSubCategoryUseCaseProvider.get(), ioCoroutineContextProvider.get());
    }

    public static SubCategoriesViewModel newInstance(SubCategoriesUseCase subCategoriesUseCase, CoroutineContextProvider coroutineContextProvider) {
        return new SubCategoriesViewModel(subCategoriesUseCase, coroutineContextProvider);
    }
}
