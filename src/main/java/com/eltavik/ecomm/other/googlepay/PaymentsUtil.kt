package com.eltavik.ecomm.other.googlepay

import android.app.Activity
import com.eltavik.ecomm.model.IncludedSelf
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Optional
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Contains helper static methods for dealing with the Payments API. */
class PaymentsUtil {
    companion object {

        const val CURRENCY_CODE = "QAR"
        const val COUNTRY_CODE = "QA"
        const val GOOGLE_PAY = "GOOGLE_PAY"
        /** Cents in one currency unit.  */
        val CENTS_IN_A_UNIT = BigDecimal(100.0)

        /** Countries allowed for the shipping address  */
        val SHIPPING_SUPPORTED_COUNTRIES = listOf("US","QA","IN")

        /** Payment card network supported  */
        val SUPPORTED_NETWORKS = listOf(
            "MASTERCARD",
            "VISA"
        )

        /**
         * Card authentication methods accepted: plain card numbers and device tokens with a 3DS
         * cryptogram.
         */
        val SUPPORTED_METHODS = listOf(
            "PAN_ONLY",
            "CRYPTOGRAM_3DS"
        )

        /**
         * Create a Google Pay API base request object with properties used in all requests.
         *
         * @return Google Pay base request object.
         * @throws JSONException
         */
        private val baseRequest: JSONObject
            get() = JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)

        /**
         * The production environment returns real, chargeable payment data, not test data.
         */
        val PAYMENTS_ENVIRONMENT =
            WalletConstants.ENVIRONMENT_PRODUCTION

        /**
         * Gateway Integration: Identify your gateway and your app's gateway merchant identifier.
         * The Google Pay API response will return an encrypted payment method capable of being charged
         * by a supported gateway after payer authorization.*
         * @return Payment data tokenization for the CARD payment method.
         * @throws JSONException
         */
        private val GatewayTokenizationSpecification: JSONObject
            get () {
                val gateway = "example"
                return JSONObject().apply {
                    put("type", "PAYMENT_GATEWAY")
                    put(
                        "parameters", JSONObject(
                            mapOf(
                                "gateway" to gateway,
                                "gatewayMerchantId" to "exampleGatewayMerchantId"
                            )
                        )
                    )
                }
            }

        /**
         * Card networks supported by your app and your gateway
         *
         * @return Allowed card networks
         */
        private val allowedCardNetworks: JSONArray
            get() = JSONArray(SUPPORTED_NETWORKS)

        /**
         * Card authentication methods supported by your app and your gateway
         *
         * @return Allowed card authentication methods
         */
        private val allowedCardAuthMethods: JSONArray
            get() = JSONArray(SUPPORTED_METHODS)

        /**
         * Describe your app's support for the CARD payment method.
         *
         *
         * The provided properties are applicable to both an IsReadyToPayRequest and a
         * PaymentDataRequest.
         *
         * @return A CARD PaymentMethod object describing accepted cards.
         * @throws JSONException
         */
        val baseCardPaymentMethod: JSONObject
            get() {
                // A new object is built on every access, so cardPaymentMethod can add
                // tokenizationSpecification without it reaching isReadyToPayRequest.
                val cardPaymentMethod = JSONObject()
                cardPaymentMethod.put("type", "CARD")
                val parameters = JSONObject()
                parameters.put("allowedAuthMethods", allowedCardAuthMethods)
                parameters.put("allowedCardNetworks", allowedCardNetworks)
                parameters.put("billingAddressRequired", true)
                val billingAddressParameters = JSONObject()
                // FULL asks for the complete billing address, not only the minimal fields.
                billingAddressParameters.put("format", "FULL")
                parameters.put("billingAddressParameters", billingAddressParameters)
                cardPaymentMethod.put("parameters", parameters)
                return cardPaymentMethod
            }

