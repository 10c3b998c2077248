package app.resource

/** A failure told by a string resource: [Result.AreaMinError]. */
typealias AreaMinError = Result.AreaMinError
