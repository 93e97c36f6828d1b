/*
 * Builds the More tab and routes its menu taps. onCreateView inflates the layout, stores each row
 * in a field and registers this fragment as the one click listener. It also hides rows according
 * to settings saved in shared preferences. onClick matches the tapped view by reference and then
 * opens a screen directly, or launches one through a result launcher. For account-bound rows when
 * the user is not registered, it instead calls requestLogin with a row-specific request code.
 * onResume re-syncs the account rows with the login state, rearms the isActive gate that
 * requestLogin clears, and restarts the unread chat count lookup.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.AnalyticsLogger;

import com.weldania.ChatSDK;
import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.google.gson.Gson;
import com.dravemex.binding.activity.WalletActivity;
import com.dravemex.binding.deposit.UserBankAccountActivity;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.AppSettingsData;
import com.dravemex.models.MzadPlanCategory;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AboutActivity;
import com.dravemex.dravemex.activities.AlertForSendingHisName;
import com.dravemex.dravemex.activities.BannerPlansActivity;
import com.dravemex.dravemex.activities.ChooseLangDialog;
import com.dravemex.dravemex.activities.CompaniesActivity;
import com.dravemex.dravemex.activities.CompanyRegisterActivity;
import com.dravemex.dravemex.activities.DeleteAccountActivity;
import com.dravemex.dravemex.activities.FavoriteActivity;
import com.dravemex.dravemex.activities.InfoWarningActivity;
import com.dravemex.dravemex.activities.ListOfFollowActivity;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.dravemex.activities.PaidPackageActivity;
import com.dravemex.dravemex.activities.PromotedAdsPackageActivity;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.activities.RegistrationActivity;
import com.dravemex.dravemex.activities.SavedCardsActivity;
import com.dravemex.dravemex.activities.SelectThemeActivity;
import com.dravemex.dravemex.activities.TermsActivity;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;

import format.PriceFormatter;

import io.intercom.android.sdk.Intercom;

import org.json.JSONObject;

import rating.prompt.RatingPrompt;
import rating.prompt.ShareDialogFragment;

import app.util.TextKey;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Opens the login screen for requestLogin, with results going to an ActivityResultHandler
     * tagged 3. Like the other launchers it is registered at field initialization, because
     * AndroidX requires registerForActivityResult to be called before the fragment is created.
     */
    public final ActivityResultLauncher loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 3));

    /**
     * Row fields stay null until onCreateView assigns them. onClick compares against them by
     * reference, and onResume dereferences the sign-out, sign-in and delete rows.
     */
    public LinearLayout aboutLayout;
    public LinearLayout companiesLayout;
    public LinearLayout companyRegisterLayout;

    /**
     * Shared by the sign-out confirmation dialog and the delete-account screen, so both results
     * reach the same handler, tagged 0.
     */
    public final ActivityResultLauncher confirmationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));

    public LinearLayout deleteAccountLayout;
    public LinearLayout favoritesLayout;
    public LinearLayout followLayout;
    public LinearLayout languageLayout;
    public LinearLayout logoutLayout;

    /**
     * Opens the promoted-ads package screen for a result, which reaches the handler tagged 2.
     */
    public final ActivityResultLauncher mzadPlanLaucnhar = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 2));
    public LinearLayout myProductsLayout;
    public LinearLayout optionsLayout;
    public LinearLayout paidPackagesLayout;
    public LinearLayout privacyPolicyLayout;
    public LinearLayout promotedAdsLayout;
    public LinearLayout registrationLayout;
    public View rootView;
    public LinearLayout savedCardsLayout;
    public LinearLayout signInLayout;
    public ProgressBar progressBar;
    public LinearLayout supportLayout;
    public LinearLayout classifiedTermsLayout;
    public LinearLayout bankAccountLayout;
    public LinearLayout messagesLayout;
    public LinearLayout chatLayout;
    public LinearLayout walletLayout;
    /**
     * Badge for unread chat conversations, shown or hidden through refreshUnreadCount.
     */
    public CustomTextView unreadCountView;
    public LinearLayout themeLayout;

    /**
     * Opens the theme picker for a result, which reaches the handler tagged 1.
     */
    public final ActivityResultLauncher themeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
    public LinearLayout bannerPlansLayout;

    @Override
    public final void onClick(View view) {
        // Each branch tests identity against a row field, so a view matching no field does
        // nothing. The language picker goes through the host activity's packageResultLauncher, so
        // this cast fails if the fragment is hosted by any other activity.
        if (view == this.languageLayout) {
            Intent intent = new Intent(this.activity, ChooseLangDialog.class);
            intent.putExtra("BACK_BUTTON", true);
            ((QatarAuctionHomeTabActivityNew) requireActivity()).packageResultLauncher.launch(intent);
        } else if (view == this.followLayout) {
            if (UserHelper.isRegistered()) {
                openBlockedUsers();
            } else {
                // Guests are sent to login with a code per row: 126 here, 130 for saved cards, 124
                // for favorites and 125 for my products. requestLogin carries the code in the
                // login intent.
                requestLogin(126);
            }
        } else if (view == this.savedCardsLayout) {
            if (UserHelper.isRegistered()) {
                Intent intent2 = new Intent(this.activity, SavedCardsActivity.class);
                intent2.putExtra("IS_FROM_MORE", true);
                this.activity.startActivity(intent2);
                return;
            }
            requestLogin(130);
        } else if (view == this.companyRegisterLayout) {
            this.activity.startActivity(new Intent(this.activity, CompanyRegisterActivity.class));
        } else if (view == this.companiesLayout) {
            this.activity.startActivity(new Intent(this.activity, CompaniesActivity.class));
        } else if (view == this.aboutLayout) {
            this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
        } else if (view == this.optionsLayout) {
            // The share dialog opens only when the storage permission check returns true;
            // otherwise the tap ends here.
            if (AppUtility.checkStoragePermission(this.activity)) {
                ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                shareDialogFragment.setArguments(new Bundle());
                // Style 2 is DialogFragment.STYLE_NO_FRAME, themed with MyMaterialTheme. The
                // translated title is also used as the fragment manager tag.
                shareDialogFragment.setStyle(2, R.style.MyMaterialTheme);
                shareDialogFragment.show(((FragmentActivity) this.activity).getSupportFragmentManager(), AppUtility.translate(this.activity, this.activity.getString(R.string.share_the_app)));
            }
        } else
            if (view == this.supportLayout) {
                RatingPrompt.showDialog();
        } else if (view == this.classifiedTermsLayout) {
            // One TermsActivity shows either document, chosen by the DATA_MSG extra ("classified"
            // here, "policy" below), with a translated title.
            startActivity(new Intent(this.activity, TermsActivity.class).putExtra("DATA_MSG", "classified").putExtra("title_dialog", AppUtility.translate(requireContext(), requireContext().getString(R.string.classified_terms))));
        } else if (view == this.privacyPolicyLayout) {
            startActivity(new Intent(this.activity, TermsActivity.class).putExtra("DATA_MSG", "policy").putExtra("title_dialog", AppUtility.translate(this.activity, getString(R.string.policy_key))));
        } else if (view == this.themeLayout) {
            // An exception thrown while launching the theme picker is caught and ignored, so the
            // tap then has no visible effect.
            try {
                Intent intent = new Intent(this.activity, SelectThemeActivity.class);
                this.themeLauncher.launch(intent);
                return;
            } catch (Exception ignored) {
            }
        } else if (view == this.registrationLayout) {
            // Guests reach registration through the host's shortcutLoginLauncher rather than
            // requestLogin, so the isActive gate is left untouched. Registered users go straight
            // to posting an ad.
            if (!UserHelper.isRegistered()) {
                QatarAuctionHomeTabActivityNew activity2 = (QatarAuctionHomeTabActivityNew) requireActivity();
                activity2.shortcutLoginLauncher.launch(new Intent(this.activity, RegistrationActivity.class), AppUtility.makeAnimationOptions(activity2, R.anim.activity_open_enter, R.anim.activity_open_exit));
                return;
            }
            AppUtility.openAddAdvertise(getActivity());
        } else if (view == this.logoutLayout) {
            if (!UserHelper.isRegistered()) {
                // 601 is the same code the sign-in row sends, while delete account uses 602.
                requestLogin(601);
                return;
            }
            // The confirmation dialog gets a translated title, message and button text, and its
            // result returns to the handler tagged 0.
            Intent intent3 = new Intent(this.activity, ConfirmationDialog.class);
            intent3.putExtra("title_dialog", AppUtility.translate(this.activity, this.activity.getString(R.string.signout)));
            intent3.putExtra("msg_dialog", AppUtility.translate(this.activity, this.activity.getString(R.string.do_you_want_logout)));
            intent3.putExtra("BUTTON_TEXT", AppUtility.translate(this.activity, this.activity.getString(R.string.ok)));
            if (this.confirmationLauncher != null) {
                this.confirmationLauncher.launch(intent3);
            }
        } else if (view == this.deleteAccountLayout) {
            if (!UserHelper.isRegistered()) {
                requestLogin(602);
                return;
            }
            // The delete-account screen is launched through the same confirmation launcher as
            // sign-out, so its result shares handler 0.
            Intent intent4 = new Intent(this.activity, DeleteAccountActivity.class);
            if (this.confirmationLauncher != null) {
                this.confirmationLauncher.launch(intent4);
            }
        } else if (view == this.signInLayout) {
            requestLogin(601);
        } else if (view == this.favoritesLayout) {
            if (UserHelper.isRegistered()) {
                this.activity.startActivity(new Intent(this.activity, FavoriteActivity.class));
                return;
            }
            requestLogin(124);
        } else if (view == this.myProductsLayout) {
            if (UserHelper.isRegistered()) {
                this.activity.startActivity(new Intent(this.activity, MyProductsActivity.class));
                return;
            }
            requestLogin(125);
        } else if (view == this.walletLayout) {
            if (UserHelper.isRegistered()) {
                startActivity(new Intent(requireActivity(), WalletActivity.class).putExtra("IS_FROM_MORE", true));
                return;
            }
            requestLogin(133);
        } else if (view == this.chatLayout) {
            if (UserHelper.isRegistered()) {
                openChat();
            } else {
                requestLogin(131);
            }
        } else if (view == this.paidPackagesLayout) {
            if (UserHelper.isRegistered()) {
                this.activity.startActivity(new Intent(this.activity, PaidPackageActivity.class));
                return;
            }
            // This row takes its request code from AppConstants, unlike the numeric literals used
            // by the other rows.
            requestLogin(AppConstants.REQUEST_MY_PAID_PACKAGES);
        } else if (view == this.promotedAdsLayout) {
            if (UserHelper.isRegistered()) {
                this.mzadPlanLaucnhar.launch(new Intent(this.activity, PromotedAdsPackageActivity.class));
                return;
            }
            requestLogin(158);
        } else if (view == this.bankAccountLayout) {
            if (UserHelper.isRegistered()) {
                this.activity.startActivity(new Intent(this.activity, UserBankAccountActivity.class));
                return;
            }
            requestLogin(142);
        } else if (view == this.messagesLayout) {
            if (UserHelper.isRegistered()) {
                // A registered user for whom isQatarCountry is false gets no response from this
                // row at all.
                if (!AppUtility.isQatarCountry()) {
                    return;
                }
                // Chat is offered only when the stored app settings report show_chat_option equal
                // to 1. Any other value opens an information screen whose message is the
                // settings-page text for the hide-chat key, defaulting to empty.
                if (SharedPreferencesHelper.getInstance().parseAppSettingModel().getShow_chat_option() == 1) {
                    // A missing chatAllowed preference counts as allowed, so only an explicit
                    // false shows the disabled-messages dialog.
                    if (!SharedPreferencesHelper.getInstance().getBoolean("chatAllowed", true)) {
                        PriceFormatter.showMessageDialog(this.activity, AppUtility.translate(requireContext(), requireContext().getString(R.string.messages)), AppUtility.translate(requireContext(), getString(R.string.messages_disabled)), AppUtility.translate(requireContext(), requireContext().getString(R.string.messages_for_see_it)));
                    } else {
                        // Ask the server whether the current user is blocked from chatting
                        String userId = "" + UserHelper.getUserId();
                        BlockStatusResponseHandler responseHandler = new BlockStatusResponseHandler(this);
                        // The id is sent as a string, so user 42 yields {"userId":"42"}. A failing
                        // put is only printed, and the request is posted regardless.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("userId", userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply is handled asynchronously by BlockStatusResponseHandler, which
                        // was given this fragment.
                        ApiClient.postJson(this.activity, "/api/user-blocked-status", params, responseHandler);
                    }
                } else {
                    Intent intent5 = new Intent(requireActivity(), InfoWarningActivity.class);
                    intent5.putExtra("title_dialog", AppUtility.translate(requireContext(), requireContext().getString(R.string.messages)));
                    intent5.putExtra("dismiss_msg_dialog", AppUtility.translate(requireContext(), requireContext().getString(R.string.gotit)));
                    // The warning text comes from the settings page rather than string resources,
                    // with an empty string when the key is absent.
                    intent5.putExtra("msg_dialog", SharedPreferencesHelper.getInstance().getStringFromSettingPage(TextKey.MZAD_CHAT_OPTION_HIDE_MESSAGE.key, ""));
                    startActivity(intent5);
                }
            } else {
                requestLogin(132);
            }
        } else if (view == this.bannerPlansLayout) {
            if (UserHelper.isRegistered()) {
                this.activity.startActivity(new Intent(this.activity, BannerPlansActivity.class));
                return;
            }
            requestLogin(159);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_more, viewGroup, false);
        int i = 1;
        boolean isBankPayment = false;
        boolean isWalletEnable = false;
        // Gson returns null for an empty preference string, so with no stored settings both
        // payment flags end up true.
        AppSettingsData settingsData = new Gson().fromJson(SharedPreferencesHelper.getInstance().getString("mzadAppSettingsData", ""), AppSettingsData.class);
        // isBankPayment follows isBankAccountEnable(true), while isWalletEnable below follows
        // isBankAccountEnable(false).
        if (settingsData == null || settingsData.getData().isBankAccountEnable(true)) {
            isBankPayment = true;
        }

        if (settingsData == null) {
            isWalletEnable = true;
        } else if (settingsData.getData().isBankAccountEnable(false)) {
            isWalletEnable = true;
        }

        this.languageLayout = (LinearLayout) this.rootView.findViewById(R.id.languageLayout);
        this.languageLayout.setOnClickListener(this);
        this.followLayout = (LinearLayout) this.rootView.findViewById(R.id.followLayout);
        this.followLayout.setOnClickListener(this);
        this.savedCardsLayout = (LinearLayout) this.rootView.findViewById(R.id.savedCardsLayout);
        this.savedCardsLayout.setOnClickListener(this);

        // The saved-cards row exists only when Lannotix card payment is active.
        savedCardsLayout.setVisibility(AppUtility.isLannotixCreditCard() ? View.VISIBLE : View.GONE);

        this.companyRegisterLayout = (LinearLayout) this.rootView.findViewById(R.id.companyRegisterLayout);
        this.companyRegisterLayout.setOnClickListener(this);
        this.companiesLayout = (LinearLayout) this.rootView.findViewById(R.id.companiesLayout);
        this.companiesLayout.setOnClickListener(this);
        this.aboutLayout = (LinearLayout) this.rootView.findViewById(R.id.aboutLayout);
        this.aboutLayout.setOnClickListener(this);
        this.optionsLayout = (LinearLayout) this.rootView.findViewById(R.id.optionsLayout);
        this.optionsLayout.setOnClickListener(this);
        this.supportLayout = (LinearLayout) this.rootView.findViewById(R.id.supportLayout);
        this.supportLayout.setOnClickListener(this);
        this.classifiedTermsLayout = (LinearLayout) this.rootView.findViewById(R.id.classifiedTermsLayout);
        this.privacyPolicyLayout = (LinearLayout) this.rootView.findViewById(R.id.privacyPolicyLayout);
        this.classifiedTermsLayout.setOnClickListener(this);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.logoutLayout = (LinearLayout) this.rootView.findViewById(R.id.logoutLayout);
        this.logoutLayout.setOnClickListener(this);
        this.signInLayout = (LinearLayout) this.rootView.findViewById(R.id.signInLayout);
        this.signInLayout.setOnClickListener(this);
        this.themeLayout = (LinearLayout) this.rootView.findViewById(R.id.themeLayout);
        this.themeLayout.setOnClickListener(this);
        this.deleteAccountLayout = (LinearLayout) this.rootView.findViewById(R.id.delete_account_layout);
        this.deleteAccountLayout.setOnClickListener(this);
        this.bannerPlansLayout = (LinearLayout) this.rootView.findViewById(R.id.bannerPlansLayout);
        this.bannerPlansLayout.setOnClickListener(this);
        // Banner plans stay visible when the stored plan category cannot be read
        int bannerPlansVisibility;
        try {
            // An empty string yields a default-constructed category. Malformed JSON, or a stored
            // literal null that makes Gson return null, lands in the catch and keeps the row
            // visible.
            String planCategoryJson = SharedPreferencesHelper.getInstance().getString("mzad_plan_category", "");
            MzadPlanCategory planCategory = TextUtils.isEmpty(planCategoryJson) ? new MzadPlanCategory() : new Gson().fromJson(planCategoryJson, MzadPlanCategory.class);
            // Only an enable value of exactly 1 shows the row; 0 or any other number hides it.
            bannerPlansVisibility = planCategory.getBannerPurchasePlanEnable() != 1 ? View.GONE : View.VISIBLE;
        } catch (Exception e) {
            bannerPlansVisibility = View.VISIBLE;
        }
        bannerPlansLayout.setVisibility(bannerPlansVisibility);
        this.registrationLayout = (LinearLayout) this.rootView.findViewById(R.id.registrationLayout);
        this.registrationLayout.setOnClickListener(this);
        this.walletLayout = (LinearLayout) this.rootView.findViewById(R.id.walletLayout);
        this.walletLayout.setOnClickListener(this);
        this.favoritesLayout = (LinearLayout) this.rootView.findViewById(R.id.favoritesLayout);
        this.favoritesLayout.setOnClickListener(this);
        this.myProductsLayout = (LinearLayout) this.rootView.findViewById(R.id.myProductsLayout);
        this.myProductsLayout.setOnClickListener(this);
        this.chatLayout = (LinearLayout) this.rootView.findViewById(R.id.chatLayout);
        this.chatLayout.setOnClickListener(this);
        this.messagesLayout = (LinearLayout) this.rootView.findViewById(R.id.messagesLayout);
        this.messagesLayout.setOnClickListener(this);
        this.paidPackagesLayout = (LinearLayout) this.rootView.findViewById(R.id.paidPackagesLayout);
        this.paidPackagesLayout.setOnClickListener(this);
        this.promotedAdsLayout = (LinearLayout) this.rootView.findViewById(R.id.promotedAdsLayout);
        this.promotedAdsLayout.setOnClickListener(this);
        this.bankAccountLayout = (LinearLayout) this.rootView.findViewById(R.id.bankAccountLayout);
        this.bankAccountLayout.setOnClickListener(this);
        LinearLayout paidAdsLayout = (LinearLayout) this.rootView.findViewById(R.id.paid_ads_layout);
        // i acts as a boolean, so the paid ads section is hidden only when both flags are false.
        // For example, stored settings where both isBankAccountEnable calls return false give i =
        // 0 and GONE.
        if (!isBankPayment && !isWalletEnable) {
            i = 0;
        }
        paidAdsLayout.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
        CustomTextView appNameTextView = (CustomTextView) this.rootView.findViewById(R.id.app_name);
        CustomTextView appVersionTextView = (CustomTextView) this.rootView.findViewById(R.id.app_version);
        unreadCountView = (CustomTextView) this.rootView.findViewById(R.id.unread_count);
        progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar3);
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rearms the gate that requestLogin clears. This method runs on each return to the tab,
        // including after the login screen closes.
        isActive = true;
        // Registered users see sign-out and delete account; guests see only sign-in.
        if (UserHelper.isRegistered()) {
            this.logoutLayout.setVisibility(View.VISIBLE);
            this.signInLayout.setVisibility(View.GONE);
            this.deleteAccountLayout.setVisibility(View.VISIBLE);
        } else {
            this.logoutLayout.setVisibility(View.GONE);
            this.signInLayout.setVisibility(View.VISIBLE);
            this.deleteAccountLayout.setVisibility(View.GONE);
        }
        refreshUnreadCount();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The screen view is logged under the fixed name MzadMorePage each time the view is
        // created.
        AnalyticsLogger.logScreenView(requireActivity(), "MzadMorePage");
    }

    /**
     * Users still carrying a default name are first asked for a name through the host's
     * chatAlertLauncher with FROM_CHAT set. Everyone else has their Intercom user updated before
     * the Intercom messenger is presented.
     */
    public final void openChat() {
        if (AppUtility.isDefaultName(UserHelper.getStoredUser().getUserName())) {
            Intent intent = new Intent(this.activity, AlertForSendingHisName.class);
            intent.putExtra("FROM_CHAT", true);
            ((QatarAuctionHomeTabActivityNew) requireActivity()).chatAlertLauncher.launch(intent);
            return;
        }
        AppUtility.updateIntercomUser();
        Intercom.client().present();
    }

    /**
     * Opens ListOfFollowActivity in blocked-users mode (ACTION is_do_block) for the stored user's
     * id and name.
     */
    public final void openBlockedUsers() {
        Intent intent = new Intent(getActivity(), ListOfFollowActivity.class);
        intent.putExtra("ACTION", "is_do_block");
        intent.putExtra("USER_ID", UserHelper.getStoredUser().getUserId());
        intent.putExtra("USER_NAME", UserHelper.getStoredUser().getUserName());
        startActivity(intent);
    }

    /**
     * isActive is a one-shot gate: it is cleared on launch and set again in onResume. Repeated
     * taps before returning therefore cannot stack login screens. The flag travels as
     * attr_login_request_code, e.g. 124 for the favorites row.
     */
    public final void requestLogin(int flag) {
        if (isActive) {
            isActive = false;
            Intent intent = new Intent(this.activity, RegistrationActivity.class);
            intent.putExtra("attr_login_request_code", flag);
            this.loginLauncher.launch(intent, AppUtility.makeAnimationOptions(requireActivity(), R.anim.activity_open_enter, R.anim.activity_open_exit));
        }
    }

    /**
     * Does nothing before onCreateView sets the badge. Otherwise the badge is hidden first, and
     * the count arrives later through a callback that was given this fragment.
     */
    public final void refreshUnreadCount() {
        CustomTextView customTextView = this.unreadCountView;
        if (customTextView != null) {
            customTextView.setVisibility(View.GONE);
            ChatSDK.getInstance().getUnreadConversationsCountAsync(new UnreadCountCallbackImpl(this));
        }
    }
}
