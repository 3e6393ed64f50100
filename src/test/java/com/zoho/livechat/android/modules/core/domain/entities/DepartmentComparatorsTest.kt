/*
 * Checks that three availability comparators, each used alone and each wrapped by three name-based
 * comparators, order the same four departments alike: online departments first, then by name.
 */
package com.zoho.livechat.android.modules.core.domain.entities

import org.junit.Assert.assertEquals
import org.junit.Test

class DepartmentComparatorsTest {
    private val departments = listOf(
        Channel.Department("1", "Sales", false),
        Channel.Department("2", "Billing", true),
        Channel.Department("3", "Accounts", null),
        Channel.Department("4", "Support", true),
    )

    private fun names(comparator: Comparator<Channel.Department>) = departments.sortedWith(comparator).map { it.name }

    @Test
    fun onlineDepartmentsComeFirstThenByName() {
        val expected = listOf("Billing", "Support", "Accounts", "Sales")
        for (online in listOf(AvailabilityComparator(), OnlineFirstComparator(), OnlineStatusComparator())) {
            // An isOnline of null counts as offline, as false does.
            assertEquals(listOf(true, true, false, false), departments.sortedWith(online).map { it.isOnline == true })
            // Billing and Support are online, so they come first by name; Accounts, whose isOnline
            // is null, sorts before Sales, whose isOnline is false, purely by name.
            assertEquals(expected, names(ByNameComparator(online)))
            assertEquals(expected, names(DepartmentNameComparator(online)))
            assertEquals(expected, names(NameFallbackComparator(online)))
        }
    }
}
