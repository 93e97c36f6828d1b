package holders

import android.widget.LinearLayout
import com.dravemex.custom.CustomInputTextLayout

/**
 * One input row of the bank-account form (kind 6): the row's root, whether it is read-only, and
 * its input layout, which the row's text watcher reads back.
 */
class InsertUserHandler(val kind: Int, val root: LinearLayout, val readOnly: Boolean, val inputLayout: CustomInputTextLayout)
