package app.paging

import androidx.paging.PagingData
import app.models.PromoBanner

/** A page of the home articles, as AppRepository.observeItems emits it. */
typealias PageData = PagingData<PromoBanner>
