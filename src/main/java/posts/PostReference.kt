/*
 * Holds a single post id, which may be null.
 */
package posts

class PostReference(val postId: String?)
