package credential

/** Server addresses of the credential service: component download, credential apply and analytics. */
interface CredentialUrlProvider {
    fun getComponentUrl(): String

    fun getCredentialUrl(): String

    fun getHaUrl(): String?
}
