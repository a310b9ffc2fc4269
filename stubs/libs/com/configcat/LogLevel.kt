// Stand-in for the ConfigCat SDK's LogLevel (com.configcat).
package com.configcat

enum class LogLevel { DEBUG, INFO, WARNING, ERROR, NO_LOG }
