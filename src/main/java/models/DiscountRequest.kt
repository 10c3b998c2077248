package models

/** Body of the check-discount endpoints: the coupon code and the merchant it is used at. */
class DiscountRequest(var code: String?, var merchantId: String?)
