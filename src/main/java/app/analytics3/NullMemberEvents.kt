/*
 * Holds a single analytics event name in a companion object.
 */
package app.analytics3

class NullMemberEvents {
    companion object {
        val nullMemberId = "Null member_id"
    }
}
