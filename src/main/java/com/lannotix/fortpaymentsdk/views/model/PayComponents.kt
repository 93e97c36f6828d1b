package com.lannotix.fortpaymentsdk.views.model

import com.lannotix.fortpaymentsdk.views.CardCvvView
import com.lannotix.fortpaymentsdk.views.CardExpiryView
import com.lannotix.fortpaymentsdk.views.CardHolderNameView
import com.lannotix.fortpaymentsdk.views.FortCardNumberView

/** The card entry views whose values the pay button sends. */
class PayComponents(
    val cardNumberView: FortCardNumberView,
    val cvvView: CardCvvView,
    val expiryView: CardExpiryView,
    val holderNameView: CardHolderNameView
)
