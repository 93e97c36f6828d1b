package app.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A category's filter response as the server sent it, cached in the categoryFilter table so a
 * category's filters load without a request. An id of 0 lets the database pick one.
 */
@Entity(tableName = "categoryFilter")
data class FilterCacheEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var categoryId: Int = 0,
    @ColumnInfo(name = "filter_response")
    var filterResponse: String? = null
)
