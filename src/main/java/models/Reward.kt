package models

/** A loyalty reward the customer can claim with points. */
class Reward(var uuid: String? = null, var name: String? = null, var type: String? = null, var points: Int = 0) {
    private var enabled: Boolean? = null
    var visible: Boolean? = null

    /**
     * An absent enabled flag counts as disabled, the same as false.
     */
    fun isEnabled(): Boolean = enabled == true
}
