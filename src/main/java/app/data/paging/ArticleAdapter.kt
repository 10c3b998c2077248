package app.data.paging

/** The articles feed's paged adapter (app.home.ArticleAdapter) as StateObserver names it. */
typealias ArticleAdapter = app.home.ArticleAdapter<*, *>
