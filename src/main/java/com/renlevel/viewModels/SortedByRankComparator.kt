/*
 * Orders subscription products by ascending tier rank; products sharing a rank compare as equal,
 * so a stable sort keeps their order.
 */
package com.renlevel.viewModels

import com.renlevel.data.subscription.SubscriptionProduct

class SortedByRankComparator : Comparator<SubscriptionProduct> {
        override fun compare(a: SubscriptionProduct, b: SubscriptionProduct): Int {
            return compareValues(a.tier.rank, b.tier.rank)
        }
    }
