package app.callback;

import com.facebook.c_2;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {

    public ValueCallable(c_2.b_2 loader) {
    }

    /**
     * Stateless; every call repeats c_2.e and returns its result unchanged.
     */
    @Override
    public final Object call() {
        return c_2.e(null);
    }
}
