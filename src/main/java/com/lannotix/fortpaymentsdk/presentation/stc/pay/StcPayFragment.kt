/*
 * Collects an OTP for an STC Pay purchase in a full-screen dialog. The mobile number comes from
 * navigation arguments, and the merchant request comes from the host activity's intent. Continue
 * sends both, with the typed OTP, to StcPayViewModel.purchase. Every state the purchase flow emits
 * toggles a loading overlay and is then passed on to the activity-scoped StcViewModel. The binding
 * is created in setup, so setup must run before listeners and collectors that touch it.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.pay

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.StcPayFragmentBinding
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.presentation.stc.StcViewModel
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcGenerateOtpFragmentArgs
import com.lannotix.fortpaymentsdk.utils.CommonServiceUtil
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.Utils
import com.lannotix.fortpaymentsdk.utils.gone
import com.lannotix.fortpaymentsdk.utils.visible
import kotlinx.coroutines.flow.collectLatest

class StcPayFragment : DialogFragment() {
    private val args by navArgs<StcPayFragmentArgs>()
    /**
     * Built once, on first use. It needs the activity intent to carry extras, or the !! throws
     * NullPointerException.
     */
    private val fortRequest by lazy {
        StcGenerateOtpFragmentArgs.fromBundle(
            requireActivity().intent?.extras!!
        ).merchantReq
    }

    /**
     * Scoped to this fragment. The factory receives the environment string read from the activity
     * intent.
     */
    private val viewModel: StcPayViewModel by viewModels {
        InjectionUtils.provideStcViewModelFactory(environment)
    }

    /**
     * Activity scope lets the transaction result outlive this dialog and reach whatever else
     * observes StcViewModel.
     */
    private val mainViewModel: StcViewModel by activityViewModels()


    /**
     * Assigned in setup; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: StcPayFragmentBinding

    /**
     * Re-read from the intent on every access rather than cached.
     */
    private val environment: String
        get() = CommonServiceUtil.getEnvironment(requireActivity().intent)

    companion object {
        fun newInstance() = StcPayFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.stc_pay_fragment, container, false)
    }

    /**
     * The dialog window exists by onStart, so the transparent background and match-parent size can
     * be applied here to make the dialog fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


    /**
     * The order matters because initListeners and observeValues both dereference binding, which
     * setup assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup(view)
        initListeners()
        observeValues()
    }

    private fun initListeners() {
        // Surrounding whitespace is trimmed from the OTP, so " 1234 " is sent as "1234".
        binding.btnContinue.setOnClickListener {
            viewModel.purchase(
                requireContext(),
                fortRequest,
                args.mobileNumber,
                binding.etOtp.text.toString().trim()
            )
        }

        binding.btnBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.etOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Recomputed after every edit, so the button tracks the validation rule in the
                // view model. Its state before the first edit comes from the layout.
                binding.btnContinue.isEnabled = viewModel.isOtpValid(s.toString())
            }
        })
    }

    private fun observeValues() {
        // Collection pauses while the view is below STARTED. collectLatest cancels an unfinished
        // handler when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.purchaseResult.collectLatest { resp ->
                when (resp) {
                    is ResponseState.Failure -> {
                        binding.loadingContainer.gone()
                    }
                    ResponseState.Loading -> {
                        binding.loadingContainer.visible()
                    }
                    is ResponseState.Success -> {
                        binding.loadingContainer.gone()
                        resp.item
                        Toast.makeText(requireContext(), "SUCCESS", Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
                // Runs for every emitted state, including Loading and unmatched ones, so the
                // activity view model sees the full sequence.
                setResult(resp)
            }
        }
    }

    private fun setResult(result: ResponseState<SdkResponse>) {
        mainViewModel.setTransactionResult(result)
    }

    private fun setup(view: View) {
        binding = StcPayFragmentBinding.bind(view)
        binding.etMobileNumber.setText(args.mobileNumber)
        // The amount text is derived from the merchant request's map via Utils.formatAmount.
        binding.tvAmount.text = Utils.formatAmount(fortRequest.requestMap, 2)
    }
}
