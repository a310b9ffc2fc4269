/*
 * Builds Android Bundles of share parameters from Facebook share content models, one builder for
 * each share type. Link and photo bundles start from buildCommonBundle, which adds the hashtag,
 * and then add their own keys. Feed and legacy link bundles start from an empty Bundle. Most
 * values are written through ReportingGate helpers rather than Bundle setters; the photo media
 * array is the exception.
 */
package app.share.bundle

import android.annotation.SuppressLint
import android.os.Bundle
import com.facebook.share.internal.ShareFeedContent
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent
import utils.ReportingGate

object ShareBundleBuilder {

    @JvmStatic
    fun buildLinkBundle(shareLinkContent: ShareLinkContent) =
        buildCommonBundle(shareLinkContent).apply {
            // Stores the content URL under "href" as a Uri, while the legacy builder converts it
            // to a string under "link".
            ReportingGate.putUri(this, "href", shareLinkContent.contentUrl)
            ReportingGate.putString(this, "quote", shareLinkContent.quote)
        }

    @JvmStatic
    fun buildPhotoBundle(sharePhotoContent: SharePhotoContent) =
        buildCommonBundle(sharePhotoContent).apply {
            // A null photo list gives an empty array. Two photos give a two-element "media" array
            // of their image URL strings, in list order.
            putStringArray(
                "media",
                (sharePhotoContent.photos ?: listOf())
                    .run {
                        map { sharePhoto -> sharePhoto.imageUrl.toString() }
                            .toTypedArray()
                    }
            )
        }

    @JvmStatic
    fun buildCommonBundle(shareContent: ShareContent<*, *>) =
        Bundle().apply {
            // A missing hashtag passes null through to ReportingGate.putString.
            ReportingGate.putString(this, "hashtag", shareContent.shareHashtag?.hashtag)
        }

    @JvmStatic
    fun buildFeedBundle(shareFeedContent: ShareFeedContent) =
        Bundle().apply {
            ReportingGate.putString(this, "to", shareFeedContent.toId)
            ReportingGate.putString(this, "link", shareFeedContent.link)
            ReportingGate.putString(this, "picture", shareFeedContent.picture)
            ReportingGate.putString(this, "source", shareFeedContent.mediaSource)
            ReportingGate.putString(this, "name", shareFeedContent.linkName)
            ReportingGate.putString(this, "caption", shareFeedContent.linkCaption)
            ReportingGate.putString(this, "description", shareFeedContent.linkDescription)
        }

    @JvmStatic
    @SuppressLint("DeprecatedMethod")
    fun buildLegacyLinkBundle(shareLinkContent: ShareLinkContent) =
        Bundle().apply {
            // Uses the older "link" key and passes the URL as a string made by
            // ReportingGate.uriToString.
            ReportingGate.putString(this, "link", ReportingGate.uriToString(shareLinkContent.contentUrl))
            ReportingGate.putString(this, "quote", shareLinkContent.quote)
            ReportingGate.putString(this, "hashtag", shareLinkContent.shareHashtag?.hashtag)
        }
}
