/*
 * Shared click handler that picks its behaviour from an integer action code and casts the stored
 * target to the type that code expects. Codes 0 to 6 close or back out of a screen by dismissing a
 * dialog, finishing an activity or dispatching Back. Code 7 uploads a deposit receipt image as a
 * multipart form, and code 8 opens a wallet selection sheet. Every other code asks a watchlist
 * fragment for a confirmation dialog. The caller must pass a target of the matching type, or the
 * cast throws ClassCastException on click.
 */
package app.bid;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

import app.filter.WalletSheetFragment;

import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.binding.activity.BidHistoryActivity;
import com.dravemex.binding.activity.BidTermsOfUseActivity;
import com.dravemex.binding.activity.BidWatchlistActivity;
import com.dravemex.binding.activity.BidWebViewActivity;
import com.dravemex.binding.activity.ProductFAQListActivity;
import com.dravemex.binding.activity.WebviewQpayActivity;
import com.dravemex.binding.deposit.ReceptUploadActivity;
import com.dravemex.binding.deposit.UserDetailActivity;
import com.dravemex.models.BankList;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.activities.ResponseHandler;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.ServerRequests;

import deposit.callbacks.UserDetailResultCallback;
import app.bids.mybids.WatchlistFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; any value outside 0 to 8 falls to the watchlist branch.
     */
    public final int action;
    /**
     * Receiver of the action; its runtime type must match the code, for example an AlertDialog for
     * 0 or a ReceptUploadActivity for 7.
     */
    public final Object target;

    public ActivityClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                int detailsFlag = BidDetailsActivity.defaultFlag;
                ((AlertDialog) obj).dismiss();
                return;
            case 1:
                BidHistoryActivity bidHistoryActivity = (BidHistoryActivity) obj;
                int historyFlag = BidHistoryActivity.DEFAULT_FLAG;
                bidHistoryActivity.finish();
                return;
            case 2:
                int termsFlag = BidTermsOfUseActivity.DEFAULT_FLAG;
                ((BidTermsOfUseActivity) obj).finish();
                return;
            case 3:
                int watchlistFlag = BidWatchlistActivity.DEFAULT_FLAG;
                ((BidWatchlistActivity) obj).finish();
                return;
            case 4:
                int webViewFlag = BidWebViewActivity.DEFAULT_FLAG;
                ((BidWebViewActivity) obj).finish();
                return;
            case 5:
                int faqPosition = ProductFAQListActivity.DEFAULT_POSITION;
                ((ProductFAQListActivity) obj).finish();
                return;
            case 6:
                int qpayValue = WebviewQpayActivity.DEFAULT_VALUE;
                ((ComponentActivity) (WebviewQpayActivity) obj).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 7:
                ReceptUploadActivity receptUploadActivity = (ReceptUploadActivity) obj;
                // An empty image path means no receipt was picked, so the click is ignored and
                // nothing is sent.
                if (receptUploadActivity.imagePath.length() > 0) {
                    String imagePath = receptUploadActivity.imagePath;
                    String amount = receptUploadActivity.amount;
                    String accountId = String.valueOf(receptUploadActivity.bankAccount.getId());
                    // The handler is built from the activity and the code 15 before the form, so
                    // it can be handed to the upload call below.
                    ResponseHandler responseHandler = new ResponseHandler(receptUploadActivity, 15);
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    try {
                        File file = new File(imagePath);
                        // The part's filename is the file's own name, and its media type is
                        // whatever ServerRequests.getFileExtension returns for the absolute path.
                        builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse(ServerRequests.getFileExtension(file.getAbsolutePath())), file));
                        builder.addFormDataPart("amount", amount);
                        builder.addFormDataPart("accountId", accountId);
                        SharedData.addAdditionalParams(receptUploadActivity, builder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on every click with a non-empty path and sent through the client's
                    // token-refresh variant of the multipart post.
                    ApiClient.postMultipartWithTokenRefresh(receptUploadActivity, "/bidding/add-deposit-image", builder.build(), responseHandler);
                    return;
                }
                return;
            case 8:
                UserDetailActivity userDetailActivity = (UserDetailActivity) obj;
                int userDetailFlag = UserDetailActivity.DEFAULT_FLAG;
                WalletSheetFragment walletSheetFragment = new WalletSheetFragment();
                Bundle bundle = new Bundle();
                BankList bankList = userDetailActivity.bankList;
                // Without a selected bank account the sheet receives WALLET_ID 0.
                bundle.putInt("WALLET_ID", bankList != null ? bankList.getId() : 0);
                bundle.putParcelableArrayList("WALLET", userDetailActivity.fieldList);
                walletSheetFragment.setArguments(bundle);
                // Attached after the arguments and before show, so the sheet already holds the
                // callback built around this activity when it appears.
                walletSheetFragment.bankHelper = new UserDetailResultCallback(userDetailActivity);
                walletSheetFragment.show(userDetailActivity.getSupportFragmentManager(), walletSheetFragment.getTag());
                return;
            default:
                // Handles every action not matched above, passing -1 and "0" to the fragment's
                // dialog.
                WatchlistFragment watchlistFragment = (WatchlistFragment) obj;
                int requestCode = WatchlistFragment.BID_REQUEST_CODE;
                watchlistFragment.showConfirmationDialog(-1, "0");
                return;
        }
    }
}
