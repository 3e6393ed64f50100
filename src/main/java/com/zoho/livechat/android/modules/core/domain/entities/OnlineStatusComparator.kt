package com.zoho.livechat.android.modules.core.domain.entities

import java.util.Comparator

/**
 * Online departments come first; a null isOnline is treated as offline here.
 */
class OnlineStatusComparator : Comparator<Channel.Department> {
    override fun compare(o1: Channel.Department, o2: Channel.Department): Int {
        // Arguments swapped so online departments sort first
        return compareValues(o2.isOnline == true, o1.isOnline == true)
    }
}
