package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object EventNames {
    const val ERROR: String = "error"
    const val REGISTER_BEGIN: String = "register_begin"
    const val premiaOnboarding: String = "premia_onboarding"
    fun cardVerifyConfirm(): String = "card_verify_confirm"
    fun cardVerifyScreen(): String = "card_verify_screen"
    fun cardVerifyServerError(): String = "card_verify_server_error"
    fun cardVerifySuccess(): String = "card_verify_success"
    fun profileUpdate(): String = "profile_update"
    fun transactionInvoiceScreen(): String = "transaction_invoice_screen"
}
