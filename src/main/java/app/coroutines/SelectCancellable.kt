/*
 * Holds one clause registered with a select owner: the clause object, its register, result and
 * cancel functions, and the state and index recorded once registration happens, which dispose
 * reads to undo it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.coroutines

import coroutines.BiddingChooserDialog
import coroutines.internal.PlanInfoCallback

import json.unsigned.ColorAdapter

import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

class SelectCancellable(
    select: CategoryResponseCallback<*>,
    instance: Any?,
    registerClause: Function3<Any, Any?, Any?, Unit>,
    processResAfterEngineClause: Function3<Any, Any?, Any?, Any?>,
    regFunc: ColorAdapter,
    processResFunc: SuspendLambda,
    handleExFunc: Function3<Any, Throwable, Any?, Unit>
) {
    /**
     * dispose acts only when this holds a PlanInfoCallback or a BiddingChooserDialog; null or any
     * other value makes it a no-op.
     */
    @kotlin.jvm.JvmField
    var state: Any? = null
    /**
     * Stays -1 until set, and is passed with the owner's context to cancelClause.
     */
    @kotlin.jvm.JvmField
    var index = -1
    val owner: CategoryResponseCallback<*> = select
    val instance: Any? = instance
    val onRegister: Function3<Any, Any?, Any?, Unit>? = registerClause
    val onSelect: Function3<Any, Any?, Any?, Any?>? = processResAfterEngineClause
    val clauseObject: Any? = regFunc
    val block: SuspendLambda? = processResFunc
    val onCancel: Function3<Any, Throwable, Any?, Unit>? = handleExFunc
    fun dispose() {
        when (val state = this.state) {
            is PlanInfoCallback -> state.cancelClause(index, owner.context)
            is BiddingChooserDialog -> state.dispose()
        }
    }
}
