/*
 * Rebuilds many unrelated model and login types from an Android Parcel through one
 * Parcelable.Creator, where the type code given to the constructor picks the branch in both
 * createFromParcel and newArray. Each branch reads values strictly in the order its writer put
 * them, so the two sides must change together. Optional values are preceded by an int presence
 * flag, zero meaning null, and lists and maps add an int count. Nested objects are read through
 * their own CREATOR fields. The login branches hand back handlers, or an AuthSession that owns
 * them.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import collectionutil.MapConversions
import com.braronia.app.core.models.CategorySettings
import com.braronia.app.core.models.EstimateAddress
import com.braronia.app.core.models.Faq
import com.braronia.app.core.models.Image
import com.braronia.app.core.models.ItemSettings
import com.braronia.app.core.models.ModifierSettings
import com.braronia.app.core.models.SplashBgImage
import model.AddressEstimate
import app.models.AddressRequest
import app.models.AgentInfo
import app.models.AndroidConfig
import app.models.AppSettings
import app.models.BaseResponse
import app.models.CardSettings
import model.CategoryConfig
import app.models.ContactInfo
import model.CountResponse
import app.models.Discount2
import model.DiscountResponse
import app.models.DiscountedItem
import model.EntryListResponse
import model.ItemListResponse
import model.ItemOption
import app.models.MaintenanceInfo
import app.models.OrderType2
import app.models.PromoBanner
import app.models.ServiceConfig
import model.SettingsResponse
import records.DualCountRecord
import records.FlaggedText
import records.FlaggedTextBundle
import records.SingleText
import records.TextRecord
import records.TextRecordBundle
import util.Utility
import java.util.ArrayList
import java.util.HashMap

/**
 * Parcelable creator shared by several types; [type] selects which one is read or allocated.
 */
class ModelCreator(@JvmField val type: Int) : Parcelable.Creator<Any> {

