package app.chat;

import app.analytics.ApiRequestRecord;

/**
 * Supplies the fixed event name crypto for an ApiRequestRecord.
 */
public final class CryptoNameProvider extends ApiRequestRecord
{
    @Override // app.analytics.ApiRequestRecord
    public final String getEventName() {
        return "crypto";
    }
}
