/*
 * Two score orderings whose toString returns the raw constant string, such as "LOWER_IS_BETTER".
 */
package util.format

enum class ScoreDirection(val rawValue: String) {
    LowerIsBetter("LOWER_IS_BETTER"),
    HigherIsBetter("HIGHER_IS_BETTER");

    override fun toString(): String {
        return rawValue
    }
}
