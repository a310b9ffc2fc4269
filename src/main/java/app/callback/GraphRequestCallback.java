package app.callback;

import com.facebook.GraphRequest;

public final class GraphRequestCallback implements GraphRequest.b_2 {

    public GraphRequestCallback(GraphRequest.d_2 requestHolder) {
    }

    /**
     * Holds no state, so every response goes straight to GraphRequest.c_2.a.
     */
    @Override
    public final void b(com.facebook.f_2 response) {
        GraphRequest.c_2.a(null, response);
    }
}
