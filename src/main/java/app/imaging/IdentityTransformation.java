package app.imaging;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import o0.m_2;

import r0.u_2;

/**
 * Returns the input resource unchanged for any output size. One shared instance serves every T
 * because the class holds no state.
 */
public final class IdentityTransformation<T> implements m_2<T> {
    public static final m_2<?> INSTANCE = new IdentityTransformation<>();

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> IdentityTransformation<T> get() {
        return (IdentityTransformation<T>) INSTANCE;
    }

    @NonNull
    @Override
    public u_2<T> a(
            @NonNull Context context,
            @NonNull u_2<T> resource,
            int outWidth,
            int outHeight) {
        // The width and height arguments are ignored.
        return resource;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
