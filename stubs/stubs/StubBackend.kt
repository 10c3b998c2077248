/*
 * Stand-in for the app's backend (the .example API hosts named in AccountRepository, AppRepository,
 * MerchantClientLoader and cart/ui/ViewModelFactory), which cannot be reached. One MockWebServer on
 * 127.0.0.1 serves only the endpoints of app.api.ApiService that the app calls, with state in memory:
 * accounts with hashed passwords and bearer tokens, addresses, cards, stock, discounts, orders,
 * notifications and one-time codes. The menu, locations and settings come from stub-backend.json.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import kotlin.math.*
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object StubBackend : Dispatcher() {
    /** Any of the app's base paths: the group-merchant API, the public API, the site service. */
    private val PREFIX = Regex("^/(v2/group-merchants/[^/]+|v2/public|moo-clover/v2)")
    private const val PAGE = 10
    private val gson = Gson()
    private val random = SecureRandom()
    private var server: MockWebServer? = null

    /** Set by a test: the merchant's app settings then report maintenance, and checkout refuses. */
    @Volatile var maintenance = false
    /** Set by a test: this many next GET requests fail with 500 (a server hiccup the app retries). */
    @Volatile var failingGets = 0
    /** Set by a test: an update is required when this is above the app's version code (14). */
    @Volatile var minVersionCode = 0
    /** Set by a test: the stores take no orders just now (openingStatus.isOpenNow), so delivery as soon as possible is refused. */
    @Volatile var closedNow = false

    private class Account(val uuid: String, var email: String, var passwordHash: String?, val profile: JsonObject) {
        var phoneVerified = false
        var deletionRequested = false
        var pushToken: String? = null
        val addresses = ArrayList<JsonObject>()
        val cards = ArrayList<JsonObject>()
        val notifications = ArrayList<JsonObject>()
        val usedDiscounts = HashSet<String>()
        val claimedRewards = HashSet<String>()
        /** Menu items offered at a reward price (the data file's discountedItems), and the rewards used on orders. */
        val discountedItems = ArrayList<JsonObject>()
        val usedRewards = HashSet<String>()
    }

    private lateinit var data: JsonObject
    private val accounts = LinkedHashMap<String, Account>()      // by lower-case email
    private val tokens = HashMap<String, String>()               // bearer token -> email
    private val codes = HashMap<String, String>()                // email or phone -> OTP code
    private val verifiedResets = HashSet<String>()               // emails whose reset code was checked
    private val orders = ArrayList<JsonObject>()
    private val stock = HashMap<String, HashMap<String, Long>>() // location -> item -> count
    val reviews = ArrayList<JsonObject>()

    /** Starts a fresh server (state reloaded from the data file) and returns its base URL. */
    fun start(): String {
        stop()
        synchronized(this) { reset() }
        val s = MockWebServer()
        s.dispatcher = this
        s.start(InetAddress.getByName("127.0.0.1"), 0)
        server = s
        return s.url("/").toString()
    }

    /** Called by a test: the location, which the data file leaves disabled, is enabled too. */
    fun openLocation(uuid: String) = synchronized(this) { location(uuid).addProperty("enabled", true) }

    /** Called by a test: the store moved the order on ("completed", "cancelled"), as its own staff would. */
    fun setOrderStatus(uuid: String, status: String) = synchronized(this) { orders.first { it.s("uuid") == uuid }.addProperty("status", status) }

    fun stop() {
        server?.shutdown()
        server = null
    }

    /** Runs the backend alone until the process is stopped; prints its base URL. */
    @JvmStatic fun main(args: Array<String>) {
        println(start())
        Thread.currentThread().join()
    }

    /** The last one-time code sent to an email or a phone (what the user reads in the mail or SMS). */
    @Synchronized fun code(emailOrPhone: String): String? = codes[emailOrPhone.lowercase()]

    @Synchronized private fun reset() {
        data = JsonParser.parseString(javaClass.classLoader!!.getResource("stub-backend.json")!!.readText()).asJsonObject
        listOf(accounts, tokens, codes, stock).forEach { it.clear() }
        verifiedResets.clear(); orders.clear(); reviews.clear()
        maintenance = false; minVersionCode = 0; closedNow = false
        for (c in data.getAsJsonArray("customers")) {
            val o = c.asJsonObject
            newAccount(o.s("email")!!, o.s("password"), o).apply {
                o.get("pointCount")?.let { profile.add("point_count", it) }
                o.getAsJsonArray("discountedItems")?.forEach { discountedItems.add(it.asJsonObject) }
            }
        }
        for (l in data.getAsJsonArray("locations")) {
            val o = l.asJsonObject
            stock[o.s("uuid")!!] = HashMap(o.getAsJsonObject("stock").entrySet().associate { it.key to it.value.asLong })
        }
    }

    @Synchronized override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.replace(PREFIX, "").trim('/')
        val text = request.body.readUtf8()
        if (request.method == "GET" && failingGets > 0) return httpError(500, "Server error").also { failingGets-- }
        return try {
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
            val token = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim() ?: body.s("token")
            route(request.method ?: "GET", path, url, body, token?.let { tokens[it] }?.let { accounts[it] })
        } catch (e: RuntimeException) { // bad input: a missing field, malformed JSON

            httpError(400, e.message ?: "Bad request")
        }
    }

    private fun route(method: String, path: String, url: HttpUrl, b: JsonObject, me: Account?): MockResponse {
        val parts = if (path.isEmpty()) emptyList() else path.split('/')
        var a = emptyList<String>()
        fun on(m: String, pattern: String): Boolean {
            val pp = if (pattern.isEmpty()) emptyList() else pattern.split('/')
            if (m != method || pp.size != parts.size || pp.indices.any { pp[it] != "*" && pp[it] != parts[it] }) return false
            a = pp.indices.filter { pp[it] == "*" }.map { parts[it] }
            return true
        }
        fun auth(block: (Account) -> Any?): MockResponse =
            if (me == null) httpError(401, "Unauthenticated.") else block(me).let { it as? MockResponse ?: ok(it) }
        val page = url.queryParameter("page")?.toIntOrNull() ?: 1
        return when {
            on("GET", "") -> ok(merchant())
            // accounts
            on("POST", "customers/login") -> login(b)
            on("POST", "customers/register") -> register(b)
            on("GET", "customers/me") -> auth { userJson(it) }
            on("GET", "customers/settings") -> ok(merchant().getAsJsonObject("merchantInfo").get("appSettings"))
            on("POST", "customers/status") -> auth { message("Status received") }
            on("POST", "customers/me") -> auth { updateProfile(it, b); message("Profile updated") }
            on("POST", "customers/password/email") -> ok(sendCode(findAccount(b).email, "A code was sent to your email"))
            on("POST", "customers/password/check_otp") -> findAccount(b).let {
                checkCode(it.email, b); verifiedResets.add(it.email); ok(message("Code verified"))
            }
            on("POST", "customers/password/reset") -> ok(resetPassword(b))
            on("POST", "customers/password/update") -> auth { updatePassword(it, b) }
            on("POST", "customers/delete-profile") -> auth {
                require(b.s("password")?.let { p -> hash(p, it.uuid) } == it.passwordHash) { "The password is incorrect." }
                it.deletionRequested = true; message("Your account will be deleted")
            }
            on("POST", "customers/cancel-deletion") -> auth { it.deletionRequested = false; message("Deletion cancelled") }
            on("POST", "customers/phone/verify") -> auth { sendCode(phone(b), "A code was sent by SMS") }
            on("POST", "checkout/verify_number") -> ok(sendCode(phone(b), "A code was sent by SMS").also { it.addProperty("code", codes[phone(b).lowercase()]) }) // the guest app compares the code itself
            on("POST", "customers/phone/check_otp") -> auth {
                checkCode(phone(b), b); it.phoneVerified = true; it.profile.addProperty("phone", phone(b)); message("Phone verified")
            }
            on("POST", "customers/otc/generate") -> auth { sendCode(it.uuid, null); obj("code" to codes[it.uuid], "timeout" to 60) }
            on("POST", "customers/notifications") -> auth { it.pushToken = b.s("token", "pushToken", "push_token"); null }
            on("POST", "customers/review-app") || on("POST", "guests/review-app") -> ok(review(me, b))
            on("GET", "customers/rewards") -> auth { data.getAsJsonArray("rewards") }
            on("POST", "customers/rewards") -> auth { claimReward(it, b) }
            // addresses
            on("GET", "customers/addresses") -> auth { arr(it.addresses) }
            on("POST", "customers/addresses") -> auth { saveAddress(it, b.s("id", "uuid"), b) }
            on("PUT", "customers/addresses/*") -> auth {
                if (it.addresses.none { x -> x.s("id") == a[0] }) httpError(404, "Address not found") else saveAddress(it, a[0], b)
            }
            on("DELETE", "customers/addresses/*") -> auth { it.addresses.removeIf { x -> x.s("id") == a[0] }; message("Address deleted") }
            // cards
            on("GET", "customers/cards") -> auth { locationCards(it) }
            on("POST", "customers/tokenize-card") -> auth { tokenize(it, b) }
            on("POST", "guests/tokenize-card") -> tokenize(null, b)
            on("GET", "customers/cards/*") -> auth { it.cards.firstOrNull { c -> c.s("id") == a[0] } ?: httpError(404, "Card not found") }
            on("DELETE", "customers/cards/*") -> auth { it.cards.removeIf { c -> c.s("id") == a[0] }; message("Card deleted") }
            // locations and menus
            on("GET", "ba/locations") -> ok(obj("locations" to servedLocations()))
            on("GET", "ba/locations/*/menus") -> ok(obj("menus" to servedLocations().map { it.asJsonObject }.first { it.s("uuid") == location(a[0]).s("uuid") }.getAsJsonArray("menus")))
            on("GET", "ba/locations/*/stock") -> ok(obj("stock" to arr(stockOf(a[0]).map { (k, v) -> obj("uuid" to k, "stock" to v) })))
            on("GET", "ba/locations/*/stock/*") -> stockOf(a[0])[a[1]]?.let { ok(obj("uuid" to a[1], "stock" to it)) } ?: httpError(404, "Unknown item")
            on("GET", "ba/locations/*/custom-hours") -> ok(obj("customHours" to location(a[0]).get("customHours")))
            on("POST", "ba/locations/*/delivery-estimate") -> ok(estimate(location(a[0]), b))
            on("GET", "menus/*/categories") -> ok(obj("categories" to menu(a[0]).get("categories")))
            on("GET", "menus/*/settings") -> ok(menu(a[0]).get("settings"))
            on("GET", "menus/*/checkout-settings") -> ok(checkoutSettings(a[0]))
            on("GET", "menus/*/search") -> ok(items(a[0]) { it.matches(url.queryParameter("query") ?: "") })
            on("GET", "menus/*/categories/*") -> ok(items(a[0]) { it.s("categoryUuid") == a[1] })
            on("GET", "menus/*/featured-items") -> ok(items(a[0]) { it.get("featured")?.asBoolean == true })
            on("GET", "menus/*/items/*") -> item(a[0], a[1])?.let { ok(served(it)) } ?: httpError(404, "Item not found")
            // discounts, checkout, orders
            on("POST", "customers/check-discount") -> auth { checkDiscount(it, b) }
            on("POST", "guests/check-discount") -> ok(checkDiscount(null, b))
            on("POST", "checkout") -> ok(checkout(me, b))
            on("GET", "customers/orders") -> auth { paged(ordersOf(it, "merchantUuid", url).reversed(), page) }
            on("GET", "customers/orders/last") -> auth { ordersOf(it, "merchantPubKey", url).lastOrNull() ?: httpError(404, "No orders yet") }
            on("GET", "customers/orders/*") -> auth { ordersOf(it).firstOrNull { o -> o.s("uuid") == a[0] } ?: httpError(404, "Order not found") }
            // notifications and articles
            on("GET", "app-notifications") -> ok(url.queryParameter("from")?.toLongOrNull()
                ?.let { from -> paged(list("appNotifications").filter { it.get("createdAt").asLong > from }, 1, Int.MAX_VALUE) }
                ?: paged(list("appNotifications"), page))
            on("GET", "customers/ba-notifications") -> auth { paged(it.notifications.reversed(), page) }
            on("GET", "customers/ba-notifications/count-unopened") -> auth {
                obj("count" to it.notifications.count { n -> n.get("isDisplayed")?.asBoolean != true })
            }
            on("POST", "customers/ba-notifications/*/mark-as-opened") -> auth {
                it.notifications.firstOrNull { n -> n.s("uuid") == a[0] }?.apply { addProperty("isDisplayed", true) }
                    ?: httpError(404, "Notification not found")
            }
            on("POST", "customers/ba-notifications/mark-all-as-opened") -> auth { it.notifications.forEach { n -> n.addProperty("isDisplayed", true) }; null }
            on("GET", "articles") -> ok(paged(list("articles")
                .filter { url.queryParameter("isFeatured") != "true" || it.get("isFeatured")?.asBoolean == true }, page))
            else -> httpError(404, "Not found: $method /$path")
        }
    }

    // ---- accounts

    private fun hash(password: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$password".toByteArray()).joinToString("") { "%02x".format(it) }

    private fun newAccount(email: String, password: String?, from: JsonObject): Account {
        val uuid = UUID.randomUUID().toString()
        val profile = obj("first_name" to from.s("firstName", "first_name"), "last_name" to from.s("lastName", "last_name"),
            "phone" to from.s("phone"), "birthday" to from.s("birthday", "birthDay", "birth_day"))
        return Account(uuid, email, password?.let { hash(it, uuid) }, profile).also { accounts[email.lowercase()] = it }
    }

    private fun userJson(acc: Account): JsonObject = acc.profile.deepCopy().apply {
        addProperty("uuid", acc.uuid); addProperty("email", acc.email)
        addProperty("isPhoneVerified", acc.phoneVerified); addProperty("request_deletion", acc.deletionRequested)
        add("addresses", arr(acc.addresses))
        add("discounts", arr(list("discounts").filter { !acc.usedDiscounts.contains(it.s("code") ?: "") }.map(::discountJson)))
        add("discountedItems", arr(acc.discountedItems.map { it.deepCopy().apply { addProperty("isUsed", it.s("rewardUuid") in acc.usedRewards) } }))
    }

    private fun issueToken(acc: Account): MockResponse {
        val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        tokens[token] = acc.email.lowercase()
        return ok(obj("token" to token, "user" to userJson(acc)))
    }

    private fun login(b: JsonObject): MockResponse {
        val email = b.s("email") ?: return httpError(400, "The email field is required.")
        val password = b.s("password") ?: return httpError(400, "The password field is required.")
        val acc = accounts[email.lowercase()]
        if (acc?.passwordHash == null || acc.passwordHash != hash(password, acc.uuid)) return httpError(401, "Invalid credentials")
        return issueToken(acc)
    }

    private fun register(b: JsonObject): MockResponse {
        val email = b.s("email")?.takeIf { "@" in it } ?: return httpError(400, "A valid email is required.")
        if (accounts.containsKey(email.lowercase())) return httpError(400, "The email has already been taken.")
        val password = b.s("password")
        if (password != null && password.length < 6) return httpError(400, "The password must be at least 6 characters.")
        if (password != null && b.s("password_confirmation", "passwordConfirmation")?.let { it != password } == true)
            return httpError(400, "The password confirmation does not match.")
        return issueToken(newAccount(email, password, b))
    }

    private fun updateProfile(acc: Account, b: JsonObject) {
        mapOf("first_name" to b.s("firstName", "first_name"), "last_name" to b.s("lastName", "last_name"),
            "birthday" to b.s("birthday", "birthDay")).forEach { (k, v) -> if (v != null) acc.profile.addProperty(k, v) }
        b.s("phone")?.takeIf { it != acc.profile.s("phone") }?.let { acc.profile.addProperty("phone", it); acc.phoneVerified = false }
    }

    private fun findAccount(b: JsonObject): Account =
        accounts[b.s("email")?.lowercase() ?: throw IllegalArgumentException("The email field is required.")]
            ?: throw IllegalArgumentException("We can't find a user with that email address.")

    private fun phone(b: JsonObject) = b.s("phone") ?: throw IllegalArgumentException("The phone field is required.")

    /** Generates a six-digit code for the email or phone and "sends" it (keeps it for [code]). */
    private fun sendCode(target: String, text: String?): JsonObject {
        codes[target.lowercase()] = (100_000 + random.nextInt(900_000)).toString() // sent as a number by the app
        return message(text ?: "")
    }

    private fun checkCode(target: String, b: JsonObject) {
        val given = b.s("code", "otp", "otpToken", "otp_token", "token")
        require(given != null && given == codes[target.lowercase()]) { "The code is invalid." }
    }

    private fun resetPassword(b: JsonObject): JsonObject {
        val acc = findAccount(b)
        val password = b.s("password")
        require(password != null && password.length >= 6) { "The password must be at least 6 characters." }
        require(b.s("password_confirmation", "passwordConfirmation")?.let { it == password } != false) { "The password confirmation does not match." }
        if (acc.email !in verifiedResets) checkCode(acc.email, b)
        codes.remove(acc.email.lowercase()); verifiedResets.remove(acc.email)
        acc.passwordHash = hash(password, acc.uuid)
        tokens.values.removeIf { it == acc.email.lowercase() }
        return message("Your password has been reset")
    }

    private fun updatePassword(acc: Account, b: JsonObject): JsonObject {
        val current = b.s("currentPassword", "current_password", "oldPassword", "old_password")
        require(acc.passwordHash == null || (current != null && hash(current, acc.uuid) == acc.passwordHash)) { "The current password is incorrect." }
        val password = b.s("password", "newPassword", "new_password")
        require(password != null && password.length >= 6) { "The password must be at least 6 characters." }
        acc.passwordHash = hash(password, acc.uuid)
        return message("Password updated")
    }

    private fun review(me: Account?, b: JsonObject): Any? {
        val type = b.s("type")
        require(type == "good" || type == "bad") { "The type must be good or bad." }
        require(type == "good" || !b.s("text").isNullOrBlank()) { "The text field is required." }
        reviews.add(b.deepCopy().apply { addProperty("customerUuid", me?.uuid) })
        return null
    }

    private fun claimReward(acc: Account, b: JsonObject): MockResponse {
        val id = b.s("notificationId", "notification_id", "uuid") ?: return httpError(400, "The reward is required.")
        if (!acc.claimedRewards.add(id)) return httpError(400, "Customer already rewarded")
        return ok(null)
    }

    // ---- addresses and cards

    private fun saveAddress(acc: Account, id: String?, b: JsonObject): JsonObject {
        require(!b.s("address", "address1", "street").isNullOrEmpty()) { "The address field is required." }
        val existing = acc.addresses.firstOrNull { it.s("id") == id }
        val address = b.deepCopy().apply { addProperty("id", existing?.s("id") ?: UUID.randomUUID().toString()) }
        if (existing != null) acc.addresses[acc.addresses.indexOf(existing)] = address else acc.addresses.add(address)
        if (address.get("is_default")?.asBoolean == true || acc.addresses.size == 1) {
            acc.addresses.forEach { it.addProperty("is_default", it === address) }
        }
        return address
    }

    private fun luhn(number: String): Boolean = number.length in 12..19 && number.reversed().mapIndexed { i, c ->
        val d = c - '0'; if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    private fun tokenize(acc: Account?, b: JsonObject): MockResponse {
        val card = b.getAsJsonObject("card") ?: return httpError(400, "The card field is required.")
        val number = card.s("number")?.filter(Char::isDigit) ?: ""
        if (!luhn(number)) return httpError(400, "The card number is invalid.", "invalid_number")
        if (card.s("zip", "postalCode", "billingZip").isNullOrEmpty()) return httpError(400, "The billing address is incorrect.", "incorrect_address")
        val stored = obj("id" to UUID.randomUUID().toString(), "token" to "tok_" + UUID.randomUUID().toString().replace("-", ""),
            "name" to card.s("name"), "number" to card.s("number"), "first6" to number.take(6), "last4" to number.takeLast(4),
            "expMonth" to card.s("expMonth", "exp_month"), "expYear" to card.s("expYear", "exp_year"),
            "expirationDate" to "${card.s("expMonth", "exp_month")}/${card.s("expYear", "exp_year")}", "addressZip" to card.s("zip", "postalCode", "billingZip"),
            "merchantPubKey" to b.s("merchantPubKey"))
        if (acc == null) return ok(obj("token" to stored.s("token"), "card" to stored))
        require(locations().any { it.asJsonObject.s("merchantPubKey") == b.s("merchantPubKey") }) { "Unknown merchant." }
        acc.cards.add(stored)
        return ok(locationCards(acc))
    }

    private fun locationCards(acc: Account) = arr(locations().map { it.asJsonObject }.map { l ->
            obj("merchantId" to l.s("merchantId"), "merchantPubKey" to l.s("merchantPubKey"),
                "cards" to arr(acc.cards.filter { it.s("merchantPubKey") == l.s("merchantPubKey") }))
        })

    // ---- merchant, locations, menus

    private fun locations() = data.getAsJsonArray("locations")
    /** The locations as served: each menu's dataSource is the site service, here this server. */
    private fun servedLocations() = locations().deepCopy().onEach { l ->
        l.asJsonObject.getAsJsonArray("menus")?.forEach { it.asJsonObject.addProperty("dataSource", server?.url("/").toString()) }
    }
    private fun list(key: String) = data.getAsJsonArray(key).map { it.asJsonObject }
    private fun location(uuid: String) = locations().map { it.asJsonObject }.firstOrNull { it.s("uuid") == uuid }
        ?: throw IllegalArgumentException("Unknown location.")
    private fun stockOf(location: String) = stock[location] ?: throw IllegalArgumentException("Unknown location.")
    private fun menu(uuid: String) = data.getAsJsonObject("menus").getAsJsonObject(uuid) ?: throw IllegalArgumentException("Unknown menu.")
    private fun item(menu: String, uuid: String) = menu(menu).getAsJsonArray("items").map { it.asJsonObject }.firstOrNull { it.s("uuid") == uuid }
    private fun items(menu: String, keep: (JsonObject) -> Boolean) =
        obj("items" to arr(menu(menu).getAsJsonArray("items").map { it.asJsonObject }.filter(keep).map(::served)))
    /** An item as the menu API sends it: the data file keeps cents, the app reads an item's price in dollars. */
    private fun served(item: JsonObject) = item.deepCopy().apply { get("price")?.let { addProperty("price", it.asLong / 100.0) } }
    private fun JsonObject.matches(query: String) =
        query.isNotBlank() && listOf(s("name"), s("description")).any { it?.contains(query.trim(), ignoreCase = true) == true }

    private fun merchant(): JsonObject {
        val m = data.getAsJsonObject("merchant")
        val settings = m.getAsJsonObject("appSettings").deepCopy().apply {
            add("maintenance", obj("active" to maintenance, "title" to "We'll be right back", "message" to "The service is under maintenance."))
            add("android", obj("minVersionCode" to minVersionCode))
        }
        return obj("uuid" to m.s("uuid"), "name" to m.s("name"), "loyaltySettings" to m.get("loyaltySettings"),
            "rewards" to data.get("rewards"), "merchantInfo" to obj("locations" to servedLocations(), "appSettings" to settings))
    }

    /** Distance in km between two points (haversine). */
    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1); val dLng = Math.toRadians(lng2 - lng1)
        val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 6371.0 * 2 * asin(sqrt(h))
    }

    /** The delivery area of the location's menu that holds the point: a circle (center, radius in meters), as the app reads checkoutSettings.deliveryAreas. */
    private fun areaAt(loc: JsonObject, lat: Double, lng: Double): JsonObject? =
        menu(loc.getAsJsonArray("menus")[0].asJsonObject.s("uuid")!!).getAsJsonObject("checkoutSettings").getAsJsonObject("deliveryAreas")
            ?.getAsJsonArray("areas")?.map { it.asJsonObject }?.firstOrNull { a -> a.getAsJsonObject("center")
                .let { c -> km(c.get("lat").asDouble, c.get("lng").asDouble, lat, lng) * 1000 <= a.get("radius").asDouble } }

    private fun estimate(loc: JsonObject, b: JsonObject): JsonObject {
        val addr = b.getAsJsonObject("address") ?: b
        val lat = addr.get("lat")?.asDouble ?: addr.get("latitude")?.asDouble ?: throw IllegalArgumentException("The address has no position.")
        val lng = addr.get("lng")?.asDouble ?: addr.get("longitude")?.asDouble ?: throw IllegalArgumentException("The address has no position.")
        if (areaAt(loc, lat, lng) == null)
            return obj("status" to "failed", "code" to "zone_not_supported", "message" to "This address is outside our delivery zone.")
        val minAmount = loc.getAsJsonArray("menus")[0].asJsonObject.get("minAmount")?.asLong ?: 0
        // the amount quoted is the order's subtotal at the menu's prices; the app compares it with the one it sent
        val subtotal = b.getAsJsonArray("items")?.takeIf { it.size() > 0 }?.let { subtotal(loc, it) } ?: b.get("subtotal")?.asLong ?: 0
        if (subtotal < minAmount)
            return obj("status" to "failed", "code" to "min_amount_not_valid", "message" to "The minimum order for delivery is $minAmount cents.")
        val time = b.s("time", "deliveryTime")
        if (!deliversAt(loc, time))
            return obj("status" to "failed", "code" to "delivery_time_not_valid", "message" to "We do not deliver at that time. Please choose another one.",
                "amount" to subtotal, "dateTime" to time)
        return obj("status" to "success", "uuid" to UUID.randomUUID().toString(), "amount" to subtotal,
            "dateTime" to (time ?: "asap"))
    }

    /** A menu's checkout settings as served: while [closedNow], its store takes no orders just now. */
    private fun checkoutSettings(menu: String): JsonObject = menu(menu).getAsJsonObject("checkoutSettings").deepCopy().apply {
        if (closedNow) getAsJsonObject("openingStatus")?.addProperty("isOpenNow", false)
    }

    /**
     * Whether the location delivers at [time] (the app's UTC "yyyy-MM-ddTHH:mm:ss.SSSSSSZ"): none, ASAP or one no
     * later than a quarter of an hour from now is as soon as possible, taken while the store takes orders now;
     * a later one falls within that day's delivery hours of the location's menu (one "HH:mm-HH:mm" a day from
     * today, in the location's time zone).
     */
    private fun deliversAt(loc: JsonObject, time: String?): Boolean {
        val status = checkoutSettings(loc.getAsJsonArray("menus")[0].asJsonObject.s("uuid")!!).getAsJsonObject("openingStatus") ?: return true
        val zone = java.time.ZoneId.of(loc.s("timezone") ?: "UTC")
        val at = time?.takeUnless { it.equals("asap", true) }?.let {
            runCatching { java.time.LocalDateTime.parse(it.removeSuffix("Z")).atZone(java.time.ZoneOffset.UTC).withZoneSameInstant(zone) }.getOrNull() ?: return false
        }
        if (at == null || at.isBefore(java.time.ZonedDateTime.now(zone).plusMinutes(15))) return status.get("isOpenNow")?.asBoolean != false
        val day = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(zone), at.toLocalDate()).toInt()
        val hours = status.getAsJsonArray("deliveryHours")?.takeIf { day < it.size() }?.get(day)?.asString?.split('-')
            ?.takeIf { it.size == 2 }?.map { h -> h.trim().split(':').let { it[0].toInt() * 60 + it[1].toInt() } } ?: return false
        return at.hour * 60 + at.minute in hours[0] until hours[1]
    }

    // ---- discounts, checkout, orders

    private fun discountJson(d: JsonObject) = obj("id" to d.s("id"), "code" to d.s("code"), "name" to d.s("name"), "type" to d.s("type"),
        "value" to d.get("value"), "minAmount" to d.get("minAmount"), "expiresAt" to d.get("expiresAt"), "isEnabled" to true)

    /** The discount for [code], or an error message. */
    private fun findDiscount(acc: Account?, code: String?, subtotal: Long?): Pair<JsonObject?, String?> {
        val d = list("discounts").firstOrNull { it.s("code").equals(code, ignoreCase = true) } ?: return null to "This coupon does not exist."
        if (d.get("expiresAt").asLong < System.currentTimeMillis()) return null to "This coupon has expired."
        if (acc != null && d.get("oncePerCustomer")?.asBoolean == true && acc.usedDiscounts.contains(d.s("code") ?: ""))
            return null to "You already used this coupon."
        if (subtotal != null && subtotal < d.get("minAmount").asLong) return null to "The order is below the coupon's minimum amount."
        return d to null
    }

    private fun checkDiscount(acc: Account?, b: JsonObject): JsonObject {
        val (d, err) = findDiscount(acc, b.s("code", "coupon"), b.get("amount")?.asLong)
        return if (d == null) obj("status" to "failed", "message" to err) else obj("status" to "success", "discount" to discountJson(d))
    }

    /** Price of one cart line: item price plus its chosen modifiers, times quantity. */
    private fun line(loc: JsonObject, e: JsonObject): Pair<JsonObject, Long> {
        val menuUuid = e.s("menuUuid") ?: loc.getAsJsonArray("menus")[0].asJsonObject.s("uuid")!!
        val uuid = e.s("uuid", "itemUuid", "itemId") ?: throw IllegalArgumentException("An item has no uuid.")
        val item = item(menuUuid, uuid) ?: throw IllegalArgumentException("Unknown item $uuid.")
        val qty = e.get("quantity")?.asLong ?: 1
        require(qty > 0) { "The quantity must be positive." }
        val mods = item.getAsJsonArray("modifierGroups")?.flatMap { it.asJsonObject.getAsJsonArray("modifiers").map { m -> m.asJsonObject } } ?: emptyList()
        val chosen = e.getAsJsonArray("modifiers")?.map { m -> val id = if (m.isJsonObject) m.asJsonObject.s("uuid") else m.asString
            mods.firstOrNull { it.s("uuid") == id } ?: throw IllegalArgumentException("Unknown modifier $id.") } ?: emptyList()
        val unit = item.get("price").asLong + chosen.sumOf { it.get("price").asLong }
        return obj("uuid" to uuid, "name" to item.s("name"), "quantity" to qty, "price" to unit, "total" to unit * qty,
            "note" to e.s("note"), "modifiers" to arr(chosen)) to unit * qty
    }

    /** A line bought with one of the customer's unused discounted items: at that item's price, or refused. */
    private fun rewardLine(me: Account?, e: JsonObject, l: JsonObject): Pair<JsonObject, Long>? {
        val reward = e.s("rewardUuid") ?: return null
        val d = me?.discountedItems?.firstOrNull { it.s("rewardUuid") == reward && it.s("id") == l.s("uuid") && reward !in me.usedRewards }
            ?: throw IllegalArgumentException("The reward $reward cannot be used.")
        val total = d.get("price").asLong * l.get("quantity").asLong
        l.addProperty("price", d.get("price").asLong); l.addProperty("total", total)
        return l to total
    }

    private fun subtotal(loc: JsonObject, items: JsonArray) = items.sumOf { line(loc, it.asJsonObject).second }

    private fun checkout(me: Account?, b: JsonObject): JsonObject {
        fun fail(code: String, message: String) = obj("status" to "failed", "code" to code, "message" to message)
        if (maintenance) return fail("maintenance", "The service is under maintenance.")
        val loc = location(b.s("locationUuid", "locationId", "location_id") ?: throw IllegalArgumentException("The location is required."))
        val cart = b.getAsJsonArray("items")?.takeIf { it.size() > 0 } ?: throw IllegalArgumentException("The cart is empty.")
        val lines = cart.map { e -> line(loc, e.asJsonObject).let { rewardLine(me, e.asJsonObject, it.first) ?: it } }
        val counts = lines.groupBy({ it.first.s("uuid")!! }, { it.first.get("quantity").asLong }).mapValues { it.value.sum() }
        val stockHere = stockOf(loc.s("uuid")!!)
        counts.entries.firstOrNull { (k, v) -> (stockHere[k] ?: Long.MAX_VALUE) < v }?.let { return fail("low_stock", "Not enough stock for ${it.key}.") }
        val subtotal = lines.sumOf { it.second }
        val minAmount = loc.getAsJsonArray("menus")[0].asJsonObject.get("minAmount")?.asLong ?: 0
        if (subtotal < minAmount) return fail("min_amount_not_valid", "The minimum order is $minAmount cents.")
        var discount = 0L
        b.s("couponCode", "coupon", "discountCode")?.let { code ->
            val (d, err) = findDiscount(me, code, subtotal)
            if (d == null) return fail("coupon_not_valid", err!!)
            discount = if (d.s("type") == "percentage") Math.round(subtotal * d.get("value").asLong / 100.0) else min(subtotal, d.get("value").asLong)
            me?.usedDiscounts?.add(d.s("code")!!)
        }
        // Loyalty points redeemed: worth the merchant's `amount` cents per `points` (rounded half up), at most what is left to pay.
        val loyalty = data.getAsJsonObject("merchant").getAsJsonObject("loyaltySettings")
        val pointsUsed = b.get("pointsUsed")?.asLong ?: 0
        val balance = me?.profile?.get("point_count")?.asLong ?: 0
        if (pointsUsed > balance) return fail("points_not_valid", "You have only $balance points.")
        val points = min(subtotal - discount, Math.round(pointsUsed * loyalty.get("amount").asDouble / loyalty.get("points").asDouble))
        val cardToken = b.s("cardToken", "card_token")
        if (cardToken != null && me != null && me.cards.none { it.s("token") == cardToken }) return fail("card_declined", "The card was declined.")
        // A delivery pays the fee (dollars) of the delivery area that holds its address.
        val delivery = if (b.s("orderType", "order_type")?.contains("delivery", true) == true) {
            val addr = b.getAsJsonObject("address")
            val area = addr?.get("lat")?.let { lat -> addr.get("lng")?.let { lng -> areaAt(loc, lat.asDouble, lng.asDouble) } }
                ?: return fail("zone_not_supported", "This address is outside our delivery zone.")
            Math.round(area.get("fee").asDouble * 100)
        } else 0L
        val tax = Math.round((subtotal - discount - points + delivery) * loc.get("taxRate").asDouble / 100)
        val tip = b.get("tip")?.asLong ?: 0
        val total = subtotal - discount - points + tax + delivery + tip
        counts.forEach { (k, v) -> stockHere[k]?.let { stockHere[k] = it - v } }
        val now = System.currentTimeMillis()
        val order = obj("uuid" to UUID.randomUUID().toString(), "customerUuid" to me?.uuid, "locationUuid" to loc.s("uuid"),
            "merchantUuid" to loc.s("merchantId"), "merchantPubKey" to loc.s("merchantPubKey"), "locationName" to loc.s("name"),
            "status" to "received", "orderType" to b.s("orderType", "order_type"), "specialInstructions" to b.s("specialInstructions"),
            "customer" to b.get("customer"), "orderLines" to arr(lines.map { (l, _) ->
                obj("name" to l.s("name"), "price" to l.get("price"), "quantity" to l.get("quantity"), "note" to l.s("note"),
                    "item" to obj("id" to l.s("uuid")), "modifiers" to obj("elements" to l.get("modifiers"))) }),
            "subtotal" to subtotal, "discount" to discount, "pointsUsed" to pointsUsed, "taxAmount" to tax, "deliveryFee" to delivery, "tipAmount" to tip, "amount" to total - tip,
            "scheduledTime" to listOfNotNull(b.s("date"), b.s("time")).joinToString(" ").ifEmpty { null }, "createdAt" to now,
            "createdAtHf" to java.text.SimpleDateFormat("MMM d, yyyy h:mm a", java.util.Locale.US).format(java.util.Date(now)))
        orders.add(order)
        if (pointsUsed > 0) me!!.profile.addProperty("point_count", balance - pointsUsed) // the points redeemed are spent
        cart.forEach { e -> e.asJsonObject.s("rewardUuid")?.let { me?.usedRewards?.add(it) } }
        order.addProperty("cloverId", order.s("uuid")!!.replace("-", "").take(13).uppercase()) // the order's id at Clover (receipt page)
        // The label of the order type it was placed with, as the menu's checkout settings name it (the history rows' title).
        order.addProperty("orderTypeLabel", menu(loc.getAsJsonArray("menus")[0].asJsonObject.s("uuid")!!).getAsJsonObject("checkoutSettings")
            .getAsJsonArray("orderTypes")?.map { it.asJsonObject }?.firstOrNull { it.s("uuid") == order.s("orderType") }?.s("label"))
        me?.notifications?.add(obj("uuid" to UUID.randomUUID().toString(), "title" to "Order received",
            "body" to "${loc.s("name")} received your order.", "orderUuid" to order.s("uuid"), "isDisplayed" to false, "createdAt" to now))
        return obj("status" to "success", "id" to order.s("uuid"), "createdTime" to now, "total" to total)
    }

    /** The customer's orders; with [key], only those whose field [key] equals that query parameter, if given. */
    private fun ordersOf(acc: Account, key: String? = null, url: HttpUrl? = null) = orders.filter { o ->
        o.s("customerUuid") == acc.uuid && (key == null || url!!.queryParameter(key).let { it.isNullOrEmpty() || it == o.s(key) })
    }

    private fun paged(all: List<JsonObject>, page: Int, size: Int = PAGE): JsonObject {
        val last = max(1, (all.size + size - 1) / size)
        return obj("data" to arr(all.drop((page - 1).coerceAtLeast(0) * size).take(size)),
            "currentPage" to page, "lastPage" to last, "nextPage" to (if (page < last) page + 1 else null), "total" to all.size)
    }

    // ---- JSON helpers

    private fun JsonObject.s(vararg keys: String): String? =
        keys.firstNotNullOfOrNull { k -> get(k)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() } }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        for ((k, v) in pairs) add(k, if (v is JsonElement) v else gson.toJsonTree(v))
    }

    private fun arr(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun message(text: String) = obj("status" to "success", "message" to text)

    private fun ok(body: Any?): MockResponse = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json").setBody(if (body == null) "" else gson.toJson(body as? JsonElement ?: gson.toJsonTree(body)))

    private fun httpError(code: Int, message: String, errorCode: String? = null): MockResponse =
        ok(obj("status" to "error", "error" to message, "message" to message, "code" to (errorCode ?: code.toString()))).setResponseCode(code)
}
