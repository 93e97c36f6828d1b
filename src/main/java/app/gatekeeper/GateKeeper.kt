/*
 * Pairs a name with a boolean, and the data class gives equality, hashing and copy over both
 * fields.
 */
package app.gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
