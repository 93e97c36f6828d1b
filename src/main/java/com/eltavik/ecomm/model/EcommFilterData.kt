package com.eltavik.ecomm.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A product filter attribute kept in the shop database (table attribute_filters) per language:
 * its id, its type (the label it is grouped under) and the attribute resource itself as JSON.
 */
@Entity(tableName = "attribute_filters")
class EcommFilterData {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "catId")
    var attributeId: String = ""

    var attributeType: String = ""

    var attribute: String = ""

    @ColumnInfo(name = "lan")
    var lang: String = ""
}
