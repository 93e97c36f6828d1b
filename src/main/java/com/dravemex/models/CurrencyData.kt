/*
 * Pairs a status number, -1 by default, with a list of Currency records.
 */
package com.dravemex.models

class CurrencyData() {
    val status: Int = -1
    val data: List<Currency> = ArrayList()
}
