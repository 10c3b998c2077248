package app.api;

import I4.h_2;

import androidx.lifecycle.LiveData;

import com.braronia.app.core.data.fetch.ApiResponse;
import com.braronia.app.core.data.serverData.AddressesResponse;
import com.braronia.app.core.data.serverData.GetRewardBody;
import com.braronia.app.core.models.Address;
import com.braronia.app.core.models.ApiListResponse;
import com.braronia.app.core.models.ApiListResponseV2;
import com.braronia.app.core.models.ApiUser;
import com.braronia.app.core.models.CheckoutSettings;
import com.braronia.app.core.models.CustomHoursResponse;
import com.braronia.app.core.models.FullOrder;
import com.braronia.app.core.models.LocationCards;
import com.braronia.app.core.models.OrderV2;
import com.braronia.app.core.models.StockData;
import com.braronia.app.core.models.StockElement;
import com.braronia.app.core.models.StoreSettings;

import app.models.AddressRequest;
import app.models.BaseResponse;
import app.models.CartItem;
import models.CategoriesResponse;
import models.DeleteProfileRequest;
import models.DeliveryEstimateRequest;
import models.DiscountRequest;
import models.DiscountResponse;
import models.FeaturedItemsResponse;
import models.LocationItem;
import models.LoginRequest;
import models.LoginResponse;
import models.Menu;
import models.MenuSearchResponse;
import app.models.Notification;
import models.NotificationSettings;
import app.models.OrderResponse;
import models.OtcResponse;
import models.PasswordRequest;
import app.models.PromoBanner;
import models.Reward;
import models.ReviewRequest;
import app.models.SignUpRequest;
import models.UnopenedCountResponse;
import models.UpdatePasswordRequest;
import models.UpdateProfileRequest;
import models.UrlResponse;
import app.models.UserNotification;
import models.VerifyPhoneRequest;
import models.VerifyPhoneResponse;

import checkout.CheckoutRequest;

import payment.TokenizeCardRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.ArrayList;

/**
 * Retrofit endpoint declarations; paths are relative to the configured base URL.
 */
public interface ApiService {
    /**
     * Paged list of articles, optionally only featured ones.
     */
    @GET("articles")
    h_2<ApiListResponseV2<PromoBanner>> getArticles(@Query("page") int page, @Query("isFeatured") boolean isFeatured);

    /**
     * Places an order; isAdmin is sent as a query flag alongside the body.
     */
    @POST("checkout")
    h_2<OrderResponse> checkout(@Query("isAdmin") boolean isAdmin, @Body CheckoutRequest checkoutRequest);

    @POST("checkout/verify_number")
    h_2<VerifyPhoneResponse> verifyCheckoutNumber(@Body VerifyPhoneRequest verifyPhoneRequest);

    /**
     * Same endpoint as observeAddresses; this returns a call, that one a LiveData.
     */
    @GET("customers/addresses")
    h_2<AddressesResponse> getAddresses();

    @GET("customers/addresses")
    LiveData<ApiResponse<AddressesResponse>> observeAddresses();

    /**
     * Trailing slash differs from getAddresses and is kept as written.
     */
    @POST("customers/addresses/")
    h_2<Address> addAddress(@Body Address address);

    @PUT("customers/addresses/{id}")
    h_2<Address> updateAddress(@Path("id") String id, @Body Address address);

    @DELETE("customers/addresses/{id}")
    h_2<BaseResponse> deleteAddress(@Path("id") String id);

    /**
     * Undoes a pending deleteProfile request.
     */
    @POST("customers/cancel-deletion")
    h_2<BaseResponse> cancelDeletion();

    @GET("customers/cards/")
    h_2<ArrayList<LocationCards>> getCards();

    @DELETE("customers/cards/{id}")
    h_2<BaseResponse> deleteCard(@Path("id") String id);

    /**
     * Returns the updated list of cards after tokenizing the new one.
     */
    @POST("customers/tokenize-card")
    h_2<ArrayList<LocationCards>> tokenizeCard(@Body TokenizeCardRequest tokenizeCardRequest);

    @POST("customers/phone/check_otp")
    h_2<VerifyPhoneResponse> checkPhoneOtp(@Body VerifyPhoneRequest verifyPhoneRequest);

    @POST("customers/phone/verify")
    h_2<VerifyPhoneResponse> verifyPhone(@Body VerifyPhoneRequest verifyPhoneRequest);

    @POST("customers/delete-profile")
    h_2<BaseResponse> deleteProfile(@Body DeleteProfileRequest deleteProfileRequest);

    @POST("customers/login")
    h_2<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * Void responses carry no body to parse.
     */
    @POST("customers/ba-notifications/mark-all-as-opened")
    h_2<Void> markAllNotificationsAsOpened();

    @POST("customers/password/check_otp")
    h_2<BaseResponse> checkPasswordOtp(@Body PasswordRequest passwordRequest);

    @POST("customers/password/email")
    h_2<BaseResponse> sendPasswordEmail(@Body PasswordRequest passwordRequest);

    @POST("customers/password/update")
    h_2<BaseResponse> updatePassword(@Body UpdatePasswordRequest updatePasswordRequest);

