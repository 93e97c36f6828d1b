package clock;

import java.util.Calendar;

/**
 * The date the rating and share prompts count days from. It is read once, when the class is
 * first used, so all checks of one app run share it.
 */
public final class DateClock {
    public static final Calendar calendar = Calendar.getInstance();

    private DateClock() {
    }
}
