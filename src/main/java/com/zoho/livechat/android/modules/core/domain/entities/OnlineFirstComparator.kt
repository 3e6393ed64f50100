package com.zoho.livechat.android.modules.core.domain.entities

import java.util.Comparator

/**
 * Online departments sort first; a null isOnline counts as offline and ranks with them.
 */
class OnlineFirstComparator: Comparator<Channel.Department> {
    override fun compare(o1: Channel.Department, o2: Channel.Department): Int {
        // Arguments swapped so online departments sort first
        return compareValues(o2.isOnline == true, o1.isOnline == true)
    }
}
