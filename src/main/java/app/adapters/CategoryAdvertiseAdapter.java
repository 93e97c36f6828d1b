/*
 * Shows a row of selectable chips built from either CategoryAdvertiseType items or SubCategory
 * items, depending on which constructor runs. Each constructor copies every item's name and id
 * into two parallel lists, and binding reads the names by position. Each chip's container gets a
 * MultiClickListener that carries this adapter and the position. The chip at selectedPosition gets
 * one highlight style, and every other chip gets a day or night style.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.jalrinia.TextFormatter;
import app.indicator.MultiClickListener;

import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.MapAdsInterface;
import com.dravemex.models.SubCategory;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.Iterator;

public final class CategoryAdvertiseAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final MapAdsInterface mapListener;
    /**
     * names and ids are parallel: index i in one belongs with index i in the other. The item count
     * comes from names alone.
     */
    public final ArrayList names = new ArrayList();
    public final ArrayList ids = new ArrayList();
    /**
     * -1 matches no bind position, so no chip is highlighted until a caller sets a real position
     * and the chips are rebound.
     */
    public int selectedPosition = -1;
    /**
     * Stays 0 after the advertise-type constructor. The sub-category constructor sets it to 1.
     */
    public int mode = 0;

    public CategoryAdvertiseAdapter(Activity activity, ArrayList arrayList) {
        this.activity = activity;
        // The cast throws ClassCastException unless the activity implements MapAdsInterface.
        this.mapListener = (MapAdsInterface) activity;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            CategoryAdvertiseType categoryAdvertiseType = (CategoryAdvertiseType) it.next();
            this.names.add(categoryAdvertiseType.getCategoryAdvertiseTypeName());
            this.ids.add(categoryAdvertiseType.getCategoryAdvertiseTypeId());
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.names.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryChipHolder categoryChipHolder = (CategoryChipHolder) viewHolder;
        CustomTextView customTextView = categoryChipHolder.title;
        customTextView.setText((CharSequence) this.names.get(i));
        // A new listener is attached on every bind, so a recycled chip always reports its current
        // position together with code 9.
        categoryChipHolder.container.setOnClickListener(new MultiClickListener(this, i, 9));
        // Both branches set the background and the text colour. A recycled chip therefore never
        // keeps the style of the position it showed before.
        if (this.selectedPosition == i) {
            customTextView.setBackgroundResource(2131232059);
            customTextView.setTextColor(ContextCompat.getColor(com.facebook.FacebookSdk.getApplicationContext(), 2131102221));
            return;
        }
        customTextView.setBackgroundResource(AppUtility.isNightMode(this.activity) ? 2131232063 : 2131232062);
        customTextView.setTextColor(ContextCompat.getColor(com.facebook.FacebookSdk.getApplicationContext(), 2131102129));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attach set to false, so RecyclerView itself adds the row to
        // the list.
        View inflate = TextFormatter.inflate(viewGroup, 2131624360, viewGroup, false);
        CategoryChipHolder categoryChipHolder = new CategoryChipHolder(inflate);
        categoryChipHolder.title = (CustomTextView) inflate.findViewById(2131429876);
        categoryChipHolder.container = (LinearLayout) inflate.findViewById(2131428809);
        return categoryChipHolder;
    }

    public CategoryAdvertiseAdapter(ArrayList arrayList, Activity activity) {
        this.activity = activity;
        this.mapListener = (MapAdsInterface) activity;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SubCategory subCategory = (SubCategory) it.next();
            this.names.add(subCategory.getCatName());
            // String concatenation turns the numeric id into text, so 42 becomes "42".
            this.ids.add("" + subCategory.getCatId());
        }
        this.mode = 1;
    }
}
