/*
 * Contract for supplying the event name that a record is reported under.
 */
package app.analytics;

public interface Describable {
    String getEventName();
}
