package common

/** The pair the checkout screens name: Kotlin's own. */
typealias Pair<A, B> = kotlin.Pair<A, B>
