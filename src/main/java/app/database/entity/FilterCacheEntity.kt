package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table categoryFilter: the filter answer of a category list, kept as the server's JSON text so
 * the list can show its filters again without asking. An id of 0 gets a fresh one on insert.
 */
@Entity(tableName = "categoryFilter")
data class FilterCacheEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var categoryId: Int = 0,
    @ColumnInfo(name = "filter_response")
    var filterResponse: String? = null
)
