/*
 * Holds the connection settings; only the URL is non-nullable.
 */
package app.jalrinia

data class JalriNiaCredentials(
    val datasetID: String?,
    val jalriNiaURL: String,
    val accessKey: String?
)
