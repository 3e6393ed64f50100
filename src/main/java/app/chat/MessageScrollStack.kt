package app.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Scroll positions saved while the list changes; the latest is put back on the list. */
class MessageScrollStack {
    private val states = ArrayDeque<Pair<Int, Int>>()

    fun save(list: RecyclerView) {
        val manager = list.layoutManager as? LinearLayoutManager ?: return
        val position = manager.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return
        states.addLast(position to (list.getChildAt(0)?.top ?: 0))
    }

    fun applyState(list: RecyclerView) {
        val (position, offset) = states.removeLastOrNull() ?: return
        (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
    }
}
