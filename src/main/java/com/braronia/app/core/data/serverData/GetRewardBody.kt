package com.braronia.app.core.data.serverData

/** Body of customers/rewards (POST): the reward notification being claimed. */
class GetRewardBody(var notificationId: String?)
