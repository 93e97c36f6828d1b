/*
 * Shows a full-screen dialog where the user enters a mobile number to request an OTP for an STC
 * payment. The merchant request and environment come from the host activity's intent extras, while
 * the repeat flag comes from the fragment's own arguments. Each edit to the number is sent to the
 * view model for validation, and the result sets the field error and enables or disables Continue.
 * Continue asks the view model to generate an OTP. The resulting flow shows the loading overlay,
 * navigates to the pay screen with the entered number, or reports an error inline or through the
 * activity-scoped view model.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.StcGenerateOtpFragmentBinding
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.presentation.stc.StcViewModel
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.Utils
import com.lannotix.fortpaymentsdk.utils.gone
import com.lannotix.fortpaymentsdk.utils.visible
import kotlinx.coroutines.flow.collectLatest

class StcGenerateOtpFragment : DialogFragment() {

    /**
     * Read from the activity intent extras, not the fragment arguments. The `!!` throws if the
     * activity was started without extras.
     */
    private val args by lazy {
        val extras = requireActivity().intent?.extras!!
        StcGenerateOtpFragmentArgs.fromBundle(extras)
    }

    /**
     * The factory depends on `args`, so the view model can only be created once the activity
     * intent is readable.
     */
    private val viewModel: StcGenerateOtpViewModel by viewModels {
        InjectionUtils.provideStcViewModelFactory(
            args.environment
        )
    }
    /**
     * Shared with the host activity and used here only to hand over a final transaction result.
     */
    private val mainViewModel: StcViewModel by activityViewModels()

    /**
     * Unlike `args`, this is read from the fragment's own arguments and decides how back
     * navigation behaves.
     */
    private val isFromRepeat by lazy {
        val args = StcGenerateOtpFragmentArgs.fromBundle(requireArguments())
        args.isFromRepeat
    }

    private fun initListeners() {
        binding.btnContinue.setOnClickListener {
            viewModel.generateOtp(requireContext(), args.merchantReq, mobileNumber)
        }
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.etMobileNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Validation runs on every edit. Its answer arrives through
            // `validateMobileNumberResult`, which is observed in `observeValues`.
            override fun afterTextChanged(s: Editable?) {
                viewModel.validateMobileNumber(s.toString())
            }

        })
        binding.tvAmount.text = Utils.formatAmount(args.merchantReq.requestMap, 2)
    }

    /**
     * Shared by the back button and the dialog's system back. A repeat visit pops back to the
     * previous navigation destination; otherwise the whole host activity closes.
     */
    private fun onBackPressed() {
        if (isFromRepeat)
            findNavController().popBackStack()
        else
            requireActivity().finish()
    }

    private fun setErrorResult(errorResult: ResponseState<SdkResponse>) {
        mainViewModel.setTransactionResult(errorResult)
    }

    private fun observeValues() {
        viewModel.validateMobileNumberResult.observe(viewLifecycleOwner, {
            if (it) binding.mobileTextInputLayout.error = null
            else binding.mobileTextInputLayout.error =
                getString(R.string.pf_error_invalid_mobilenumber)
            binding.btnContinue.isEnabled = it
        })
        // Collection pauses while the view is below STARTED. With `collectLatest`, a new emission
        // cancels handling of the previous one.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.generateOtpResult.collectLatest {
                when (it) {
                    ResponseState.Loading -> {
                        binding.loadingContainer.visible()
                    }
                    is ResponseState.Success -> {
                        binding.loadingContainer.gone()
                        findNavController().navigate(
                            StcGenerateOtpFragmentDirections.actionStcGenerateOtpFragmentToStcPayFragment(
                                mobileNumber
                            )
                        )
                    }
                    is ResponseState.Failure -> {
                        // Only the last three characters of `response_code` are compared. A code
                        // ending in "044" is passed to the shared view model as the transaction
                        // result. Any other failure shows `response_message` under the field and
                        // hides the overlay.
                        val otpErrorCode =
                            it.response.responseMap["response_code"].toString().takeLast(3)
                        if (otpErrorCode == "044") {
                            setErrorResult(it)
                        } else {
                            binding.mobileTextInputLayout.error =
                                it.response.responseMap["response_message"].toString()
                            binding.loadingContainer.gone()
                        }

                    }
                }

            }
        }

    }

    /**
     * `binding` must be assigned here before anything reads `mobileNumber`. Validating the current
     * text at once sets the error and button state before the user types.
     */
    private fun setup(view: View) {
        binding = StcGenerateOtpFragmentBinding.bind(view)
        viewModel.validateMobileNumber(mobileNumber)
    }

    /**
     * The system back key goes through the same logic as the back button. Touching outside the
     * dialog does not cancel it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                this@StcGenerateOtpFragment.onBackPressed()
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.stc_generate_otp_fragment, container, false)
    }

    /**
     * This runs in `onStart` because the dialog window exists by then. The transparent background
     * and MATCH_PARENT size make the dialog fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * The order matters, because `setup` binds the views that the listeners and observers use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup(view)
        initListeners()
        observeValues()
    }

    /**
     * Reading this before `setup` runs throws UninitializedPropertyAccessException.
     */
    lateinit var binding: StcGenerateOtpFragmentBinding

    /**
     * Read live from the field, so OTP generation and navigation use whatever text is there at
     * that moment.
     */
    private val mobileNumber: String
        get() = binding.etMobileNumber.text.toString()

    companion object {
        fun newInstance() = StcGenerateOtpFragment()
    }
}
