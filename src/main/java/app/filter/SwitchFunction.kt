/*
 * A single function object whose kind picks one behaviour. Kinds 0 to 4 test whether a model's id
 * is 0 or -1. Kind 7 formats a byte as two hex digits. Kinds 10 to 14 run SQL on a
 * SQLiteConnection to clear the categoryFilter, searchFilter and translations tables or to read
 * translatetext and searchFilter into model lists. Each statement is closed in a finally block, so
 * it is released even when a step or a column lookup throws.
 */
package app.filter

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dravemex.models.Category
import com.dravemex.models.CityChooserData
import com.dravemex.models.RegionsData
import com.dravemex.models.SearchObject
import com.dravemex.models.SubCategory
import com.dravemex.models.TranslateTextModel

// Shared function object; [kind] selects which of the bundled lambdas runs.
class SwitchFunction(val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind expects one type for p1, and a wrong type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        // The when yields a different type per kind: Boolean for 0 to 4, String for 7, Unit for 10
        // and 14, a list for 11 and 12, an Int for 13, and null otherwise.
        return when (kind) {
            // This is an exact string comparison, so "00" or " 0" gives false.
            0 -> {
                (p1 as CityChooserData).let { it.cityId == "0" || it.cityId == "-1" }
            }
            // Kinds 1 and 4 run the same Int test on Category.
            1 -> {
                (p1 as Category).let { it.catId == 0 || it.catId == -1 }
            }
            // Same test as kind 1, applied to SubCategory's Int catId.
            2 -> {
                (p1 as SubCategory).let { it.catId== 0 || it.catId== -1 }
            }
            // String ids, checked like kind 0.
            3 -> {
                (p1 as RegionsData).let { it.regionId == "0" || it.regionId == "-1" }
            }
            // Gives the same result as kind 1.
            4 -> {
                (p1 as Category).let { it.catId == 0 || it.catId == -1 }
            }
            7 -> {
                // Masking with 0xff maps a negative byte into 0..255 before formatting. For
                // example, -16 becomes 240 and then "f0", and 10 becomes "0a" through the %02x
                // zero padding. Without the mask, -16 would format as "fffffff0".
                val i = p1 as Byte
                "%02x".format(i.toInt() and 0xff)
            }

            10 -> {
                // A single step runs the delete, which removes every row in categoryFilter.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("delete from categoryFilter")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Unit is returned explicitly so the Boolean from step is not the result.
                Unit
            }

            11 -> {
                (p1 as SQLiteConnection).let { _connection ->
                    val _sql: String = "SELECT * FROM translatetext"
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        // Looking columns up by name throws if a column is absent, so a schema
                        // mismatch fails before any row is read.
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfTranslatedText: Int = getColumnIndexOrThrow(_stmt, "translated_text")
                        val _columnIndexOfSourceText: Int = getColumnIndexOrThrow(_stmt, "source_text")
                        val _columnIndexOfCached: Int = getColumnIndexOrThrow(_stmt, "cached")
                        val _result: MutableList<TranslateTextModel> = mutableListOf()
                        // step returns true for each row and false when the rows run out, so an
                        // empty table gives an empty list.
                        while (_stmt.step()) {
                            val _item: TranslateTextModel
                            val _tmpId: Int
                            // The id is read as a Long and narrowed to Int, so values outside the
                            // Int range wrap.
                            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                            val _tmpTranslated_text: String
                            // Unlike kind 12, these text columns are read with no isNull check and
                            // are treated as non-null.
                            _tmpTranslated_text = _stmt.getText(_columnIndexOfTranslatedText)
                            val _tmpSource_text: String
                            _tmpSource_text = _stmt.getText(_columnIndexOfSourceText)
                            val _tmpCached: Boolean
                            val _tmp: Int
                            // cached is stored as an integer and any nonzero value counts as true.
                            // For example, 2 gives true and 0 gives false.
                            _tmp = _stmt.getLong(_columnIndexOfCached).toInt()
                            _tmpCached = _tmp != 0
                            // The constructor order is id, translated text, source text, cached.
                            _item = TranslateTextModel(_tmpId,_tmpTranslated_text,_tmpSource_text,_tmpCached)
                            _result.add(_item)
                        }
                        // The list is the value of the try block and is returned after finally
                        // closes the statement.
                        _result
                    } finally {
                        _stmt.close()
                    }
                }
            }

            12 -> {
                (p1 as SQLiteConnection).let { _connection ->
                    val _sql: String = "SELECT * FROM searchFilter"
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        // All nine indexes are resolved once, before the row loop, and then reused
                        // for every row.
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfNumberofads: Int = getColumnIndexOrThrow(_stmt,
                            "number_of_ads")
                        val _columnIndexOfCategoryid: Int = getColumnIndexOrThrow(_stmt,
                            "category_id")
                        val _columnIndexOfSubCategoryid: Int = getColumnIndexOrThrow(_stmt,
                            "sub_category_id")
                        val _columnIndexOfTypeid: Int = getColumnIndexOrThrow(_stmt, "type_id")
                        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                        val _columnIndexOfTypename: Int = getColumnIndexOrThrow(_stmt, "Typename")
                        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt,
                            "category_name")
                        val _columnIndexOfSubCategoryName: Int = getColumnIndexOrThrow(_stmt,
                            "sub_category_name")
                        val _result: MutableList<SearchObject> = mutableListOf()
                        while (_stmt.step()) {
                            val _item: SearchObject
                            // Each SearchObject is built empty and filled field by field.
                            _item = SearchObject()
                            val _tmpId: Int
                            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                            _item.id=_tmpId
                            val _tmpNumber_of_ads: String?
                            if (_stmt.isNull(_columnIndexOfNumberofads)) {
                                // Every nullable text column is checked with isNull first, so an
                                // SQL NULL becomes a Kotlin null.
                                _tmpNumber_of_ads = null
                            } else {
                                _tmpNumber_of_ads = _stmt.getText(_columnIndexOfNumberofads)
                            }
                            _item.number_of_ads=_tmpNumber_of_ads
                            val _tmpCategory_id: String?
                            if (_stmt.isNull(_columnIndexOfCategoryid)) {
                                _tmpCategory_id = null
                            } else {
                                _tmpCategory_id = _stmt.getText(_columnIndexOfCategoryid)
                            }
                            _item.category_id=_tmpCategory_id
                            val _tmpSub_category_id: String?
                            if (_stmt.isNull(_columnIndexOfSubCategoryid)) {
                                _tmpSub_category_id = null
                            } else {
                                _tmpSub_category_id = _stmt.getText(_columnIndexOfSubCategoryid)
                            }
                            _item.sub_category_id=_tmpSub_category_id
                            val _tmpType_id: String?
                            if (_stmt.isNull(_columnIndexOfTypeid)) {
                                _tmpType_id = null
                            } else {
                                _tmpType_id = _stmt.getText(_columnIndexOfTypeid)
                            }
                            _item.type_id=_tmpType_id
                            val _tmpTitle: String?
                            if (_stmt.isNull(_columnIndexOfTitle)) {
                                _tmpTitle = null
                            } else {
                                _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                            }
                            _item.title=_tmpTitle
                            val _tmpTypename: String?
                            if (_stmt.isNull(_columnIndexOfTypename)) {
                                _tmpTypename = null
                            } else {
                                _tmpTypename = _stmt.getText(_columnIndexOfTypename)
                            }
                            _item.typename=_tmpTypename
                            val _tmpCategory_name: String?
                            if (_stmt.isNull(_columnIndexOfCategoryName)) {
                                _tmpCategory_name = null
                            } else {
                                _tmpCategory_name = _stmt.getText(_columnIndexOfCategoryName)
                            }
                            _item.category_name=_tmpCategory_name
                            val _tmpSub_category_name: String?
                            if (_stmt.isNull(_columnIndexOfSubCategoryName)) {
                                _tmpSub_category_name = null
                            } else {
                                _tmpSub_category_name = _stmt.getText(_columnIndexOfSubCategoryName)
                            }
                            _item.sub_category_name=_tmpSub_category_name
                            _result.add(_item)
                        }

                        // There is no ORDER BY, so the list follows whatever row order SQLite
                        // returns.
                        _result
                    } finally {
                        _stmt.close()
                    }
                }
            }
            13 -> {
                (p1 as SQLiteConnection).let { _connection ->
                    val _sql: String = "DELETE FROM translations"
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        _stmt.step()
                        // The change count is read after the step and before close, giving the
                        // number of rows this delete removed. For example, 5 rows removed gives 5.
                        getTotalChangedRows(_connection)
                    } finally {
                        _stmt.close()
                    }
                }
            }
            14 -> {
                // Works like kind 10 but on searchFilter. Unlike kind 13, it returns Unit rather
                // than a row count.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("delete from searchFilter")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }
            // Kinds 5, 6, 8, 9 and 15 on were library lambdas that R8 merged into this class; no app
            // code builds them.
            else -> null
        }
    }
}
