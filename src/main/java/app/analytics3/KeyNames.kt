package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object KeyNames {
    const val ERROR: String = "error"
    fun cityAndState(): String = "city_and_state"
}
