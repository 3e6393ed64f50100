package com.zoho.livechat.android.modules.core.domain.entities

import java.util.Comparator

/**
 * Online departments lead; a department whose isOnline is null sorts among offline ones.
 */
class AvailabilityComparator : Comparator<Channel.Department> {
    override fun compare(one: Channel.Department, two: Channel.Department): Int {
        // Arguments swapped so online departments sort first
        return compareValues(two.isOnline == true, one.isOnline == true)
    }
}
