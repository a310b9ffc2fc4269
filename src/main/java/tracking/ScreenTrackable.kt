package tracking

/**
 * Marks a screen (activity or fragment) whose views are reported to analytics.
 */
interface ScreenTrackable
