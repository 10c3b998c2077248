package summary

/** The summary's model under the name ReactiveHandler gives it (the cart factory imports it so too). */
typealias ChartViewModel = SummaryViewModel
