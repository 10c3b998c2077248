package app.paging

import androidx.paging.PagingData
import com.braronia.app.core.models.Item

/** A page of the home item list, as AppRepository.observeItems emits it. */
typealias PageData = PagingData<Item>
