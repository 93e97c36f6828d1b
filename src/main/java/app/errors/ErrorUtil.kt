/*
 * Fail-fast helpers that need no instance. Two check that a serializer got an encoder or decoder
 * of the expected type. Two rethrow errors gathered from RxJava callbacks. The constructor's value
 * and index are not used by the companion functions.
 */
package app.errors

import G7.e
import G7.f
import I7.k
import J7.x_2
import rx.exceptions.CompositeException
import rx.exceptions.OnCompletedFailedException
import rx.exceptions.OnErrorFailedException
import rx.exceptions.OnErrorNotImplementedException

class ErrorUtil (val value: Any?, val index: Int){
    companion object {
        fun requireJsonEncoder(encoder: f) {
            // The cast result is discarded. A mismatch makes error() throw IllegalStateException
            // naming the actual class.
            encoder as? x_2 ?:
                error(
                    "This serializer can be used only with Json format." +
                            "Expected Encoder to be JsonEncoder, got ${encoder::class}"
                )
        }

        fun requireJsonDecoder(decoder: e): k {
            // Returns the decoder cast to k so the caller can use it directly.
            return decoder as? k
                ?: error("This serializer can be used only with Json format." +
                        "Expected Decoder to be JsonDecoder, got ${decoder::class}")
        }


        fun throwCompositeErrors(errors: ArrayList<Throwable>?) {
            // One unchecked throwable is rethrown unchanged, and one checked throwable is wrapped
            // in RuntimeException. Two or more are thrown together as a CompositeException.
            if (errors.isNullOrEmpty()) return
            if (errors.size == 1) {
                val error = errors.get(0)
                if (error is RuntimeException) {
                    throw error
                }

                if (error is Error) {
                    throw error
                }

                throw RuntimeException(error)
            }
            throw CompositeException(errors)
        }

        /**
         * Rethrows the given throwable if it is one of the fatal error types.
         *
         * @param t
         * the exception to check
         */
        fun rethrowFatal(t: Throwable) {
            // Any other throwable returns normally, so the caller can go on to handle it.
            if (t is OnErrorNotImplementedException) {
                throw t
            } else if (t is OnErrorFailedException) {
                throw t
            } else if (t is OnCompletedFailedException) {
                throw t
            } else if (t is VirtualMachineError) {
                throw t
            } else if (t is ThreadDeath) {
                throw t
            } else if (t is LinkageError) {
                throw t
            }
        }
    }
}
