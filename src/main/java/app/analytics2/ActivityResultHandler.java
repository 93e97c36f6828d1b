package app.analytics2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The two lists AnalyticsLogger reads when it passes an event on to WebEngage and Intercom:
 * which bundle keys keep their value as text, and which screen views WebEngage does not get.
 */
public final class ActivityResultHandler {
    /**
     * Keys whose values are digits that must stay text (a phone number keeps its leading zeros and
     * a device id is not a quantity); every other numeric-looking text is sent as a number.
     */
    public static final Set<String> stringKeys =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("user_number", "device_id")));

    /** Screen views held back from WebEngage (its other events and Intercom still get them): none. */
    public static final Set<String> untrackedScreens = Collections.emptySet();

    private ActivityResultHandler() {
    }
}
