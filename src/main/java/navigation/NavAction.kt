package navigation

/** A navigation by one action id, without arguments. */
typealias NavAction = androidx.navigation.ActionOnlyNavDirections
