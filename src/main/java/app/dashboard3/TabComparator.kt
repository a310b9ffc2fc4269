package app.dashboard3

import com.google.android.material.tabs.TabLayout

/**
 * Orders the message center's filter tabs by their title, so the tab bar keeps the same order
 * whatever order the inbox types arrive in.
 */
class TabComparator : Comparator<TabLayout.Tab> {
    override fun compare(first: TabLayout.Tab, second: TabLayout.Tab): Int =
        first.text.toString().compareTo(second.text.toString(), ignoreCase = true)
}
