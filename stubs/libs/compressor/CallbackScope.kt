// Stand-in for the video compressor library's job scope under the R8 name the code uses
// (compressor.CallbackScope): starts a compression job on the given dispatcher.
package compressor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CallbackScope {
    fun launch(context: CoroutineContext, block: DownloadBlock): Job =
        CoroutineScope(context).launch { block.run() }
}
