package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** One page of a paged list from the server; there is a next page while currentPage < lastPage. */
open class ApiListResponse<T>(
    @SerializedName("data") var data: ArrayList<T>? = null,
    @SerializedName("currentPage") var currentPage: Int? = null,
    @SerializedName("lastPage") var lastPage: Int? = null,
    @SerializedName("total") var total: Int? = null,
) {
    /**
     * Without currentPage there is never a next page. A missing lastPage counts as this page being
     * the last. For example, page 2 of 5 has next page 3, and page 5 of 5 has none.
     */
    fun hasNext(): Boolean {
        val current = currentPage ?: return false
        return current < (lastPage ?: current)
    }

    fun nextPage(): Int? = if (hasNext()) currentPage!! + 1 else null
}

/** A page of the version 2 list endpoints (articles). */
class ApiListResponseV2<T> : ApiListResponse<T>()