    @POST("customers/password/reset")
    h_2<BaseResponse> resetPassword(@Body PasswordRequest passwordRequest);

    @POST("customers/review-app")
    h_2<Void> reviewApp(@Body ReviewRequest reviewRequest);

    @GET("customers/rewards")
    h_2<ArrayList<Reward>> getRewards();

    @POST("customers/rewards")
    h_2<Void> redeemReward(@Body GetRewardBody getRewardBody);

    @POST("customers/register")
    h_2<LoginResponse> register(@Body SignUpRequest signUpRequest);

    @POST("customers/check-discount")
    h_2<DiscountResponse> checkDiscount(@Body DiscountRequest discountRequest);

    @GET("customers/me")
    h_2<ApiUser> getMe();

    @POST("customers/me")
    h_2<BaseResponse> updateProfile(@Body UpdateProfileRequest updateProfileRequest);

    @POST("customers/notifications")
    h_2<Void> updateNotifications(@Body NotificationSettings notificationSettings);

    @POST("customers/otc/generate")
    h_2<OtcResponse> generateOtc();

    /**
     * Paged orders, filtered by merchant.
     */
    @GET("customers/orders")
    h_2<ApiListResponse<OrderV2>> getOrders(@Query("page") int page, @Query("merchantUuid") String merchantUuid);

    @GET("customers/orders/last")
    h_2<FullOrder> getLastOrder(@Query("merchantPubKey") String merchantPubKey);

    @GET("customers/orders/{uuid}")
    h_2<FullOrder> getOrder(@Path("uuid") String uuid);

    /**
     * Same path as getNotificationsSince; one pages by number, the other filters by a "from"
     * value.
     */
    @GET("app-notifications")
    h_2<ApiListResponse<Notification>> getNotifications(@Query("page") int page);

    @GET("app-notifications")
    h_2<ApiListResponse<Notification>> getNotificationsSince(@Query("from") long from);

    @GET("customers/ba-notifications")
    h_2<ApiListResponse<UserNotification>> getBaNotifications(@Query("page") int page);

    @POST("customers/ba-notifications/{uuid}/mark-as-opened")
    h_2<UserNotification> markNotificationAsOpened(@Path("uuid") String uuid);

    @GET("customers/ba-notifications/count-unopened")
    h_2<UnopenedCountResponse> getUnopenedNotificationCount();

    @GET("ba/locations")
    LiveData<ApiResponse<LocationItem>> getLocations();

    /**
     * Location paths use the location UUID; menu paths below use the menu UUID.
     */
    @POST("ba/locations/{lUuid}/delivery-estimate")
    h_2<AddressRequest> estimateDelivery(@Path("lUuid") String locationUuid, @Body DeliveryEstimateRequest deliveryEstimateRequest);

    @GET("ba/locations/{uuid}/menus")
    LiveData<ApiResponse<Menu>> getMenus(@Path("uuid") String uuid);

    @GET("ba/locations/{lUuid}/stock")
    h_2<StockData> getStock(@Path("lUuid") String locationUuid);

    @GET("ba/locations/{lUuid}/stock/{itemId}")
    h_2<StockElement> getStockItem(@Path("lUuid") String locationUuid, @Path("itemId") String itemId);

    @GET("ba/locations/{lUuid}/custom-hours")
    h_2<CustomHoursResponse> getCustomHours(@Path("lUuid") String locationUuid);

    /**
     * Guest endpoints mirror the customer ones for users who are not logged in.
     */
    @POST("guests/check-discount")
    h_2<DiscountResponse> checkGuestDiscount(@Body DiscountRequest discountRequest);

    @POST("guests/tokenize-card")
    h_2<TokenizeCardRequest> tokenizeGuestCard(@Body TokenizeCardRequest tokenizeCardRequest);

    @POST("guests/review-app")
    h_2<Void> reviewGuestApp(@Body ReviewRequest reviewRequest);

    /**
     * Fetches an absolute or relative URL supplied at call time, bypassing a fixed path.
     */
    @GET
    h_2<UrlResponse> getUrl(@Url String url);

    @GET("menus/{mUuid}/categories")
    h_2<CategoriesResponse> getCategories(@Path("mUuid") String menuUuid);

    @GET("menus/{mUuid}/settings")
    h_2<StoreSettings> getStoreSettings(@Path("mUuid") String menuUuid);

    @GET("menus/{mUuid}/checkout-settings")
    h_2<CheckoutSettings> getCheckoutSettings(@Path("mUuid") String menuUuid);

    @GET("menus/{mUuid}/search")
    h_2<MenuSearchResponse> searchMenu(@Path("mUuid") String menuUuid, @Query("query") String query);

    @GET("menus/{mUuid}/categories/{cUuid}")
    h_2<MenuSearchResponse> getMenuCategory(@Path("mUuid") String menuUuid, @Path("cUuid") String categoryUuid);

    @GET("menus/{mUuid}/featured-items")
    h_2<FeaturedItemsResponse> getFeaturedItems(@Path("mUuid") String menuUuid);

    /**
     * Item lookup needs both the menu and the item UUID.
     */
    @GET("menus/{mUuid}/items/{uuid}")
    h_2<CartItem> getMenuItem(@Path("mUuid") String menuUuid, @Path("uuid") String uuid);
}
