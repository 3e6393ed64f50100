package Me

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The short names that the chat actions use for the coroutine calls. */
typealias N_2 = CoroutineScope

object c0_2 {
    fun b(): CoroutineDispatcher = Dispatchers.IO
}

object i_2 {
    suspend fun <T> g(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    fun d(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
