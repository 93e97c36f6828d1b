package app.chat;

import app.analytics.ApiRequestRecord;

/**
 * Supplies the fixed event name credentialFromString for an ApiRequestRecord.
 */
public final class CredentialNameProvider extends ApiRequestRecord
{
    @Override // app.analytics.ApiRequestRecord
    public final String getEventName() {
        return "credentialFromString";
    }
}