    /**
     * Every branch returns a newly built object and none returns null; the Any? return type only
     * widens the interface. Kotlin evaluates constructor arguments left to right, so where reads
     * sit inside an argument list, reordering the arguments reorders the reads and throws off
     * every later value in the parcel.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        when (type) {
            // Types 0 to 3, 5, 6 and 7 delegate to each class's own Parcel constructor, so their
            // field order lives in those classes.
            0 -> return DeviceAuthHandler(parcel)
            1 -> return WebViewLoginHandler(parcel)
            2 -> return CustomTabLoginHandler(parcel)
            3 -> return NativeLoginHandler(parcel)
            4 -> {
                // The index is set to -1 before any handler exists, so the session has no current
                // handler while the array is being filled; the real index is read afterwards.
                val session = AuthSession()
                session.currentHandlerIndex = -1
                // A null array from the parcel becomes an empty one, leaving the session with zero
                // handlers instead of failing.
                val parcelables = parcel.readParcelableArray(LoginMethodHandler::class.java.classLoader)
                    ?: arrayOfNulls<Parcelable>(0)

                val list = ArrayList<LoginMethodHandler>()
                // Null slots and parcelables that are not LoginMethodHandler are skipped, so the
                // resulting array can be shorter than what was written; each kept handler is
                // pointed back at this session.
                for (parcelable in parcelables) {
                    val handler = parcelable as? LoginMethodHandler
                    if (handler != null) {
                        handler.session = session
                        list.add(handler)
                    }
                }
                session.handlers = list.toTypedArray()

                // Read order after the handlers is fixed: current index, pending request, logging
                // extras map, then extra data map.
                session.currentHandlerIndex = parcel.readInt()
                // The pending request is read with LoginRequest's class loader and may come back
                // null.
                session.pendingRequest = parcel.readParcelable(LoginRequest::class.java.classLoader)
                // Each map is passed through MapConversions.toMutable when present; a null map
                // stays null in both fields.
                val readMap = Utility.readMap(parcel)
                session.loggingExtras = readMap?.let { MapConversions.toMutable(it) }
                val readMap2 = Utility.readMap(parcel)
                session.extraData = if (readMap2 != null) MapConversions.toMutable(readMap2) else null

                return session
            }
            5 -> return LoginRequest(parcel)
            6 -> return InstagraLoginHandler(parcel)
            7 -> return GetTokenLoginHandler(parcel)
            8 -> {
                // Read order: two strings, an int, two strings, an int, then three strings,
                // matching the argument order of DualCountRecord.
                val readString = parcel.readString()
                val readString2 = parcel.readString()
                val readInt = parcel.readInt()
                val readString3 = parcel.readString()
                val readString4 = parcel.readString()
                val readInt2 = parcel.readInt()
                val readString5 = parcel.readString()
                val readString6 = parcel.readString()
                val readString7 = parcel.readString()
                return DualCountRecord(readString,
                    readString2,
                    readInt,
                    readString3,
                    readString4,
                    readInt2,
                    readString5,
                    readString6,
                    readString7)
            }
            9 -> {
                // Fourteen strings in a row, passed to TextRecord in the same order; any of them
                // may be null, since readString returns null for a string written as null.
                val readString8 = parcel.readString()
                val readString9 = parcel.readString()
                val readString10 = parcel.readString()
                val readString11 = parcel.readString()
                val readString12 = parcel.readString()
                val readString13 = parcel.readString()
                val readString14 = parcel.readString()
                val readString15 = parcel.readString()
                val readString16 = parcel.readString()
                val readString17 = parcel.readString()
                val readString18 = parcel.readString()
                val readString19 = parcel.readString()
                val readString20 = parcel.readString()
                val readString21 = parcel.readString()
                return TextRecord(readString8,
                    readString9,
                    readString10,
                    readString11,
                    readString12,
                    readString13,
                    readString14,
                    readString15,
                    readString16,
                    readString17,
                    readString18,
                    readString19,
                    readString20,
                    readString21)
            }

            10 -> {
                return SingleText(parcel.readString())
            }
            11 -> {
                // A Boolean? takes one or two ints: [0] gives null, [1, 0] gives false, [1, 1]
                // gives true. The text is read after the flag even though it is the first
                // constructor argument.
                var valueOf3: Boolean? = null
                if (parcel.readInt() != 0) {
                    valueOf3 = parcel.readInt() != 0
                }
                return FlaggedText(parcel.readString(), valueOf3)
            }
            12 -> {
                // Layout: string, presence flag plus TextRecord, string, plain boolean int,
                // string, then presence flag plus SingleText.
                val readString22 = parcel.readString()
                val textRecord = if (parcel.readInt() == 0) null else TextRecord.CREATOR.createFromParcel(parcel)
                val readString23 = parcel.readString()
                val z = parcel.readInt() != 0
                val readString24 = parcel.readString()
                return TextRecordBundle(readString22, textRecord, readString23, z, readString24, (if (parcel.readInt() == 0) null else SingleText.CREATOR.createFromParcel(parcel)))
            }
            13 -> {
                // Nine strings, an optional FlaggedText behind a presence flag, then one string
                // and a non-null boolean read inside the argument list.
                val readString25 = parcel.readString()
                val readString26 = parcel.readString()
                val readString27 = parcel.readString()
                val readString28 = parcel.readString()
                val readString29 = parcel.readString()
                val readString30 = parcel.readString()
                val readString31 = parcel.readString()
                val readString32 = parcel.readString()
                val readString33 = parcel.readString()
                val flaggedText = if (parcel.readInt() == 0) null else FlaggedText.CREATOR.createFromParcel(parcel)
                return FlaggedTextBundle(readString25,
                    readString26,
                    readString27,
                    readString28,
                    readString29,
                    readString30,
                    readString31,
                    readString32,
                    readString33,
                    flaggedText,
                    parcel.readString(),
                    parcel.readInt() != 0)
            }
            14 -> {
                // All fields are read inside the argument list: an optional ModifierSettings, five
                // optional Booleans, two strings, optional ItemSettings and CategorySettings, then
                // five more optional Booleans. A null Boolean costs one int and a present one two,
                // so the number of bytes consumed varies with the values.
                return CategoryConfig(if (parcel.readInt() == 0) null else ModifierSettings.CREATOR.createFromParcel(parcel), if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ItemSettings.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else CategorySettings.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
            }
            15 -> {
                // A present Integer takes two ints, the flag and the value; an absent one takes
                // only the flag.
                return AndroidConfig(if (parcel.readInt() == 0) null else Integer.valueOf(parcel.readInt()))
            }
            16 -> {
                val readString34 = parcel.readString()
                val readString35 = parcel.readString()
                val readString36 = parcel.readString()
                val readString37 = parcel.readString()
                val valueOf4 = if (parcel.readInt() == 0) null else Integer.valueOf(parcel.readInt())
                val cardSettings = if (parcel.readInt() == 0) null else CardSettings.CREATOR.createFromParcel(parcel)
                // Lists use two ints before the elements: a presence flag and then the count. A
                // negative count makes the ArrayList constructor throw IllegalArgumentException.
                val arrayList3 = if (parcel.readInt() != 0) {
                    val readInt8 = parcel.readInt()
                    val orderTypes = ArrayList<Any?>(readInt8)
                    var i9 = 0
                    // each call reads one element into the list and returns the next index
                    while (i9 != readInt8) {
                        i9 = com.google.android.gms.common.internal.a.c(OrderType2.CREATOR, parcel, orderTypes, i9, 1)
                    }
                    orderTypes
                } else {
                    null
                }

                // Remaining reads in argument order: a second optional list whose elements are
                // read with readParcelable and ServiceConfig's class loader, two optional Longs,
                // two strings and two non-null booleans.
                return ServiceConfig(readString34,
                    readString35,
                    readString36,
                    readString37,
                    valueOf4,
                    cardSettings,
                    arrayList3, if (parcel.readInt() != 0) {
                        val readInt9 = parcel.readInt()
                        val arrayList4 = ArrayList<Any?>(readInt9)
                        for (i10 in 0 until readInt9) {
                            arrayList4.add(parcel.readParcelable(ServiceConfig::class.java.classLoader))
                        }
                        arrayList4
                    } else {
                        null
                    },
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
            }
            17 -> {
                // Layout: string, five optional nested objects each behind a flag, an optional FAQ
                // list with flag and count, an optional SplashBgImage, an optional Boolean, then a
                // final string read in the argument list.
                val readString38 = parcel.readString()
                val agentInfo = if (parcel.readInt() == 0) null else AgentInfo.CREATOR.createFromParcel(parcel)
                val categoryConfig = if (parcel.readInt() == 0) null else CategoryConfig.CREATOR.createFromParcel(parcel)
                val maintenanceInfo = if (parcel.readInt() == 0) null else MaintenanceInfo.CREATOR.createFromParcel(parcel)
                val androidConfig = if (parcel.readInt() == 0) null else AndroidConfig.CREATOR.createFromParcel(parcel)
                val contactInfo = if (parcel.readInt() == 0) null else ContactInfo.CREATOR.createFromParcel(parcel)
                val arrayList5 = if (parcel.readInt() != 0) {
                    val readInt11 = parcel.readInt()
                    val faqs = ArrayList<Any?>(readInt11)
                    var i12 = 0
                    // each call reads one element into the list and returns the next index
                    while (i12 != readInt11) {
                        i12 = com.google.android.gms.common.internal.a.c(Faq.CREATOR, parcel, faqs, i12, 1)
                    }
                    faqs
                } else {
                    null
                }
                val splashBgImage = if (parcel.readInt() == 0) null else SplashBgImage.CREATOR.createFromParcel(parcel)
                val valueOf5: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0

                return AppSettings(readString38, agentInfo, categoryConfig, maintenanceInfo, androidConfig, contactInfo, arrayList5, splashBgImage, valueOf5, parcel.readString())

            }
            18 -> {
                // One int is consumed and discarded so the read position moves past it;
                // PromoBanner is built without any data.
                parcel.readInt()
                return PromoBanner()
            }
            19 -> return BaseResponse(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            20 -> return OrderType2(parcel.readString())
            21 -> {
                // Optional list: presence flag, count, then each element through readParcelable
                // using SettingsResponse's class loader; the optional AppSettings follows the
                // list.
                val arrayList6 = if (parcel.readInt() != 0) {
                    val readInt12 = parcel.readInt()
                    val arrayList7 = ArrayList<Any?>(readInt12)
                    for (i13 in 0 until readInt12) {
                        arrayList7.add(parcel.readParcelable(SettingsResponse::class.java.classLoader))
                    }
                    arrayList7
                } else {
                    null
                }

                val appSettings = if (parcel.readInt() == 0) null else AppSettings.CREATOR.createFromParcel(parcel)


                return SettingsResponse(arrayList6, appSettings)
            }
            22 -> {
                // Same flag-and-count list layout as type 21, using ItemListResponse's class
                // loader; a zero flag gives a null list rather than an empty one.
                val arrayList8 = if (parcel.readInt() != 0) {
                    val readInt14 = parcel.readInt()
                    val arrayList9 = ArrayList<Any?>(readInt14)
                    for (i15 in 0 until readInt14) {
                        arrayList9.add(parcel.readParcelable(ItemListResponse::class.java.classLoader))
                    }
                    arrayList9
                } else {
                    null
                }
                return ItemListResponse(arrayList8)
            }
            // The longs and booleans here are non-null, so they carry no presence flag: four
            // strings, three longs, a string, then three ints read as booleans.
            23 -> return Discount2(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)
            // Types 24 and 25 each wrap a single optional value; 24 reads a nested Discount2
            // through its CREATOR after the flag.
            24 -> return DiscountResponse(if (parcel.readInt() == 0) null else Discount2.CREATOR.createFromParcel(parcel))
            25 -> return CountResponse(if (parcel.readInt() == 0) null else Integer.valueOf(parcel.readInt()))
            26 -> {
                val readString39 = parcel.readString()
                val readString40 = parcel.readString()
                val valueOf6 = if (parcel.readInt() == 0) null else parcel.readLong()
                // The map is laid out as presence flag, entry count, then for each entry a key
                // string, a list size and that many ItemOption elements. A key appearing twice
                // keeps only its last list, because HashMap assignment replaces the earlier value.
                val hashMap6: HashMap<String?, Any?>?
                if (parcel.readInt() != 0) {
                    val readInt17 = parcel.readInt()
                    val hashMap2 = HashMap<String?, Any?>(readInt17)
                    for (i18 in 0 until readInt17) {
                        val key = parcel.readString()
                        val readInt18 = parcel.readInt()
                        val options = ArrayList<Any?>(readInt18)
                        var i19 = 0
                        // each call reads one element into the list and returns the next index
                        while (i19 != readInt18) {
                            i19 = com.google.android.gms.common.internal.a.c(ItemOption.CREATOR, parcel, options, i19, 1)
                        }
                        hashMap2[key] = options
                    }
                    hashMap6 = hashMap2
                } else {
                    hashMap6 = null
                }

                // After the map come a string, an optional Boolean, an optional Image and two
                // strings.
                return DiscountedItem(readString39,
                    readString40,
                    valueOf6,
                    hashMap6,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString())
            }
            27 -> {
                // The optional address comes first, followed by a non-null long and a string.
                val estimateAddress = if (parcel.readInt() == 0) null else EstimateAddress.CREATOR.createFromParcel(parcel)
                return AddressEstimate(estimateAddress, parcel.readLong(), parcel.readString())
            }
            28 -> {
                val readString41 = parcel.readString()

                // Three optional Longs, each a flag int followed by a long when present; the final
                // long after the two strings has no flag.
                val valueOf7 = if (parcel.readInt() == 0) null else parcel.readLong()
                val valueOf8 = if (parcel.readInt() == 0) null else parcel.readLong()
                val valueOf9 = if (parcel.readInt() == 0) null else parcel.readLong()
                return AddressRequest(readString41,
                    valueOf7,
                    valueOf8,
                    valueOf9,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong())
            }
            else -> {
                // Any type code outside 0 to 28, negative ones included, lands here and reads an
                // EntryListResponse: flag, count, then elements loaded with readParcelable.
                val arrayList12 = if (parcel.readInt() != 0) {
                    val readInt20 = parcel.readInt()
                    val arrayList = ArrayList<Any?>(readInt20)
                    for (i21 in 0 until readInt20) {
                        arrayList.add(parcel.readParcelable(EntryListResponse::class.java.classLoader))
                    }
                    arrayList
                } else {
                    null
                }

                return EntryListResponse(arrayList12)
            }
        }
    }

    /**
     * Allocates an array whose runtime element class matches the type code, so arrays built by the
     * framework hold the same class that createFromParcel returns; out-of-range codes again fall
     * to EntryListResponse.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        val array: Array<*> = when (type) {
            0 -> arrayOfNulls<DeviceAuthHandler>(size)
            1 -> arrayOfNulls<WebViewLoginHandler>(size)
            2 -> arrayOfNulls<CustomTabLoginHandler>(size)
            3 -> arrayOfNulls<NativeLoginHandler>(size)
            4 -> arrayOfNulls<AuthSession>(size)
            5 -> arrayOfNulls<LoginRequest>(size)
            6 -> arrayOfNulls<InstagraLoginHandler>(size)
            7 -> arrayOfNulls<GetTokenLoginHandler>(size)
            8 -> arrayOfNulls<DualCountRecord>(size)
            9 -> arrayOfNulls<TextRecord>(size)
            10 -> arrayOfNulls<SingleText>(size)
            11 -> arrayOfNulls<FlaggedText>(size)
            12 -> arrayOfNulls<TextRecordBundle>(size)
            13 -> arrayOfNulls<FlaggedTextBundle>(size)
            14 -> arrayOfNulls<CategoryConfig>(size)
            15 -> arrayOfNulls<AndroidConfig>(size)
            16 -> arrayOfNulls<ServiceConfig>(size)
            17 -> arrayOfNulls<AppSettings>(size)
            18 -> arrayOfNulls<PromoBanner>(size)
            19 -> arrayOfNulls<BaseResponse>(size)
            20 -> arrayOfNulls<OrderType2>(size)
            21 -> arrayOfNulls<SettingsResponse>(size)
            22 -> arrayOfNulls<ItemListResponse>(size)
            23 -> arrayOfNulls<Discount2>(size)
            24 -> arrayOfNulls<DiscountResponse>(size)
            25 -> arrayOfNulls<CountResponse>(size)
            26 -> arrayOfNulls<DiscountedItem>(size)
            27 -> arrayOfNulls<AddressEstimate>(size)
            28 -> arrayOfNulls<AddressRequest>(size)
            else -> arrayOfNulls<EntryListResponse>(size)
        }
        // The unchecked cast only changes the static type. The array's runtime class stays the
        // specific one chosen above, so storing an object of another class in it would throw
        // ArrayStoreException.
        return array as Array<Any?>
    }
}
