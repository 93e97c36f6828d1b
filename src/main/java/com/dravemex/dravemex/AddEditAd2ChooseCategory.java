/*
 * Fragment for the category step of ad creation. It shows a searchable category list and forwards
 * the chosen category id to the host AddEditAdvertiseActivityNew. The list comes in through
 * updateList, which builds the adapter whose callback picks the path: a category without a package
 * requirement is accepted at once, and any other category first goes through a server check of the
 * user's paid packages. Both accepting paths store selectedCatId and then trigger next_btn in
 * code, so onClick is the one place that validates and forwards. When no package has room, a
 * PaidAdConfirmationDialog activity is started instead.
 */
package com.dravemex.dravemex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ChooseSearchAdapterNew;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.Category;
import com.dravemex.models.PaidPackagesModel;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddEditAd2ChooseCategory extends Fragment implements View.OnClickListener {
    public AddEditAd2ChooseCategory() {}

    CustomCardButton next_btn;
    ProgressBar progress_bar;
    ChooseSearchAdapterNew chooseSearchAdapterNew;
    RecyclerView recyclerView;
    CustomCardEditText searchQuery;
    ImageView ivClearSearch;
    /**
     * -1 means no category has been accepted yet; onClick refuses to go on while it holds this
     * value.
     */
    int selectedCatId = -1;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the created state.
     */
    ActivityResultLauncher<Intent> mLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                int resultCode = result.getResultCode();
            });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppUtility.setAppTheme(getActivity());
        View v = inflater.inflate(R.layout.add_edit_ad_2_choose_category_fragment_new, container, false);

        ivClearSearch = v.findViewById(R.id.ivClearSearch);
        // Hidden until the search box has text; the text watcher below keeps it in step with the
        // query.
        ivClearSearch.setVisibility(View.GONE);
        searchQuery = v.findViewById(R.id.searchQuery);
        searchQuery.setTextColor(ContextCompat.getColor(getActivity(), R.color.search_edit_color));

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        progress_bar = v.findViewById(com.facebook.R.id.progress_bar);

        next_btn = (CustomCardButton) v.findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        ivClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery.setText("");
                ivClearSearch.setVisibility(View.GONE);
            }
        });
        searchQuery.addTextWatcher(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The adapter exists only after updateList has run, so typing before the list
                // arrives filters nothing. The clear button's setText("") also passes through here
                // and resets the filter to the full list.
                if (chooseSearchAdapterNew != null) chooseSearchAdapterNew.getFilter().filter(s);
                ivClearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        return v;
    }

    public void updateList(ArrayList<Category> catList, int selectedCat) {
        // Without a created view the list is dropped, so this must be called after onCreateView.
        // Each call replaces the adapter, and with it any filter state.
        if (recyclerView != null) {
            chooseSearchAdapterNew = new ChooseSearchAdapterNew(getActivity(), catList, selectedCat,
                    (isPackageRequired, category) -> {
                        if (isPackageRequired) {
                            isPackageAvailble(category);
                        } else {
                            selectedCatId = category.getCatId();
                            // Goes through onClick so that acceptance and forwarding share one
                            // path.
                            next_btn.performClick();
                        }
                    });
            recyclerView.setAdapter(chooseSearchAdapterNew);
        }
    }

    /**
     * The request is asynchronous: the progress bar shows until the response arrives, and
     * selectedCatId is set only if a package with room is found.
     */
    private void isPackageAvailble(Category category) {
        int categoryId = category.getCatId();
        ServerManager.requestUserPaidPackage(
                requireActivity(), new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progress_bar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        progress_bar.setVisibility(View.GONE);
                        PaidPackagesModel packagesModel = ResponseParser.parseUserPackages(response);
                        Boolean isPackageOpen = false;
                        // The labeled break ends both loops at the first package that is still in
                        // date, covers this category and has room left.
                        outer:
                        for (int i = 0; i < packagesModel.getData().size(); i++) {
                            if (!packagesModel.getData().get(i).getIsPackageOutDate()) {
                                for (int j = 0; j < packagesModel.getData().get(i).getCategoriesData().size(); j++) {
                                    PaidPackagesModel.CategoriesData catData = packagesModel.getData().get(i).getCategoriesData().get(j);
                                    // Ids are compared as text, so category 12 matches "12".
                                    // Counts are parsed as integers: allowed "5" with submitted
                                    // "4" leaves room, while "5" with "5" does not.
                                    if (catData.getCategoryId().equalsIgnoreCase(categoryId + "") &&
                                            Integer.parseInt(catData.getAllowesAdsCount()) >
                                                    Integer.parseInt(catData.getSubmittedAdsCount())) {
                                        isPackageOpen = true;
                                        break outer;
                                    }
                                }
                            }
                        }
                        if (isPackageOpen) {
                            selectedCatId = category.getCatId();
                            next_btn.performClick();
                        } else {
                            // No package has room, so the user is sent to the paid-ad confirmation
                            // screen with the category's message and name, and the selection stays
                            // as it was.
                            openPaidAdDialog(category);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // The selection stays as it was, so the category can be tapped again.
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(progress_bar.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void openPaidAdDialog(Category category) {
        Intent paidDialog = new Intent(requireActivity(), PaidAdConfirmationDialog.class);
        paidDialog.putExtra("MSG", category.getPackagesErrorMessage());
        paidDialog.putExtra("CAT_NAME", category.getCatName());
        mLauncher.launch(paidDialog);
    }

    @Override
    public void onClick(View view) {
        if (view == next_btn) {
            // Both an adapter, meaning a list has been shown, and an accepted category are needed;
            // otherwise an error toast is shown.
            if (chooseSearchAdapterNew != null && selectedCatId != -1) {
                // Refreshes the list rows before the activity moves on to the next step.
                chooseSearchAdapterNew.notifyDataSetChanged();
                ((AddEditAdvertiseActivityNew) getActivity()).setStep2CategoryDataAndNext(selectedCatId);
            } else {
                Toast.makeText(getActivity(), R.string.empty_category_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a screen-view event each time the view is created.
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "MzadAddAdvStep1");
    }
}
