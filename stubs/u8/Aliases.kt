// Shrunk names of kotlinx.coroutines types: i0_2 is CoroutineDispatcher, x1_2 is Job.
package u8

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

typealias i0_2 = CoroutineDispatcher
typealias x1_2 = Job
