package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import app.coroutines.ToolbarBinding
import com.dravemex.custom.CustomTextView

/**
 * Views of the receipt upload screen as ReceptUploadActivity looks them up: the album and camera
 * rows, the upload button, the preview card and its image, the progress bar, the chooser shown
 * while no receipt is picked, and the toolbar.
 */
class ReceptUploadBinding(
    val rootLayout: ConstraintLayout,
    val sectionView: LinearLayout,
    val emptyView: LinearLayout,
    val searchField: CustomTextView,
    val chipsManager: CardView,
    val chipsView: ImageView,
    val progressBar: ProgressBar,
    val filterView: NestedScrollView,
    val submitButton: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
