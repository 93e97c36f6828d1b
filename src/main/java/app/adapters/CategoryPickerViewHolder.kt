/*
 * Keeps a category row's binding and root view so CategoryPickerAdapter can reuse them.
 */
package app.adapters

import android.view.View
import coroutines.CategoryItemBinding

class CategoryPickerViewHolder(binding: CategoryItemBinding) {
    var rootView: View = binding.root
    val binding = binding

}
