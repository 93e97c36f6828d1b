package exception.context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class ExceptionContext implements Serializable {

    private static final long serialVersionUID = 20110706;

    /**
     * Stores the contextual information.
     */
    public final ArrayList contexts = new ArrayList();

    /**
     * Create a new message with the exception stack context.
     * @param msg a message
     * @return the reformated message include the exception context
     */
    public String buildMessage(String msg)  {
        // A null msg is skipped, so with no contexts the result is an empty string.
        StringBuilder buffer = new StringBuilder(256);
        if (msg != null) {
            buffer.append(msg);
        }
        if (!contexts.isEmpty()) {
            // The newline is added only when a message came first, so the context header never
            // starts with a blank line.
            if (buffer.length() > 0) {
                buffer.append('\n');
            }
            buffer.append("Exception Context:\n");
            Iterator it = contexts.iterator();
            int index = 0;
            while (it.hasNext()) {
                // Each entry is listed with its position; a null entry is printed as "null".
                buffer.append("\t[").append(++index).append(':').append(it.next()).append("]\n");
            }
            buffer.append("---------------------------------");
        }
        return buffer.toString();
    }
}
