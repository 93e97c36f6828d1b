/*
 * Room data access for the catalogs_data and attribute_filters tables, with rows selected by
 * language plus a category id. Catalog rows are meant to go through insertOrUpdate, which looks up
 * the existing row and then either updates it or inserts a new one. Attribute filters are cleared
 * per language and then bulk-inserted with replace on conflict.
 */
package com.eltavik.ecomm.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.eltavik.ecomm.model.CatalogsData
import com.eltavik.ecomm.model.EcommFilterData

@Dao
interface MzadEcommDao {

    /**
     * Deletes catalog rows for every language and returns how many were removed; not suspend, so
     * it blocks the calling thread.
     */
    @Query("delete from catalogs_data")
    fun resetTable(): Int

    /**
     * Returns null when no row matches, which insertOrUpdate uses to choose insert.
     */
    @Query("SELECT * FROM catalogs_data where lan=:lan and parentCategortId=:id")
    suspend fun getCatalogDataById(id: String, lan: String): CatalogsData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCatalogData(catalogsData: CatalogsData)

    @Update
    suspend fun updateCatalogData(catalogsData: CatalogsData)

    @Delete
    suspend fun deleteCatalog(catalogsData: CatalogsData)

    @Query("delete from attribute_filters where lan=:language")
    suspend fun deleteAllAttributeData(language: String)

    @Query("SELECT * FROM attribute_filters where lan=:language and catId=:id")
    suspend fun getAttributeById(id: String, language: String): EcommFilterData

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllAttributeData(ecommFilterData: List<EcommFilterData>)

    // Updates the stored catalog for the same parent category and language, or inserts it if none exists
    suspend fun insertOrUpdate(catalogsData: CatalogsData) {
        val data = getCatalogDataById(catalogsData.parentCategortId,catalogsData.language)
        if (data != null){
            // Copies the stored primary key so the update targets the existing row instead of the
            // incoming object's id.
            catalogsData.id = data.id
            updateCatalogData(catalogsData)
        } else {
            insertCatalogData(catalogsData)
        }
    }
}
