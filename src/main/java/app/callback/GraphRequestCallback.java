package app.callback;

import com.facebook.GraphRequest;

public final class GraphRequestCallback implements GraphRequest.b_2 {

    private final GraphRequest.d_2 requestHolder;

    public GraphRequestCallback(GraphRequest.d_2 requestHolder) {
        this.requestHolder = requestHolder;
    }

    /**
     * Every response goes straight to GraphRequest.c_2.a with the captured request holder.
     */
    @Override
    public final void b(com.facebook.f_2 response) {
        GraphRequest.c_2.a(requestHolder, response);
    }
}
