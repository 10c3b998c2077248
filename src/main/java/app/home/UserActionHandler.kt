/*
 * Acts as a function from an untyped argument to the result of StringUtils.fromBlock, where method
 * decides both how the argument is cast and which view-model operation the block runs.
 */
package app.home

import app.settings.SettingWrapper
import app.util.StringUtils
import com.braronia.app.core.models.User

/**
 * Maps a source value to a block run against [viewModel]; [method] selects which block.
 */
class UserActionHandler(
    val viewModel: DetailViewModel,
    val method: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg: Any?): Any? = when (method) {
        0 -> {
            // Method 0 only checks that arg is a Pair and ignores its contents.
            arg as Pair<*, *>
            StringUtils.fromBlock { fetchSettings(viewModel) }
        }
        1 -> {
            val (_, settings) = arg as Pair<User, SettingWrapper>
            StringUtils.fromBlock { saveUser(settings, viewModel) }
        }
        2 -> {
            val (user, _) = arg as Pair<User, SettingWrapper>
            StringUtils.fromBlock { updateUser(user, viewModel) }
        }
        3 -> {
            val (user, _) = arg as Pair<User, *>
            StringUtils.fromBlock { deleteUser(user, viewModel) }
        }
        else -> {
            // Any method value outside 0 to 3 expects a bare User, not a Pair.
            val user = arg as User
            StringUtils.fromBlock { registerUser(user, viewModel) }
        }
    }
}
