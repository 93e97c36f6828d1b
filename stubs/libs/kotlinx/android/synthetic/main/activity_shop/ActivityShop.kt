// Stand-in for Kotlin Android Extensions' synthetic view accessors (kotlinx.android.synthetic), a
// compiler plugin no longer served: the views of layout activity_shop that ShopActivity reads.
package kotlinx.android.synthetic.main.activity_shop

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravemex.dravemex.R

val Activity.drawer_btn: ImageView get() = findViewById(R.id.drawer_btn)
val Activity.advertise_txt: TextView get() = findViewById(R.id.advertise_txt)
val Activity.notification_layout: View get() = findViewById(R.id.notification_layout)
val Activity.cart_rel: View get() = findViewById(R.id.cart_rel)
val Activity.cart_count: TextView get() = findViewById(R.id.cart_count)
val Activity.help_btn: View get() = findViewById(R.id.help_btn)
