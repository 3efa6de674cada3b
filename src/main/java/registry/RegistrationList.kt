/*
 * Holds a mutable, initially empty list of Registration objects, exposed directly as a field.
 */
package registry

import app.core.Registration

class RegistrationList {
    @JvmField
    val registrations = ArrayList<Registration>()
}
