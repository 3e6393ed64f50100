/*
 * Wraps another department comparator and uses name order as a tiebreaker whenever that comparator
 * reports equality.
 */
package com.zoho.livechat.android.modules.core.domain.entities

import java.util.Comparator

class NameFallbackComparator(private val comparator: Comparator<Channel.Department>):
    Comparator<Channel.Department> {
    override fun compare(o1: Channel.Department, o2: Channel.Department): Int {
        val primaryCompare = comparator.compare(o1, o2)
        return if (primaryCompare == 0) {
            // Negative when o1's name sorts before o2's.
            compareValues(o1.name, o2.name)
        } else primaryCompare
    }
}
