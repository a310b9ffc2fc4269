package app.callback;

import com.facebook.c_2;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {

    private final c_2.b_2 loader;

    public ValueCallable(c_2.b_2 loader) {
        this.loader = loader;
    }

    /**
     * Every call repeats c_2.e with the captured loader and returns its result unchanged.
     */
    @Override
    public final Object call() {
        return c_2.e(loader);
    }
}
