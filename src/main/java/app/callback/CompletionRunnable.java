/*
 * run() hands the stored b_2 instance and AccessToken.a_2 callback to the static b_2.c, so that
 * call waits until the runnable is executed.
 */
package app.callback;

import com.facebook.AccessToken;
import com.facebook.b_2;

public final class CompletionRunnable implements Runnable {
    public final b_2 tokenManager;
    private final AccessToken.a_2 refreshCallback;

    public CompletionRunnable(b_2 tokenManager, AccessToken.a_2 refreshCallback) {
        this.tokenManager = tokenManager;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public final void run() {
        b_2.c(this.tokenManager, this.refreshCallback);
    }
}
