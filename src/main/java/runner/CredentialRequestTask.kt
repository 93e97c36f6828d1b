package runner

/**
 * Runs a task chain: the steps in [items] run in order from the one after [index], which is moved
 * along as each step runs. [task] is the chain the steps belong to.
 */
class CredentialRequestTask(private val kind: Int, private val stopOnFailure: Boolean) {
    @JvmField
    var index: Int = -1

    @JvmField
    var items: MutableList<Any> = ArrayList()

    @JvmField
    var task: Any? = null

    fun execute() {
        while (index + 1 < items.size) {
            index++
            val step = items[index]
            try {
                (step as? Runnable)?.run()
            } catch (e: RuntimeException) {
                if (stopOnFailure) throw e
            }
        }
    }
}
