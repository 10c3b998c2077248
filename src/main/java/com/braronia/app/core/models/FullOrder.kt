package com.braronia.app.core.models

/** One order with its details, as GET order returns it; its list columns are those of [OrderV2]. */
class FullOrder : OrderV2()
