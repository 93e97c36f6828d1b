/*
 * Builds the "More" menu screen: it inflates the layout, binds every menu row to one click
 * handler, and each row opens another screen or dialog. Rows that need an account check
 * UserHelper.isRegistered first. A guest is sent to RegistrationActivity with a request code, and
 * when onActivityResult later sees that code with RESULT_OK it re-runs the row's action. Codes
 * launched through this fragment come back here, while codes launched through mActivity go to the
 * host activity instead. onResume re-opens the registration gate held in isBtnClickedEnable, swaps
 * the login and logout rows, and refreshes the unread-chat badge.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.AboutActivity;
import com.dravemex.dravemex.activities.TermsActivity;

import com.dravemex.dravemex.fragments.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.applozic.mobicomkit.api.conversation.database.MessageDatabaseService;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.AppConstants;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.eltavik.ecomm.ui.activity.AddAddressesActivity;
import com.eltavik.ecomm.ui.activity.CartActivity;
import com.eltavik.ecomm.ui.activity.MyOrderActivity;
import com.eltavik.ecomm.ui.activity.SavedCardsActivity;
import com.dravemex.FavoriteActivity;
import com.dravemex.apprater.ShareDialog;
import com.dravemex.custom.CustomTextView;
import com.dravemex.utils.AppUtility;

import io.intercom.android.sdk.Intercom;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; init looks up every row from it, so it must be assigned before
     * init runs.
     */
    View view;
    /**
     * Each row is found and given this fragment as listener in init, and onClick tells them apart
     * by reference, so a row with no branch there does nothing when tapped.
     */
    LinearLayout layout_mode,layout_about, layout_language, layout_logout, layout_login, layout_add_advert, layout_term, layout_share, layout_favorites, layout_my_profile,layout_payment,layout_chat_support,layout_chat,layout_my_order,layout_my_address,layout_paid_package,layout_blockuser,layout_companies;
    /**
     * chat_count is the unread-chat badge written by updateChatCount, whose null check covers a
     * call made before the view exists.
     */
    CustomTextView txt_logout, txt_login,chat_count;
    /**
     * Set by the share row and cleared only once the share dialog is actually shown, so a later
     * call to performShareIntentAgain can still finish the share.
     */
    public boolean isAskForStoragePermission = false;
    /**
     * Gate that lets only one RegistrationActivity launch through until the next onResume sets it
     * back to true.
     */
    public boolean isBtnClickedEnable = true;
    LinearLayout layout_resister_company,layout_cart;
    /**
     * Guest rows pass these codes to registration, and onActivityResult matches on them. They must
     * stay distinct from each other and from the codes 104, 156 and 1005 used below.
     */
    private final int REQUEST_MODE = 123;
    private final int REQUEST_FAVOURITE = 124;
    private final int REQUEST_MYAD = 125;
    private final int REQUEST_BLOCK_USER = 126;
    private final int REQUEST_CHAT = 127;
    private final int REQUEST_ORDER = 128;
    private final int REQUEST_ADDRESS = 129;
    private final int REQUEST_SAVED_CARD = 130;
    public static final int REQUEST_SUPORT_CHAT = 131;

    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_more, container, false);
        // init must follow the inflate because every lookup it makes goes through view.
        init();
        return view;
    }

    /**
     * Sets the shopping-orders label from the settings-page string, using the string resource as
     * the fallback, then looks up each row and the badge and wires the click listener.
     */
    private void init() {
        ((CustomTextView)view.findViewById(R.id.tv_shopping_order)).setText(ECommSharedPreferencesHelper.getInstance(requireContext()).getStringFromSettingPage(
                EcomUtility.RemoteConfigStrings.MORE_PAGE_SHOP_ORDERS.getValue(),
                getString(R.string.txt_shopping_orders)
        ));
        layout_language = view.findViewById(R.id.layout_language);
        layout_language.setOnClickListener(this);
        layout_blockuser = view.findViewById(R.id.layout_blockuser);
        layout_blockuser.setOnClickListener(this);
        layout_payment = view.findViewById(R.id.layout_payment);
        layout_payment.setOnClickListener(this);
        layout_resister_company = view.findViewById(R.id.layout_resister_company);
        layout_resister_company.setOnClickListener(this);
        layout_companies = view.findViewById(R.id.layout_companies);
        layout_companies.setOnClickListener(this);
        layout_about = view.findViewById(R.id.layout_about);
        layout_about.setOnClickListener(this);
        layout_share = view.findViewById(R.id.layout_share);
        layout_share.setOnClickListener(this);
        layout_term = view.findViewById(R.id.layout_term);
        layout_term.setOnClickListener(this);
        layout_logout = view.findViewById(R.id.layout_logout);
        layout_logout.setOnClickListener(this);
        layout_login = view.findViewById(R.id.layout_login);
        layout_login.setOnClickListener(this);
        layout_mode = view.findViewById(R.id.layout_mode);
        layout_mode.setOnClickListener(this);
        layout_add_advert = view.findViewById(R.id.layout_add_advert);
        layout_add_advert.setOnClickListener(this);
        layout_favorites = view.findViewById(R.id.layout_favorites);
        layout_favorites.setOnClickListener(this);
        layout_my_profile = view.findViewById(R.id.layout_my_profile);
        layout_my_profile.setOnClickListener(this);
        layout_my_order = view.findViewById(R.id.layout_my_order);
        layout_my_order.setOnClickListener(this);
        layout_my_address = view.findViewById(R.id.layout_my_address);
        layout_my_address.setOnClickListener(this);
        layout_chat_support = view.findViewById(R.id.layout_chat_support);
        layout_chat_support.setOnClickListener(this);
        layout_chat = view.findViewById(R.id.layout_chat);
        layout_chat.setOnClickListener(this);
        layout_cart = view.findViewById(R.id.layout_cart);
        layout_cart.setOnClickListener(this);
        layout_paid_package = view.findViewById(R.id.layout_paid_package);
        layout_paid_package.setOnClickListener(this);
        txt_logout = view.findViewById(R.id.txt_logout);
        txt_login = view.findViewById(R.id.txt_login);
        chat_count = view.findViewById(R.id.chat_count);
    }


    @Override
    public void onClick(View v) {
        // Registered users get the action at once; guests get openRegisterScreen with a code whose
        // RESULT_OK branch in onActivityResult repeats that same action.
        if (v == layout_language) {
            Intent intent = new Intent(mActivity, ChooseLangDialog.class);
            intent.putExtra("BACK_BUTTON",true);
            // Started through the host activity, so this fragment's onActivityResult never sees
            // its result.
            mActivity.startActivityForResult(intent, REQUEST_MYAD);
        } else if (v == layout_blockuser) {
            if (UserHelper.isRegistered()) {
                callBlockUser();
            } else {
                openRegisterScreen(false, REQUEST_BLOCK_USER);
            }
        } else if (v == layout_payment) {
            if (UserHelper.isRegistered()) {
                callPaymentMethod();
            } else {
                openRegisterScreen(false, REQUEST_SAVED_CARD);
            }
        } else if (v == layout_resister_company) {
            Intent intent = new Intent(mActivity, CompanyRegisterActivity.class);
            mActivity.startActivity(intent);
        } else if (v == layout_companies) {
            Intent intent = new Intent(mActivity, CompaniesActivity.class);
            mActivity.startActivity(intent);
        } else if (v == layout_about) {
            Intent intent = new Intent(mActivity, AboutActivity.class);
            mActivity.startActivity(intent);
        } else if (v == layout_share) {
            // The flag has to be set before the call, because performShareIntentAgain does nothing
            // while it is false.
            isAskForStoragePermission = true;
            performShareIntentAgain();
        } else if (v == layout_term) {
            Intent intent = new Intent(mActivity, TermsActivity.class);
            startActivity(intent);
        } else if (v == layout_mode) {
            Intent intent = new Intent(mActivity, SelectThemeActivity.class);
            // Started from the fragment itself so that the result comes to the REQUEST_MODE branch
            // of onActivityResult.
            startActivityForResult(intent, REQUEST_MODE);
        } else if (v == layout_add_advert) {
            if (!UserHelper.isRegistered()) {
                // isParentCall is true, so the HomeBaseActivity code is delivered to the host
                // activity, not to this fragment.
                openRegisterScreen(true, HomeBaseActivity.REQUEST_REGISTER_ACTION);
            } else {
                Intent intent = new Intent(getActivity(), AddEditAdvertiseActivityNew.class);
                intent.putExtra("IS_EDIT_ADVERTISE", false);
                intent.putExtra("PRODUCT_ISAD","1");
                startActivity(intent);
            }
        } else if (v == layout_logout) {
            if (UserHelper.isRegistered()) {
                Intent intent = new Intent(mActivity, ConfirmationDialog.class);
                intent.putExtra("title_dialog", mActivity.getString(R.string.confirmation_title));
                intent.putExtra("msg_dialog", mActivity.getString(R.string.logout_dialog_text));
                intent.putExtra("BUTTON_TEXT", mActivity.getString(R.string.yes));
                // This only asks for confirmation; the host handles REQUEST_LOGOUT_CONFIRMATION,
                // and no logout happens in this fragment.
                mActivity.startActivityForResult(intent, HomeBaseActivity.REQUEST_LOGOUT_CONFIRMATION);
            } else
                openRegisterScreen(true, HomeBaseActivity.REQUEST_REGISTER_ACTION_DONE);
        } else if (v == layout_login) {
            openRegisterScreen(true, HomeBaseActivity.REQUEST_REGISTER_ACTION_DONE);
        } else if (v == layout_favorites) {
            if (UserHelper.isRegistered()) {
                Intent intent = new Intent(mActivity, FavoriteActivity.class);
                mActivity.startActivity(intent);
            } else {
                openRegisterScreen(false, REQUEST_FAVOURITE);
            }

        } else if (v == layout_my_profile) {
            if (UserHelper.isRegistered()) {
                callMyads();
            } else {
                openRegisterScreen(false, REQUEST_MYAD);
            }
        } else if (v == layout_chat) {
            if (UserHelper.isRegistered()) {
                callChat();
            } else {
                openRegisterScreen(false, REQUEST_CHAT);
            }
        } else if (v == layout_my_order) {
            if (UserHelper.isRegistered()) {
                callMyOrder();
            } else {
                openRegisterScreen(false, REQUEST_ORDER);
            }
        } else if (v == layout_my_address) {
            if (UserHelper.isRegistered()) {
                callMyAddress();
            } else {
                openRegisterScreen(false, REQUEST_ADDRESS);
            }
        } else if (v == layout_chat_support) {
            if (UserHelper.isRegistered()) {
                callChatSupport();
            } else {
                openRegisterScreen(false, REQUEST_SUPORT_CHAT);
            }
        }else if (v == layout_cart) {
            if (UserHelper.isRegistered()) {
                Intent intent = new Intent(mActivity, CartActivity.class);
                mActivity.startActivity(intent);
            } else{
                // This code goes to the host activity; this fragment has no branch for it.
                openRegisterScreen(true, AppConstants.REQUEST_CODE_OPEN_USER_SCREEN_CART);

            }
        }else if (v == layout_paid_package) {
            if (UserHelper.isRegistered()) {
                Intent intent = new Intent(mActivity, PaidPackageActivity.class);
                mActivity.startActivity(intent);
            } else {
                // This code is matched again in onActivityResult, where a successful registration
                // re-clicks this row.
                openRegisterScreen(false, AppConstants.REQUEST_MY_PAID_PACKAGES);
            }
        }

    }

    /**
     * With isParentCall true the result goes to the host activity's onActivityResult, and with
     * false it goes to this fragment's own, which is why guest rows handled here pass false.
     */
    public void openRegisterScreen(boolean isParentCall, int requestNo) {
        if (isBtnClickedEnable) {
            // Cleared before launching so that a second quick tap is ignored; only onResume
            // re-enables it, so launches stay blocked until this screen comes back to the
            // foreground.
            isBtnClickedEnable = false;
            if (isParentCall)
                mActivity.startActivityForResult(new Intent(mActivity, RegistrationActivity.class), requestNo);
            else
                startActivityForResult(new Intent(mActivity, RegistrationActivity.class), requestNo);
        }

    }

    private void callChatSupport() {
        String name = UserHelper.getStoredUser().getUserName();
        // A user with an empty name, or a name equal (ignoring case) to either of the two
        // placeholder strings, is first asked for a name; the host receives that result.
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("No Name") || name.equalsIgnoreCase("لايوجد اسم")) {
            Intent intent = new Intent(mActivity, AlertForSendingHisName.class);
            intent.putExtra("FROM_CHAT", true);
            mActivity.startActivityForResult(intent, QatarAuctionHomeTabActivityNew.REQUEST_USER_NAME_CHAT);
        } else {
            openIntercomChat();
        }
    }

    private void openIntercomChat() {
        // The messenger language is updated before the messenger is shown, so it opens in the
        // app's current language.
        AppUtility.updateLanguaegeMessanger(mActivity);
        Intercom.client().displayMessenger();
    }

    private void callPaymentMethod() {
        Intent intent = new Intent(mActivity, SavedCardsActivity.class);
        intent.putExtra("IS_FROM_MORE", true);
        mActivity.startActivity(intent);
    }

    private void callMyAddress() {
        Intent intent = new Intent(mActivity, AddAddressesActivity.class);
        mActivity.startActivity(intent);
    }

    private void callMyOrder() {
        Intent intent = new Intent(mActivity, MyOrderActivity.class);
        mActivity.startActivity(intent);
    }

    private void callChat() {
        Intent intent = new Intent(mActivity, ConversationActivity.class);
        mActivity.startActivity(intent);
    }

    private void callBlockUser() {
        Intent intent = new Intent(getActivity(), ListOfFollowActivity.class);
        intent.putExtra("ACTION", "is_do_block");
        // The stored user is read once for each extra; both come from the same signed-in account,
        // which the registered check in onClick guarantees.
        intent.putExtra("USER_NUMBER", UserHelper.getStoredUser().getUserNumber());
        intent.putExtra("USER_NAME", UserHelper.getStoredUser().getUserName());
        startActivity(intent);
    }

    private void callMyads() {
        Intent intent = new Intent(mActivity, MyProductsActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Shows the share dialog only while isAskForStoragePermission is set and
     * AppUtility.requestGallryPermission returns true; otherwise the flag stays set, so calling
     * this method again later completes the share.
     */
    public void performShareIntentAgain() {
        if (isAskForStoragePermission) {
            if (AppUtility.requestGallryPermission(mActivity)) {
                isAskForStoragePermission = false;
                ShareDialog shareDialog = ShareDialog.newInstance();
                // mActivity must be a FragmentActivity, because the dialog needs its support
                // fragment manager.
                shareDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), mActivity.getResources().getString(R.string.menu_share_mzad));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from RegistrationActivity, so the gate
        // cleared in openRegisterScreen opens again here.
        isBtnClickedEnable = true;
        // Exactly one of the login and logout rows is visible, and which one is chosen again on
        // each resume, since the user may have registered or logged out while away.
        if (UserHelper.isRegistered()) {
            layout_logout.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);
        } else {
            layout_logout.setVisibility(View.GONE);
            layout_login.setVisibility(View.VISIBLE);
        }
        updateChatCount();
    }

    /**
     * Reads the unread count from the chat database on each call. For example, a count of 0 hides
     * the badge, 5 shows "5", and 99 or more shows "99+".
     */
    public void updateChatCount() {
        if (chat_count != null) {
            MessageDatabaseService db = new MessageDatabaseService(getActivity());
            int count = db.getTotalUnreadChat();
            chat_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count >= 99)
                chat_count.setText("99+");
            else
                chat_count.setText("" + count);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled theme pick relaunches the picker with no transition, so the picker only
        // closes for good with a non-cancel result.
        if (requestCode == REQUEST_MODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Intent intent = new Intent(getActivity(), SelectThemeActivity.class);
                startActivityForResult(intent, REQUEST_MODE);
                getActivity().overridePendingTransition(0, 0);
            }
        } else if (requestCode == REQUEST_FAVOURITE) {
            // This branch and the ones below act only on RESULT_OK, the registration success, and
            // then repeat the row's original action; any other result is ignored.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(mActivity, FavoriteActivity.class);
                mActivity.startActivity(intent);
            }
        } else if (requestCode == REQUEST_MYAD) {
            if (resultCode == Activity.RESULT_OK) {
                callMyads();
            }
        } else if (requestCode == REQUEST_BLOCK_USER) {
            if (resultCode == Activity.RESULT_OK) {
                callBlockUser();
            }
        } else if (requestCode == REQUEST_CHAT) {
            if (resultCode == Activity.RESULT_OK) {
                callChat();
            }
        } else if (requestCode == REQUEST_ORDER) {
            if (resultCode == Activity.RESULT_OK) {
                callMyOrder();
            }
        } else if (requestCode == REQUEST_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                callMyAddress();
            }
        } else if (requestCode == REQUEST_SAVED_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                callPaymentMethod();
            }
        } else if (requestCode == REQUEST_SUPORT_CHAT) {
            if (resultCode == Activity.RESULT_OK) {
                callChatSupport();
            }
        } else if (requestCode == AppConstants.REQUEST_MY_PAID_PACKAGES) {
            if (resultCode == Activity.RESULT_OK) {
                // Simulates a tap so onClick runs again; now that the user is registered, it takes
                // the PaidPackageActivity path.
                layout_paid_package.performClick();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged once each time the view is created, under a fixed screen name.
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "MzadMorePage");
    }
}
