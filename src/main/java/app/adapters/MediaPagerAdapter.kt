/*
 * Turns a list of attachments into pager pages, one fragment per entry. The first constructor
 * takes a list of Attachments, with mode 1 or any other value, shows them with MediaPagerFragment
 * and takes a flag from the first item. The second uses mode 2 with a list of strings shown by
 * AttachmentViewerFragment and keeps the activity for its thumbnail. In modes 0 and 1, pages are
 * never restored from saved state and are rebuilt on every data change.
 */
package app.adapters

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.a_2
import app.jalrinia.TextFormatter
import com.dravemex.models.Attachments
import com.dravemex.dravemex.activities.AddAdvertiseImagePagerActivity
import com.dravemex.dravemex.fragments.AttachmentViewerFragment
import com.dravemex.dravemex.fragments.MediaPagerFragment
import java.util.Collections

class MediaPagerAdapter : FragmentStatePagerAdapter {
    /**
     * Holds "", "autoplay" or "3d" after the first constructor and the activity after the second;
     * getItem casts it to match the mode.
     */
    private var extra: Any
    private var attachments: ArrayList<*>
    private var mode: Int = 0

    /**
     * Set to the fragment most recently created by getItem, which need not be the page on screen.
     */
    private var currentFragment: Fragment? = null

    constructor(fragmentManager: FragmentManager?, attachments: ArrayList<*>, mode: Int) : super(
        fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        this.mode = mode
        this.extra = ""
        this.attachments = attachments
        when (mode) {
            1 -> {
                if (TextFormatter.isRtl("ar")) {
                    // Reverses the caller's list in place, so the flag below is taken from what
                    // was the last item.
                    Collections.reverse(attachments)
                }
                if (!attachments.isEmpty()) {
                    // Example: [video, image] gives "autoplay"; mode 1 never sets "3d", unlike the
                    // other branch.
                    val isFirstVideo = (attachments[0] as Attachments).attachmentType
                        .equals("video", ignoreCase = true)

                    if (isFirstVideo) {
                        this.extra = "autoplay"
                    }
                }
            }

            else -> {
                if (a_2.y("ar")) {
                    Collections.reverse(attachments)
                }
                if (attachments.size > 0) {
                    if ((attachments[0] as Attachments).attachmentType.equals("video", ignoreCase = true)) {
                        this.extra = "autoplay"
                    } else if ((attachments[0] as Attachments).attachmentType.equals("3d", ignoreCase = true)) {
                        this.extra = "3d"
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    constructor(
        activity: AddAdvertiseImagePagerActivity,
        fragmentManager: FragmentManager?,
        attachments: ArrayList<*>
    ) :
            super(fragmentManager!!) {
        this.mode = 2
        this.extra = activity
        this.attachments = attachments
    }

    override fun getCount(): Int {
        when (mode) {
            0 -> return attachments.size
            1 -> return attachments.size
            2 -> return attachments.size
            else -> return attachments.size
        }
    }

    /**
     * Returning no state in modes 0 and 1 means pages are created again through getItem rather
     * than restored.
     */
    override fun saveState(): Parcelable? {
        when (mode) {
            0 -> return null
            1 -> return null
        }
        return super.saveState()
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page whenever notifyDataSetChanged
     * runs.
     */
    override fun getItemPosition(`object`: Any): Int {
        when (mode) {
            0 -> return POSITION_NONE
            1 -> return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }

    override fun getItem(position: Int): Fragment {
        when (mode) {
            0 -> {
                currentFragment = MediaPagerFragment()

                val bundle: Bundle = Bundle()
                // Concatenating with "" turns a null thumb into the text "null".
                bundle.putString("thumb", "" + (attachments as ArrayList<Attachments>)[position].attachmentThumb)
                bundle.putString(
                    "attachmentType",
                    (attachments as ArrayList<Attachments>)[position].attachmentType
                )
                bundle.putString("ATTACHMENT", (attachments as ArrayList<Attachments>)[position].attachmentUrl)
                // Every page gets the same flag, taken from the first item, not one for its own
                // type.
                bundle.putString("isFirstVideo", extra as String?)
                // Each page receives the whole list plus its own position.
                bundle.putParcelableArrayList("PRODUCT_OBJECT", attachments as ArrayList<out Attachments?>?)
                bundle.putInt("position", position)

                (currentFragment as MediaPagerFragment).setArguments(bundle)

                return currentFragment as MediaPagerFragment
            }

            1 -> {
                currentFragment = MediaPagerFragment()

                val bundle: Bundle = Bundle()
                bundle.putString("thumb", "" + (attachments as ArrayList<Attachments>)[position].attachmentThumb)
                bundle.putString(
                    "attachmentType",
                    (attachments as ArrayList<Attachments>)[position].attachmentType
                )
                bundle.putString("ATTACHMENT", (attachments as ArrayList<Attachments>)[position].attachmentUrl)
                bundle.putString("isFirstVideo", extra as String?)
                bundle.putParcelableArrayList("PRODUCT_OBJECT", attachments as ArrayList<out Attachments?>?)
                bundle.putInt("position", position)

                (currentFragment as MediaPagerFragment).setArguments(bundle)

                return currentFragment as MediaPagerFragment
            }

            else -> {
                currentFragment = AttachmentViewerFragment()
                val bundle: Bundle = Bundle()
                // Every page shares the activity's thumbUrl; the entry at position is read as a
                // string.
                bundle.putString("thumb", (extra as AddAdvertiseImagePagerActivity).thumbUrl)
                bundle.putString("ATTACHMENT", attachments.get(position) as String?)

                (currentFragment as AttachmentViewerFragment).setArguments(bundle)

                return currentFragment as AttachmentViewerFragment
            }
        }
    }
}
