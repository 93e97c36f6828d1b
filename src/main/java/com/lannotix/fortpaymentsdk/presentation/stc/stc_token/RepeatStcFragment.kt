/*
 * Shows a full-screen dialog for a repeat STC payment. It looks up the customer's masked mobile
 * number for the merchant request, then asks the view model to generate an OTP for that number.
 * Two view-model flows drive the screen: the customer result fills in the number and enables
 * Continue, and a successful OTP result moves on to the pay screen with the number shown. Going
 * back from any path closes the whole host activity, and the Change Mobile action hands off to the
 * OTP generation screen instead.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.RepeatStcFragmentBinding
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.Utils
import com.lannotix.fortpaymentsdk.utils.gone
import com.lannotix.fortpaymentsdk.utils.visible

class RepeatStcFragment : DialogFragment() {
    companion object {
        fun newInstance() = RepeatStcFragment()
    }

    /**
     * Read from the host activity's intent extras, not from the fragment's own arguments; the `!!`
     * throws if the activity was started without extras.
     */
    private val args: RepeatStcFragmentArgs by lazy {
        RepeatStcFragmentArgs.fromBundle(requireActivity().intent.extras!!)
    }
    /**
     * The factory reads args.environment, so the first access to viewModel also resolves args.
     */
    private val viewModel: RepeatStcViewModel by viewModels {
        InjectionUtils.provideStcViewModelFactory(args.environment)
    }

    /**
     * Assigned in setup; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RepeatStcFragmentBinding

    /**
     * System back goes to onBackPressed, which finishes the activity instead of only dismissing
     * the dialog, and touches outside the dialog do not cancel it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog =
            object : Dialog(requireContext(), theme) {
                override fun onBackPressed() {
                    this@RepeatStcFragment.onBackPressed()
                }
            }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.repeat_stc_fragment, container, false)
    }

    /**
     * The dialog window exists by onStart, so this is where it is made transparent and stretched
     * to fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setup assigns binding, which the listeners and observers both use.
        setup(view)
        initListeners()
        observeValues()
    }

    private fun setup(view: View) {
        binding = RepeatStcFragmentBinding.bind(view)
        // Continue stays disabled until the customer lookup succeeds and fills in the mobile
        // number.
        binding.btnContinue.isEnabled = false
        viewModel.getCustomAccount(requireContext(), args.merchantReq)
        binding.tvAmount.text = Utils.formatAmount(args.merchantReq.requestMap, 2)
    }

    private fun initListeners() {

        binding.btnContinue.setOnClickListener { v: View ->
            onContinueClicked(v)
        }


        binding.btnBack.setOnClickListener { v: View ->
            onBackClicked(v)
        }


        binding.btnChangeMobile.setOnClickListener { v: View ->
            onChangeMobileClicked(v)
        }
    }

    /**
     * Sends whatever number the view shows, which is the masked number from the customer lookup.
     */
    private fun onContinueClicked(view: View) {
        viewModel.generateOtp(
            requireContext(), args.merchantReq,
            binding.tvMobileNumber.text.toString()
        )
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onChangeMobileClicked(view: View) {
        val action = RepeatStcFragmentDirections.actionRepeatStcFragmentToStcGenerateOtpFragment(
            args.environment, args.merchantReq
        )
        // Marks the navigation so the OTP screen can tell it was reached from this repeat flow.
        action.isFromRepeat = true
        findNavController().navigate(action)
    }


    private fun observeValues() {

        // The collection is tied to the view lifecycle: it pauses below STARTED and ends when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getResultGetCustomer().collect { state ->
                when (state) {
                    is ResponseState.Failure -> {
                        // On failure only the loader is hidden, so Continue stays disabled and the
                        // holder stays hidden.
                        gone(binding.progressLoading)
                    }
                    ResponseState.Loading -> visible(binding.progressLoading)
                    is ResponseState.Success -> {
                        gone(binding.progressLoading)
                        // An absent value becomes the text "null", which is then shown and sent on
                        // as the mobile number.
                        val mobile =
                            state.item.responseMap["masked_phone_number"].toString()
                        binding.tvMobileNumber.text = mobile
                        binding.btnContinue.isEnabled = true
                        visible(binding.holder)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getGenerateOtpResult().collect { state ->
                when (state) {
                    is ResponseState.Failure -> {
                        gone(binding.progressLoading)
                    }
                    ResponseState.Loading -> {
                        visible(binding.progressLoading)
                    }
                    is ResponseState.Success -> {
                        gone(binding.progressLoading)
                        // The pay screen gets the number from the view's text, not from the OTP
                        // response.
                        val action = RepeatStcFragmentDirections
                            .actionRepeatStcFragmentToStcPayFragment(
                                binding.tvMobileNumber.text.toString()
                            )
                        findNavController().navigate(action)
                    }
                }
            }
        }
    }

    private fun onBackPressed() {
        // Closes the whole host activity, not just this dialog.
        requireActivity().finish()
    }
}
