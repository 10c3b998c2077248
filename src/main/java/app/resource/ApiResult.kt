package app.resource

/** A repository call's outcome of any data type (Success, Failure or AreaMinError). */
typealias ApiResult = Result<*>
