package com.eltavik.ecomm.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The child catalogs of a home page catalog, cached in the shop database (table catalogs_data) per
 * language as JSON, with the parent's update count at the time they were fetched.
 */
@Entity(tableName = "catalogs_data")
class CatalogsData {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var parentCategortId: String = ""

    var parentUpdateStatusCount: String = ""

    var childGroupsData: String = ""

    @ColumnInfo(name = "lan")
    var language: String = ""
}
