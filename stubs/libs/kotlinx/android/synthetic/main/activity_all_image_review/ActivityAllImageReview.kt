// Stand-in for Kotlin Android Extensions' synthetic view accessors (kotlinx.android.synthetic), a
// compiler plugin no longer served: the views of layout activity_all_image_review that
// AllImageReviewActivity reads.
package kotlinx.android.synthetic.main.activity_all_image_review

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R

val Activity.back_btn: View get() = findViewById(R.id.back_btn)
val Activity.position_txt: TextView get() = findViewById(R.id.position_txt)
val Activity.rvImagesList: RecyclerView? get() = findViewById(R.id.rvImagesList)
