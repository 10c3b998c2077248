package com.braronia.app.core.data.serverData

import com.braronia.app.core.models.Address

/** The customer's saved addresses (GET customers/addresses answers a JSON array). */
class AddressesResponse : ArrayList<Address>()
