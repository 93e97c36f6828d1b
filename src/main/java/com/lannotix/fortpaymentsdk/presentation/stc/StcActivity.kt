/*
 * Hosts the STC payment flow: onCreate sets the layout, builds the navigation graph and then
 * starts collecting results from StcViewModel. The graph's start screen depends on whether the
 * merchant request has a "token_name" key. The launch intent's extras are passed to the graph as
 * arguments. A successful SdkResponse is returned to the caller with RESULT_OK under "sdkResp".
 * Failures and unsuccessful responses go to failedMessage, and other states are ignored.
 */
package com.lannotix.fortpaymentsdk.presentation.stc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.presentation.base.FortActivity

internal class StcActivity : FortActivity() {

    private val viewModel: StcViewModel by viewModels()

    private lateinit var navController: NavController

    override fun onSupportNavigateUp(): Boolean {
        // Pops the navigation back stack first and falls back to the default up behaviour only
        // when navigateUp returns false.
        return (navController.navigateUp() || super.onSupportNavigateUp())
    }

    private fun observeValues() {
        // Collection pauses while the activity is below STARTED. The flow has no replay, so values
        // emitted before this collector subscribes are never seen.
        lifecycleScope.launchWhenStarted {
            viewModel.transactionResult.collect {
                when (it) {
                    is ResponseState.Failure -> {
                        failedMessage(it.response)
                    }
                    is ResponseState.Success -> {
                        (it.item as SdkResponse).run {
                            if (isSuccess()) {
                                // Reuses the launching intent, so the caller gets back its own
                                // extras plus "sdkResp".
                                intent.putExtra("sdkResp", it.item)
                                setResult(RESULT_OK, intent)
                                finish()
                            } else
                                failedMessage(this)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun setupNavigation() {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_content) as NavHostFragment
        navController = navHostFragment.navController
        // The graph is inflated here rather than from the layout so its start destination can be
        // chosen per request before setGraph.
        val graph = navController.navInflater.inflate(R.xml.stc_navigation)
        val request = merchantRequest
        // A request that already carries a token starts on the repeat-payment screen
        if (viewModel.isMerchantRequestContainsTokenName(request)) {
            graph.setStartDestination(R.id.repeatStcFragment)
        } else {
            graph.setStartDestination(R.id.stcGenerateOtpFragment)
        }
        // The extras (environment, merchantReq) become default arguments for every destination,
        // and setGraph below also hands them to the start destination.
        graph.addInDefaultArgs(intent?.extras)
        navController.setLifecycleOwner(this)
        navController.setGraph(graph, intent?.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stc_pay_activity)
        setupNavigation()
        observeValues()
    }

    companion object {
        const val STC_REQUEST_CODE = 9090909
        fun start(
            context: Activity, environment: String, fortRequest: FortRequest
        ) {
            val intent = Intent(context, StcActivity::class.java).apply {
                putExtra("environment", environment)
                putExtra("merchantReq", fortRequest)
            }
            // Callers should match STC_REQUEST_CODE in onActivityResult to pick up this activity's
            // result.
            context.startActivityForResult(intent, STC_REQUEST_CODE)
        }
    }
}
