package utility

import android.content.Context
import app.executor.CachedThreadPool
import app.threads.DaemonThreadFactory

/** The SDK's background executor, and the app name it tags its work with. */
object SdkExecutor {
    /**
     * One pool for the process, built when the object is first used.
     */
    private val pool = CachedThreadPool(DaemonThreadFactory("sdk-executor", true)).executor

    @JvmStatic
    fun execute(runnable: Runnable) = pool.execute(runnable)

    /** The app's label, or "" without a context. */
    @JvmStatic
    fun applicationId(context: Context?): String {
        val info = context?.applicationInfo ?: return ""
        // A labelRes of 0 means no label resource: the plain nonLocalizedLabel is used, or "" when
        // that is null too.
        return if (info.labelRes == 0) info.nonLocalizedLabel?.toString().orEmpty() else context.getString(info.labelRes)
    }
}
