/*
 * Supplies a new DataSource on every get or newInstance call. The factory itself is shared through
 * getInstance, which returns the one instance held by SingletonHolder.
 */
package app.di.instance;

public final class InstanceFactory implements dagger.internal.Factory<DataSource> {
    @Override
    public DataSource get() {
        return newInstance();
    }

    // Holds the single shared factory instance.
    public static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first used, not when InstanceFactory itself loads.
         */
        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public static InstanceFactory getInstance() {
            return INSTANCE;
        }
    }

    public static InstanceFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static DataSource newInstance() {
        return new DataSource();
    }
}
