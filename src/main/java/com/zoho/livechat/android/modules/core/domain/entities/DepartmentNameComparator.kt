/*
 * Sorts departments first by the supplied online comparator, then by ascending name only when that
 * returns 0.
 */
package com.zoho.livechat.android.modules.core.domain.entities

import java.util.Comparator

class DepartmentNameComparator(private val onlineComparator: Comparator<Channel.Department>) :
    Comparator<Channel.Department> {
    override fun compare(o1: Channel.Department, o2: Channel.Department): Int {
        // A nonzero result here decides the order alone.
        val primaryCompare = onlineComparator.compare(o1, o2)
        return if (primaryCompare == 0) {
            compareValues(o1.name, o2.name)
        } else primaryCompare
    }
}
