/*
 * Kinds of write-queue message: a single event or a flush.
 */
package core.plugins

enum class QueueMessageType {
    EVENT,
    FLUSH,
}
