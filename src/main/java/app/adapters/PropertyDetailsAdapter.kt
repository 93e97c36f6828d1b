/*
 * Shows a product's properties as rows with a title, a value whose digits pass through
 * AppUtility.toEnglishDigits, an icon loaded beside a progress bar, and a background chosen by
 * night mode. The properties list and the activity are lateinit and must both be assigned before
 * the RecyclerView asks for a count or binds a row. onCreateViewHolder inflates the row and checks
 * each required child in order, throwing with the resource name of the first one missing.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Property
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.utils.AppUtility
import app.binding.ToolbarBinding

class PropertyDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var properties: ArrayList<Property>
    lateinit var activity: ProductDetailsActivity

    override fun getItemCount() = properties.size

    @Override
    override fun getItemId(i: Int) = 0L


    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as RelativeBindingHolder).binding.apply {
            (textView as CustomTextView).text = properties[i].title
            (extraView as CustomTextView).text = AppUtility.toEnglishDigits(properties[i].value)
            AppUtility.loadIcon(properties[i].icon,
                iconView as ImageView, actionView as ProgressBar)

            containerView.setBackgroundResource(if (AppUtility.isNightMode(activity)) 2131230949 else 2131230948)

        }

    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131624383, parent, false)
        // Id of the first required child view that is missing
        var missingId = 2131428374
        // missingId is set before each lookup. So if the icon and container exist but the progress
        // bar does not, the exception names the progress bar's id.
        val iconView = ViewBindings.findChildViewById<ImageView>(view, 2131428374)
        if (iconView != null) {
            missingId = 2131428887
            val container = ViewBindings.findChildViewById<LinearLayout>(view, 2131428887)
            if (container != null) {
                missingId = 2131429153
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429153)
                if (progressBar != null) {
                    // The root is cast to RelativeLayout only after the first three children are
                    // found, so a layout with another root type fails here with a
                    // ClassCastException.
                    val rootLayout = view as RelativeLayout
                    missingId = 2131429871
                    val titleText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429871)
                    if (titleText != null) {
                        missingId = 2131430235
                        val valueText = ViewBindings.findChildViewById<CustomTextView>(view, 2131430235)
                        if (valueText != null) {
                            val binding = ToolbarBinding(rootLayout, iconView, container, progressBar, titleText, valueText, 9)
                            return RelativeBindingHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
