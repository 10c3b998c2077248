package events

/** The app's event bus: greenrobot's, whose subscriber methods carry [EventSubscriber]. */
typealias EventBus = org.greenrobot.eventbus.EventBus

/**
 * Subscriber methods need this annotation, or greenrobot's bus does not register them.
 */
typealias EventSubscriber = org.greenrobot.eventbus.Subscribe
