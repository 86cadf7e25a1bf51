/*
 * Contract for objects that accept ActivityCallback registrations through one method.
 */
package net.galnovo.tifa.app;

public interface ActivityCallbackController {
    void addActivityCallback(ActivityCallback callback);
}
