package core.lifecycle;

/**
 * An Activity lifecycle event.
 */
public enum ActivityEvent {
    CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}
