/*
 * Unchecked exception pairing an int code with the throwable it wraps; getCause returns the stored
 * throwable, and the message is built from it by the RuntimeException constructor.
 */
package app.db;

public final class CallbackException extends RuntimeException {
    public final int callbackName;
    public final Throwable cause;

    public CallbackException(int callbackName, Throwable th) {
        super(th);
        this.callbackName = callbackName;
        this.cause = th;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
