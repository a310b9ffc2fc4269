package app.analytics3

/** The screens and view models know the one [EventTracker] under these names too. */
typealias AnalyticsTracker = EventTracker

typealias Oxxolytics = EventTracker
