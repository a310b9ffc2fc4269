/*
 * Enumerates two service types, each paired with a lowercase text value.
 */
package payment.options

import java.io.Serializable

enum class ServiceType(val display: String): Serializable {
    SERVICES("services"),
    DELIVERY("delivery");
}
