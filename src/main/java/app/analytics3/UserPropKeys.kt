package app.analytics3

/**
 * The user-property names, under the name the tracker reads them by; the values are those of
 * [PropertyKeys].
 */
object UserPropKeys {
    val names = PropertyKeys.Companion
}