        /**
         * An object describing accepted forms of payment by your app, used to determine a viewer's
         * readiness to pay.
         *
         * @return API version and payment methods supported by the app.
         * @throws JSONException
         */
        val isReadyToPayRequest: Optional<JSONObject>
            get() = try {
                // baseRequest is a fresh object on each access, so fields added in apply never
                // carry over between requests.
                Optional.of(
                    baseRequest.apply {
                        // The readiness check uses the card method without a tokenization
                        // specification.
                        put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod))
                    }
                )
            } catch (e: JSONException) {
                // A JSON build failure yields an empty Optional instead of throwing.
                Optional.empty<JSONObject>()
            }
        /**
         * Builds the Google Pay payment data request with the payment methods, transaction
         * details, merchant information and shipping parameters.
         *
         * @param priceCents Total price of the transaction in cents
         * @return information about the requested payment.
         * @throws JSONException
         */
        fun getPaymentDataRequest(
            activity: Activity,
            priceCents: Long,
            transationId: String,
            addressData: IncludedSelf?): Optional<JSONObject> {
            // Example: priceCents 12345 gives "123.45".
            val price = centsToString(priceCents)
            return try {
                Optional.of(
                    baseRequest.apply {
                        // Unlike the readiness request, this card method carries the gateway
                        // tokenization specification.
                        put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
                        put("transactionInfo", getTransactionInfo(price, transationId))
                        put("merchantInfo", merchantInfo)

                        // Shipping address is not requested, so shippingAddressParameters does not
                        // apply while this stays false.
                        put("shippingAddressRequired", false)
                        val shippingAddressParameters = JSONObject()
                        shippingAddressParameters.put("phoneNumberRequired", false)
                        shippingAddressParameters.put("allowedCountryCodes", JSONArray(SHIPPING_SUPPORTED_COUNTRIES))
                        put("shippingAddressParameters", shippingAddressParameters)
                    }
                )
            } catch (e: JSONException) {
                Optional.empty<JSONObject>()
            }

            }

        /**
         * Provide Google Pay API with a payment amount, currency, and amount status.
         *
         * @return information about the requested payment.
         * @throws JSONException
         */
        private fun getTransactionInfo(
            price: String,
            transationId: String
        ): JSONObject {
            return JSONObject().apply {
                put("totalPrice", price)
                // COMPLETE_IMMEDIATE_PURCHASE requires a FINAL price status.
                put("totalPriceStatus", "FINAL")
                put("countryCode", COUNTRY_CODE)
                put("currencyCode", CURRENCY_CODE)
                put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE")
                // The caller's transationId is passed through so the payment result can be matched
                // to it.
                put("transactionId", transationId)
            }
        }

        /**
         * Updates cents to a price string.
         *
         * @param cents value of the transaction.
         * @return value of the transaction formatted as a price string (e.g. 123.45)
         */
        fun centsToString(cents: Long): String {
            // A whole number of cents divided by 100 is exact at scale 2, so rounding never
            // changes the value. Examples: 5 gives "0.05", and -150 gives "-1.50".
            return BigDecimal(cents).divide(
                CENTS_IN_A_UNIT,
                2,
                RoundingMode.HALF_EVEN
            ).setScale(2, RoundingMode.HALF_EVEN).toString()
        }
        /**
         * Provide details about the merchant requesting payment information
         *
         * @return information about the merchant.
         * @throws JSONException
         */
        private val merchantInfo: JSONObject
            private get() = JSONObject().put("merchantName", "Mzad Qatar")

        /**
         * An object describing information requested in a Google Pay payment sheet
         *
         * @return Payment data expected by your app.
         *
         * @throws JSONException
         */
        private val cardPaymentMethod: JSONObject
            private get() {
                // baseCardPaymentMethod returns a fresh object, so this put does not affect other
                // requests.
                val cardPaymentMethod = baseCardPaymentMethod
                cardPaymentMethod.put("tokenizationSpecification", GatewayTokenizationSpecification)
                return cardPaymentMethod
            }

        /**
         * Creates an instance of [PaymentsClient] for use in an [Activity] using the
         * environment set in [PAYMENTS_ENVIRONMENT].
         *
         * @param activity is the caller's activity.
         */
        fun createPaymentsClient(activity: Activity?): PaymentsClient {
            // A null activity throws a NullPointerException at the !! below.
            val walletOptions =
                Wallet.WalletOptions.Builder().setEnvironment(PAYMENTS_ENVIRONMENT).build()
            return Wallet.getPaymentsClient(activity!!, walletOptions)
        }
    }
}
