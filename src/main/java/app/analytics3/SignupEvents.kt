/*
 * Defines signup event names as companion-object string constants, each prefixed "Signup - ". They
 * fall into account creation, step progress and per-step submit error names, so each step or
 * failure is reported under one fixed label.
 */
package app.analytics3

class SignupEvents {
    companion object {
        val accountCreatedEvent =         "Signup - Account Created"

        val clicksCreateAccountEvent =    "Signup - Clicks Create Account"
        val firstStepCompletedEvent =     "Signup - First Step Completed"
        val secondStepCompletedEvent =    "Signup - Second Step Completed"

        val firstStepSubmitErrorEvent =        "Signup - First Step Submit Error"
        val secondStepSubmitErrorEvent =       "Signup - Second Step Submit Error"
        val thirdStepSubmitErrorEvent =        "Signup - Third Step Submit Error"
        val accountCreateSubmitErrorEvent =    "Signup - Account Create Submit Error"
    }
}
