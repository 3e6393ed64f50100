/*
 * Orders departments by the wrapped comparator, breaking only its ties by the ascending natural
 * order of name.
 */
package com.zoho.livechat.android.modules.core.domain.entities

import java.util.Comparator

class ByNameComparator(private val comparator: Comparator<Channel.Department>) :
    Comparator<Channel.Department> {
    override fun compare(o1: Channel.Department, o2: Channel.Department): Int {
        val primaryCompare = comparator.compare(o1, o2)
        return if (primaryCompare == 0) {
            // Equal names still yield 0, a full tie.
            compareValues(o1.name, o2.name)
        } else primaryCompare
    }
}
