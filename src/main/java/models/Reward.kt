package models

/** A loyalty reward the customer can claim with points. */
class Reward(var uuid: String? = null, var name: String? = null, var type: String? = null, var points: Int = 0) {
    var enabled: Boolean = false
    var visible: Boolean = false
}
