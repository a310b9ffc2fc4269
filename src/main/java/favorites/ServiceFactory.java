/*
 * Dagger factory for CoverageViewModel, which has no dependencies. A single shared factory comes
 * from the nested Holder, yet each get() still builds a new view model.
 */
package favorites;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<CoverageViewModel> {

    public static final class Holder {
        public static final ServiceFactory INSTANCE = new ServiceFactory();

        public static ServiceFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ServiceFactory getInstance() {
        return Holder.getInstance();
    }

    public static CoverageViewModel newInstance() {
        return new CoverageViewModel();
    }

    @Override
    public CoverageViewModel get() {
        return newInstance();
    }
}
