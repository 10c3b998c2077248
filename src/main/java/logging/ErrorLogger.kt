package logging

/** The logger the step-one screen reports errors through. */
typealias ErrorLogger = Logger2
