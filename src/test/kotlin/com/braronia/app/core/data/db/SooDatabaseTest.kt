/*
 * Checks that rows written through SooDatabase's DAO insertion adapters read back intact through
 * its queries, including nested and list fields. Each test gets a fresh in-memory Room database
 * from @Before, closed in @After, so no rows carry over between tests.
 */
package com.braronia.app.core.data.db

import androidx.room.Room
import app.models.CardSettings
import app.models.Discount2
import app.models.Notification
import app.models.ServiceConfig
import cards.CardAdditionalInfo
import cards.CardEntity
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.FraudTools
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The database's tables through the given DAO code: rows written by the adapters read back by the queries. */
@RunWith(RobolectricTestRunner::class)
class SooDatabaseTest {
    private lateinit var db: SooDatabase

    @Before
    fun open() {
        // In memory, nothing persists between tests; main-thread queries are allowed because the
        // DAO is called synchronously on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SooDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    @Test
    fun userAddressesAndCardsRoundTrip() {
        val dao = db.userCardDao()
        val user = User(defaultUser = true, active = true, apiToken = "t1").apply {
            uuid = "u1"; email = "a@b.c"; firstName = "Ann"; emailVerified = false; blocked = 2
            // The discounts list is stored with the user and read back at the value check.
            discounts = arrayListOf(Discount2(id = "d1", type = "amount", value = 150))
        }
        dao.insertUserAdapter.insert(user)
        // The inserted user matches the true flag; asking with false finds no row.
        val read = dao.getActiveUser(true)!!
        assertEquals("u1", read.uuid)
        assertEquals("t1", read.apiToken)
        assertEquals("Ann", read.firstName)
        assertEquals(false, read.emailVerified)
        // phoneVerified is never set, so it reads back as null.
        assertNull(read.phoneVerified)
        assertEquals(2, read.blocked)
        // The Int 150 given to Discount2 reads back as the Long 150L.
        assertEquals(150L, read.discounts!![0].value)
        assertNull(dao.getActiveUser(false))
        assertEquals("a@b.c", dao.getUserByUuid("u1")!!.email)

        dao.insertAddressAdapter.insert(Address(id = "a1", city = "X", lat = "1.5", defaultAddress = false, userId = "u1"))
        dao.insertAddressAdapter.insert(Address(id = "a2", city = "Y", defaultAddress = true, userId = "u1"))
        val addresses = db.userAddresses().map { it.id }
        // a2, inserted second, reads back first.
        assertEquals(listOf("a2", "a1"), addresses)

        val card = CardEntity().apply { id = "c1"; last4 = "4242"; additionalInfo = CardAdditionalInfo(zip = "10001"); userUuid = "u1" }
        dao.insertCardAdapter.insert(card)
        val readCard = dao.getCardById("c1")!!
        assertEquals("4242", readCard.last4)
        // The nested additionalInfo round-trips with its zip.
        assertEquals("10001", readCard.additionalInfo!!.zip)
        assertEquals("u1", readCard.userUuid)

        // The user's addresses and cards go by user uuid.
        dao.deleteAddress("u1")
        // The card is deleted by the user's uuid, not its own id "c1".
        dao.deleteCard("u1")
        assertTrue(db.userAddresses().isEmpty())
        assertNull(dao.getCardById("c1"))
        // Deleting addresses and cards leaves the user row in place.
        assertEquals("u1", dao.getUserByUuid("u1")!!.uuid)
    }

    @Test
    fun locationsAndMenusRoundTrip() {
        val dao = db.locationMenuDao()
        @Suppress("UNCHECKED_CAST")
        val locations = dao.insertLocationAdapter as androidx.room.EntityInsertionAdapter<Any>
        @Suppress("UNCHECKED_CAST")
        val menus = dao.insertMenuAdapter as androidx.room.EntityInsertionAdapter<Any>
        locations.insert(Location().apply { current = true; uuid = "l1"; name = "Main"; lat = 40.5; enabled = true; fraudTools = FraudTools(true, 500) })
        locations.insert(Location().apply { uuid = "l2"; enabled = false })
        // Only l1 is enabled, so the count is 1.
        assertEquals(1, dao.countEnabledLocations())
        val current = dao.findCurrentLocation()!!
        assertEquals("l1", current.uuid)
        // Delta 0.0 requires the exact double back.
        assertEquals(40.5, current.lat!!, 0.0)
        assertEquals(500L, current.fraudTools!!.minAmount)
        assertEquals(true, db.locationByUuid("l1")!!.enabled)

        menus.insert(ServiceConfig().apply { uuid = "m2"; locationId = "l1"; sortOrder = 2; isAvailable = true; paymentMethods = CardSettings(true, false) })
        menus.insert(ServiceConfig().apply { uuid = "m1"; locationId = "l1"; sortOrder = 1 })
        // m2 was inserted first, but sortOrder 1 puts m1 first.
        assertEquals(listOf("m1", "m2"), dao.findMenusByLocation("l1").map { (it as ServiceConfig).uuid })
        val menu = app.data.dao.LocationMenuDao.findCurrentMenu(dao, "l1")!!
        // findCurrentMenu returns m2, the only menu with isAvailable set, not the first by
        // sortOrder.
        assertEquals("m2", menu.uuid)
        assertEquals(false, menu.paymentMethods!!.isCashEnabled)

        app.data.dao.LocationMenuDao.deactivateLocation(dao, "l1")
        // Deactivating l1 leaves no current location.
        assertNull(dao.findCurrentLocation())
        // l2 never had menus, so its list stays empty.
        assertFalse(dao.findMenusByLocation("l2").isNotEmpty())
    }

    @Test
    fun broadcastsAreSavedAndCleared() {
        val dao = db.pagingStateHolder()
        dao.handleMultiple(listOf(1L, 3L, 2L).map { t -> Notification().apply { uuid = "b$t"; title = "T$t"; timestamp = t } })
        // Timestamps were inserted as 1, 3, 2; the result is 3, the largest, not the last
        // inserted.
        assertEquals(3L, db.lastBroadcastTimestamp())
        dao.deleteAll()
        // An empty table reads as 0L, not null.
        assertEquals(0L, db.lastBroadcastTimestamp())
    }
}
