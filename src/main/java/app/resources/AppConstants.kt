package app.resources

class AppConstants {

    /**
     * Flavor names are matched as exact, case-sensitive strings.
     */
    companion object {

        /**
         * This property hold the available flavors.
         */
        val allowedFlavors = setOf("mioxxo", "all");
    }
}
