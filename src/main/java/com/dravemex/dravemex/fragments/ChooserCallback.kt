package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.GalleryMediaAdapter
import com.dravemex.models.AutoValue_GalleryMedia
import com.dravemex.models.GalleryMedia
import com.google.gson.Gson
import java.util.concurrent.Executors

/**
 * The in-app gallery chooser, hosted by GalleryActivity: lists the device's images (and videos
 * with "extra_show_videos") from MediaStore in a grid, lets the user pick one (multiSelect false:
 * the tap hands it over at once) or several, up to "extra_max_selected_items" (handed over by
 * ActionClickListener 2/3 or the default action), and returns the picks to the calling activity
 * as an ArrayList of GalleryMedia under "result_gallery_media_list" (see GalleryHelper) and as a
 * JSON array under "result_gallery_media_json_string" (read by ImageChooserEcommDialogFrag).
 */
class ChooserCallback : Fragment() {

    var multiSelect = false
    lateinit var galleryLoader: GalleryLoader
    lateinit var imageAdapter: GalleryMediaAdapter
    lateinit var progressView: View
    private val chosen = ArrayList<GalleryMedia>()

    val galleryListener: (ArrayList<GalleryMedia>) -> Unit = { media ->
        progressView.visibility = View.GONE
        imageAdapter.setItems(media)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val intent = requireActivity().intent
        multiSelect = arguments?.getBoolean("extra_multiselection", intent.getBooleanExtra("extra_multiselection", false))
                ?: intent.getBooleanExtra("extra_multiselection", false)
        galleryLoader = GalleryLoader(requireContext().applicationContext, intent.getBooleanExtra("extra_show_videos", false))
        imageAdapter = GalleryMediaAdapter(this, if (multiSelect) intent.getIntExtra("extra_max_selected_items", Int.MAX_VALUE) else 1)
        val root = FrameLayout(requireContext())
        val grid = RecyclerView(requireContext())
        grid.layoutManager = GridLayoutManager(requireContext(), 3)
        grid.adapter = imageAdapter
        root.addView(grid, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        progressView = ProgressBar(requireContext())
        root.addView(progressView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        if (multiSelect) {
            // Submits the picks, or shows an error toast while none is selected.
            val done = Button(requireContext())
            done.setText(android.R.string.ok)
            done.setOnClickListener(ActionClickListener(this, 4))
            root.addView(done, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActionClickListener(this, 0).onClick(view)
    }

    override fun onDestroyView() {
        galleryLoader.shutdown()
        super.onDestroyView()
    }

    /** A multi-select toggle: the picks are read from the adapter when submitted. */
    fun clearSelection() {
        chosen.clear()
    }

    /** A single-select tap: hands the tapped media over. */
    fun addSelection(media: ArrayList<GalleryMedia>) {
        chosen.clear()
        chosen.addAll(media)
        onImagesSelected(chosen)
    }

    fun onImagesSelected(media: ArrayList<GalleryMedia>) {
        val host = activity ?: return
        host.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("result_gallery_media_list", media)
                .putExtra("result_gallery_media_json_string", Gson().toJson(media)))
        host.finish()
    }

    /** Reads the images (and videos when showVideos) of external storage, newest first, on a worker thread. */
    class GalleryLoader(private val context: Context, private val showVideos: Boolean) {
        private val executor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())

        /** Lets the worker thread end once any queued read has finished. */
        fun shutdown() {
            executor.shutdown()
        }

        fun getGalleryAsync(listener: (ArrayList<GalleryMedia>) -> Unit) {
            executor.execute {
                val media = ArrayList<GalleryMedia>()
                readMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", null, media)
                if (showVideos) {
                    readMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", MediaStore.Video.Media.DURATION, media)
                    media.sortByDescending { it.dateTaken() }
                }
                mainHandler.post { listener(media) }
            }
        }

        /** Adds the rows of one MediaStore table; durationColumn is null for pictures (duration 0). */
        private fun readMedia(contentUri: Uri, defaultMime: String, durationColumn: String?, media: ArrayList<GalleryMedia>) {
            val projection = listOfNotNull(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_TAKEN, durationColumn).toTypedArray()
            context.contentResolver.query(contentUri, projection, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC")?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val durationIndex = if (durationColumn != null) cursor.getColumnIndexOrThrow(durationColumn) else -1
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val uri = ContentUris.withAppendedId(contentUri, id)
                    val duration = if (durationIndex >= 0) cursor.getLong(durationIndex) else 0L
                    media.add(AutoValue_GalleryMedia(id, uri.toString(), cursor.getString(mimeColumn) ?: defaultMime, duration, cursor.getLong(dateColumn)))
                }
            }
        }
    }
}
