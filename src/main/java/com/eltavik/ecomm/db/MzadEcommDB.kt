/*
 * Room database holding the catalog and attribute-filter tables, handed out as one lazily built
 * shared instance; callers reach both tables only through mzadDao.
 */
package com.eltavik.ecomm.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.eltavik.ecomm.model.CatalogsData
import com.eltavik.ecomm.model.EcommFilterData

@Database(entities = [CatalogsData::class, EcommFilterData::class], version = 2, exportSchema = false)
abstract class MzadEcommDB : RoomDatabase(){

    abstract val mzadDao: MzadEcommDao

    companion object {

        @Volatile
        private var mzadEcommDB: MzadEcommDB? = null

        /**
         * Synchronized so threads racing on the first call cannot build two databases; later calls
         * return the cached instance.
         */
        @Synchronized

        fun getInstance(context: Context): MzadEcommDB {
            if (mzadEcommDB == null){
                // Without migrations, a version change drops and recreates both tables, losing
                // cached rows.
                mzadEcommDB = Room.databaseBuilder(context,
                    MzadEcommDB::class.java, "mzadEcomm.db")
                    .fallbackToDestructiveMigration()
                    .build()

            }
            return mzadEcommDB!!
        }

    }
}
