/*
 * Routes clicks from the owner's views by a fixed action code into gallery loading, closing the
 * activity, or handing the selected images back to the owner.
 */
package com.dravemex.dravemex.fragments

import android.view.View
import android.widget.Toast
import com.dravemex.utils.AppUtility

class ActionClickListener(private val owner: ChooserCallback, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                owner.galleryLoader.getGalleryAsync(owner.galleryListener)
                owner.progressView.visibility = View.VISIBLE
            }
            1 -> owner.activity!!.finish()
            2 -> owner.onImagesSelected(owner.imageAdapter.collectSelected())
            // Codes 2 and 3 pass the selection on even when nothing is selected; any other code
            // first requires at least one selected image and otherwise only shows a translated
            // error toast.
            3 -> owner.onImagesSelected(owner.imageAdapter.collectSelected())
            else -> if (owner.imageAdapter.selectedImages.size > 0) owner.onImagesSelected(owner.imageAdapter.collectSelected()) else Toast.makeText(owner.activity, AppUtility.translate(owner.requireActivity(), owner.getString(com.dravemex.dravemex.R.string.error_camera)), Toast.LENGTH_SHORT).show()
        }
    }
}
