package app.reflect

import java.lang.reflect.Method

/**
 * Looks up [Throwable.addSuppressed] reflectively; [addSuppressedMethod] is null when
 * no public `addSuppressed(Throwable)` is found on [Throwable].
 */
object ThrowableSuppression {

    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        // Requires exactly one Throwable parameter; any other overload is ignored.
        addSuppressedMethod = methods.firstOrNull { m ->
            m.name == "addSuppressed" &&
                m.parameterTypes.size == 1 &&
                m.parameterTypes[0] == Throwable::class.java
        }
        methods.firstOrNull { m -> m.name == "getSuppressed" }
    }
}
