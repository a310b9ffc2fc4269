// Stand-in for the ConfigCat SDK's User (com.configcat.User): the identifier and custom attributes flags are evaluated for.
package com.configcat

class User private constructor(val identifier: String, val custom: Map<String, String>) {

    class Builder internal constructor() {
        private var custom: Map<String, String> = emptyMap()

        fun custom(custom: Map<String, String>): Builder {
            this.custom = HashMap(custom)
            return this
        }

        fun build(identifier: String): User = User(identifier, custom)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
