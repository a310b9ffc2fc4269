/*
 * Collects a phone number and password through chained setters and builds a PasswordModel from
 * them. setPhoneNumber must be called before build, since reading the unset lateinit phoneNumber
 * throws; an unset password is passed as null.
 */
package app.profile.usecase

import com.eldevex.oxxo_core.profile.model.PasswordModel
import com.eldevex.oxxo_core.profile.model.Profile

class PasswordModelBuilder {
    lateinit var phoneNumber: String
    var password: String? = null
    private var profile: Profile? = null

    fun setPassword(password: String): PasswordModelBuilder {
        this.password = password
        return this
    }

    fun setPhoneNumber(phoneNumber: String): PasswordModelBuilder {
        this.phoneNumber = phoneNumber
        profile = Profile("phoneNumber", phoneNumber)
        return this
    }

    fun build(): PasswordModel {
        return PasswordModel(phoneNumber, password)
    }
}
