package app.extras

import app.factories.InitializerFunction
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Pairs a class reference with the initializer function used for it.
 */
class DispatcherHolder(modelClass: ClassReference) {
    /**
     * Exposes the given class reference as a KClass.
     */
    val modelClass: KClass<*> = modelClass
    /**
     * Every holder starts with the shared default initializer, whatever class it wraps.
     */
    val dispatcher: Function1<Any?, Any?> = InitializerFunction.viewModelInitializer
}
