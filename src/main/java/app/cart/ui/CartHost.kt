package app.cart.ui

/** The screen a cart list belongs to; its rows act through it. */
interface CartHost
