/*
 * Passes each observed value to the LocationViewModel's emit, wrapped as loading for kind 1 and as
 * success for any other kind.
 */
package unnamed

import app.resource.Resource

class ResultForwarder(val __owner: LocationViewModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(_p1: Any?) {
        when (kind) {
            0 -> __owner.emit(Resource.success(_p1))
            1 -> __owner.emit(Resource.loading(_p1))
            2 -> __owner.emit(Resource.success(_p1))
            else -> __owner.emit(Resource.success(_p1))
        }
    }
}
