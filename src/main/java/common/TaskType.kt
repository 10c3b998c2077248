package common

/** The prediction tasks of the on-device model. */
enum class TaskType {
    /**
     * The only task, so every prediction request names this one.
     */
    MTML_APP_EVENT_PREDICTION,
}
