/*
 * Adapts the com.facebook.e.a_2 callback to the static b_2.d. The constructor stores eight values,
 * and when a(result) fires they are forwarded unchanged together with the result.
 */
package app.callback;

import com.facebook.AccessToken;
import com.facebook.b_2;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TokenRefreshCallback implements com.facebook.e.a_2 {
    public final b_2.d_2 listener;
    public final AccessToken accessToken;
    public final AccessToken.a_2 refreshCallback;
    /**
     * The AtomicBoolean and the three sets are held by reference, so b_2.d works on the same
     * objects the creator still holds rather than on copies.
     */
    public final AtomicBoolean refreshFlag;
    public final Set firstSet;
    public final Set secondSet;
    public final Set thirdSet;
    public final b_2 tokenManager;

    public TokenRefreshCallback(b_2.d_2 listener, AccessToken accessToken, AccessToken.a_2 refreshCallback, AtomicBoolean refreshFlag, Set firstSet, Set secondSet, Set thirdSet, b_2 tokenManager) {
        this.listener = listener;
        this.accessToken = accessToken;
        this.refreshCallback = refreshCallback;
        this.refreshFlag = refreshFlag;
        this.firstSet = firstSet;
        this.secondSet = secondSet;
        this.thirdSet = thirdSet;
        this.tokenManager = tokenManager;
    }

    @Override
    public final void a(com.facebook.e result) {
        b_2.d(this.listener, this.accessToken, this.refreshCallback, this.refreshFlag, this.firstSet, this.secondSet, this.thirdSet, this.tokenManager, result);
    }
}
