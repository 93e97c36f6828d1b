package app.filter

import android.content.res.Resources
import androidx.activity.SystemBarStyle
import androidx.compose.runtime.snapshots.GlobalSnapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.d as snapshotD
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.a
import androidx.compose.ui.text.c
import androidx.compose.ui.text.d as saversD
import androidx.compose.ui.text.F
import androidx.compose.ui.text.m
import androidx.compose.ui.text.N
import androidx.compose.ui.text.o as saversO
import androidx.compose.ui.text.v
import androidx.compose.ui.text.y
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
import io.intercom.android.sdk.survey.ui.models.Answer
import kotlin.reflect.KClass

// Shared function object; [kind] selects which of the bundled lambdas runs.
class SwitchFunction(val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind expects one type for p1, and a wrong type throws ClassCastException. Any kind
     * above 28 falls through to saversD.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // True only when cityId is exactly "0" or "-1". The check compares strings, so "00", "
            // 0" or an empty id give false.
            0 -> {
                (p1 as CityChooserData).let { it.cityId == "0" || it.cityId == "-1" }
            }
            // Kinds 1 and 4 run the same Category check: catId 0 or -1 gives true.
            1 -> {
                (p1 as Category).let { it.catId == 0 || it.catId == -1 }
            }
            2 -> {
                (p1 as SubCategory).let { it.catId== 0 || it.catId== -1 }
            }
            3 -> {
                (p1 as RegionsData).let { it.regionId == "0" || it.regionId == "-1" }
            }
            4 -> {
                (p1 as Category).let { it.catId == 0 || it.catId == -1 }
            }
            5 -> {
                // V3.d.g is tried first. D7.d runs only when that gives null and H7.f0_2.c(k)
                // holds, otherwise the result is null.
                val k = p1 as KClass<Any>;
                V3.d.g(k) ?: if (H7.f0_2.c(k)) D7.d(k) else null
            }
            6 -> {
                // Same lookup as kind 5. E7.a_2.d is applied only to a non-null result, so null
                // passes straight through.
                val k = p1 as KClass<Any>;
                (V3.d.g(k) ?: if (H7.f0_2.c(k)) D7.d(k) else null)?.let { E7.a_2.d(it) }
            }
            7 -> {
                // Masking with 0xff stops sign extension. Byte -1 gives "ff" rather than
                // "ffffffff", and 10 gives "0a".
                val i = p1 as Byte
                "%02x".format(i.toInt() and 0xff)
            }

            8 -> {
                // Registers five names on the builder, each paired with I7.o_2 of index 0 to 4 in
                // the order written.
                val builder = p1 as F7.a_2
                F7.a_2.a(builder, "JsonPrimitive", I7.q(I7.o_2(0)))
                F7.a_2.a(builder, "JsonNull", I7.q(I7.o_2(1)))
                F7.a_2.a(builder, "JsonLiteral", I7.q(I7.o_2(2)))
                F7.a_2.a(builder, "JsonObject", I7.q(I7.o_2(3)))
                F7.a_2.a(builder, "JsonArray", I7.q(I7.o_2(4)))
                Unit
            }

            9 -> {
                (p1 as Map.Entry<*, *>).run {
                    // The key must be a String and the value an I7.m, or the casts throw. J7.z_2.a
                    // writes the key first, then ':' and the value follow.
                    val builder = StringBuilder()
                    J7.z_2.a(key as String, builder)
                    builder.append(':').append(value as I7.m).toString()
                }
            }

            10 -> {
                // Removes every row of categoryFilter. The statement is closed in finally even if
                // step throws, and the row count is not returned.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("delete from categoryFilter")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }

            11 -> {
                (p1 as SQLiteConnection).let { _connection ->
                    val _sql: String = "SELECT * FROM translatetext"
                    // Reads every row of translatetext. An empty table gives an empty list.
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        // Column indexes are resolved once before the loop. A missing column
                        // throws before any row is read.
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfTranslatedText: Int = getColumnIndexOrThrow(_stmt, "translated_text")
                        val _columnIndexOfSourceText: Int = getColumnIndexOrThrow(_stmt, "source_text")
                        val _columnIndexOfCached: Int = getColumnIndexOrThrow(_stmt, "cached")
                        val _result: MutableList<TranslateTextModel> = mutableListOf()
                        while (_stmt.step()) {
                            val _item: TranslateTextModel
                            val _tmpId: Int
                            // The id is read as Long and narrowed to Int, so values outside the
                            // Int range wrap.
                            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                            val _tmpTranslated_text: String
                            // These text columns are read without an isNull check, so rows are
                            // expected to hold non-null text.
                            _tmpTranslated_text = _stmt.getText(_columnIndexOfTranslatedText)
                            val _tmpSource_text: String
                            _tmpSource_text = _stmt.getText(_columnIndexOfSourceText)
                            val _tmpCached: Boolean
                            val _tmp: Int
                            // cached is stored as an integer, and any non-zero value counts as
                            // true.
                            _tmp = _stmt.getLong(_columnIndexOfCached).toInt()
                            _tmpCached = _tmp != 0
                            _item = TranslateTextModel(_tmpId,_tmpTranslated_text,_tmpSource_text,_tmpCached)
                            _result.add(_item)
                        }
                        // The list is returned, and finally still closes the statement afterwards.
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
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfNumberofads: Int = getColumnIndexOrThrow(_stmt,
                            "number_of_ads")
                        val _columnIndexOfCategoryid: Int = getColumnIndexOrThrow(_stmt,
                            "category_id")
                        val _columnIndexOfSubCategoryid: Int = getColumnIndexOrThrow(_stmt,
                            "sub_category_id")
                        val _columnIndexOfTypeid: Int = getColumnIndexOrThrow(_stmt, "type_id")
                        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                        // The lookup uses the capitalised name "Typename", so it must match the
                        // schema exactly.
                        val _columnIndexOfTypename: Int = getColumnIndexOrThrow(_stmt, "Typename")
                        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt,
                            "category_name")
                        val _columnIndexOfSubCategoryName: Int = getColumnIndexOrThrow(_stmt,
                            "sub_category_name")
                        val _result: MutableList<SearchObject> = mutableListOf()
                        while (_stmt.step()) {
                            val _item: SearchObject
                            _item = SearchObject()
                            val _tmpId: Int
                            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                            _item.id=_tmpId
                            val _tmpNumber_of_ads: String?
                            if (_stmt.isNull(_columnIndexOfNumberofads)) {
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
                        // The changed-row count is read right after step and before close, so it
                        // reflects this delete.
                        _stmt.step()
                        getTotalChangedRows(_connection)
                    } finally {
                        _stmt.close()
                    }
                }
            }
            14 -> {
                // Same pattern as kind 10, applied to searchFilter.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("delete from searchFilter")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }
            // From here on, each kind casts p1 where needed and forwards it to a single library
            // call.
            15 -> Answer.MultipleAnswer.a(p1 as String)
            16 -> SystemBarStyle.Companion.c(p1 as Resources)
            17 -> SystemBarStyle.Companion.b(p1 as Resources)
            18 -> SystemBarStyle.Companion.a(p1 as Resources)
            19 -> GlobalSnapshot.a(p1)
            20 -> snapshotD(p1 as SnapshotIdSet)
            21 -> c(p1 as AnnotatedString.Annotation)
            22 -> a(p1 as ParagraphInfo)
            23 -> y(p1)
            24 -> F(p1)
            25 -> v(p1)
            26 -> saversO(p1)
            27 -> m(p1)
            28 -> N(p1)
            else -> saversD(p1)
        }
    }
}
