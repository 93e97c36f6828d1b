package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.SummaryRowBinding

/**
 * One suggested top-up amount of WalletAmountAdapter: the amount (titleText) and its multiplier
 * (secondTitleText).
 */
class WalletAmountViewHolder(val adapter: WalletAmountAdapter, val binding: SummaryRowBinding) :
    RecyclerView.ViewHolder(binding.root)
