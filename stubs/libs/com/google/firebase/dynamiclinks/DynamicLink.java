// Stand-in for Firebase Dynamic Links' DynamicLink (firebase-dynamic-links, not served by Maven Central with its dependencies): builds the long link locally, from the builder's parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The SDK's builder also takes analytics and navigation parameters; this one keeps only the
     * link, the prefix, and the Android, iOS and social-tag parameters.
     */
    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        public Uri getLink() { return link; }
        public Builder setLink(Uri link) { this.link = link; return this; }
        public String getDomainUriPrefix() { return domainUriPrefix; }
        public Builder setDomainUriPrefix(String prefix) { this.domainUriPrefix = prefix; return this; }
        public Builder setAndroidParameters(AndroidParameters parameters) { this.androidParameters = parameters; return this; }
        public Builder setIosParameters(IosParameters parameters) { this.iosParameters = parameters; return this; }
        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) { this.socialMetaTagParameters = parameters; return this; }

        /** The long link: the domain prefix with the deep link and the parameters as its query. */
        public DynamicLink buildDynamicLink() {
            // The SDK throws when no domain prefix is set; here a null prefix becomes an empty one
            // and the link is still built.
            String prefix = domainUriPrefix == null ? "" : domainUriPrefix;
            Uri.Builder builder = Uri.parse(prefix).buildUpon();
            if (link != null) builder.appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                if (androidParameters.packageName != null) builder.appendQueryParameter("apn", androidParameters.packageName);
                if (androidParameters.fallbackUrl != null) builder.appendQueryParameter("afl", androidParameters.fallbackUrl.toString());
            }
            if (iosParameters != null) {
                builder.appendQueryParameter("ibi", iosParameters.bundleId);
                if (iosParameters.appStoreId != null) builder.appendQueryParameter("isi", iosParameters.appStoreId);
            }
            if (socialMetaTagParameters != null) {
                if (socialMetaTagParameters.title != null) builder.appendQueryParameter("st", socialMetaTagParameters.title);
                if (socialMetaTagParameters.description != null) builder.appendQueryParameter("sd", socialMetaTagParameters.description);
                if (socialMetaTagParameters.imageUrl != null) builder.appendQueryParameter("si", socialMetaTagParameters.imageUrl.toString());
            }
            return new DynamicLink(builder.build());
        }

        /** Without a link-shortening server the short link is the long one. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri uri = buildDynamicLink().getUri();
            return Tasks.forResult(new ShortDynamicLink() {
                @Override public Uri getShortLink() { return uri; }
                // The SDK's preview link differs from its short link; here both are the same long
                // link.
                @Override public Uri getPreviewLink() { return uri; }
            });
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final Uri fallbackUrl;

        AndroidParameters(String packageName, Uri fallbackUrl) {
            this.packageName = packageName;
            this.fallbackUrl = fallbackUrl;
        }

        public static final class Builder {
            private final String packageName;
            private Uri fallbackUrl;

            /**
             * The SDK's no-argument builder fills in the app's own package name; this one leaves
             * it null, so the link gets no apn parameter.
             */
            public Builder() { this(null); }
            public Builder(String packageName) { this.packageName = packageName; }
            public Uri getFallbackUrl() { return fallbackUrl; }
            public Builder setFallbackUrl(Uri url) { this.fallbackUrl = url; return this; }
            public AndroidParameters build() { return new AndroidParameters(packageName, fallbackUrl); }
        }
    }

    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;

        IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) { this.bundleId = bundleId; }
            public String getAppStoreId() { return appStoreId; }
            public Builder setAppStoreId(String id) { this.appStoreId = id; return this; }
            public IosParameters build() { return new IosParameters(bundleId, appStoreId); }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public String getTitle() { return title; }
            public Builder setTitle(String title) { this.title = title; return this; }
            public String getDescription() { return description; }
            public Builder setDescription(String description) { this.description = description; return this; }
            public Uri getImageUrl() { return imageUrl; }
            public Builder setImageUrl(Uri imageUrl) { this.imageUrl = imageUrl; return this; }
            public SocialMetaTagParameters build() { return new SocialMetaTagParameters(title, description, imageUrl); }
        }
    }
}
