/*
 * Each call runs a new SelectCategoryWorker with the owner and the category fixed at construction
 * on Dispatchers.IO, suspending until it returns.
 */
package app.actions

import com.braronia.app.core.models.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectCategoryAction(private val owner: Owner, private val category: Category) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SelectCategoryWorker(owner, category).invoke(this)
        }
    }
}
