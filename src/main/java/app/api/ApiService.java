/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so each method becomes a request
 * to a path relative to the configured base URL. @Path values are substituted into the path,
 * @Query values are appended as query parameters, and @Body objects are serialized as the request
 * body. Methods returning Call only describe a request; nothing is sent until the caller executes
 * or enqueues it. Methods returning LiveData depend on a call adapter able to produce that type
 * being registered when the Retrofit instance is built.
 */
package app.api;

import retrofit2.Call;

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
import cards.CardEntity;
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
import models.DiscountRequest;
import models.DiscountResponse;
import models.FeaturedItemsResponse;
import models.LocationItem;
import models.LoginRequest;
import models.LoginResponse;
import models.Menu;
import models.MenuSearchResponse;
import app.models.Notification;
import models.PushTokenRequest;
import app.models.OrderResponse;
import models.UserCode;
import models.BaseRequest;
import app.models.PromoBanner;
import models.Reward;
import models.ReviewRequest;
import app.models.SignUpRequest;
import models.UnopenedCountResponse;
import models.UpdatePasswordRequest;
import models.UpdateProfileRequest;
import models.UrlResponse;
import app.models.UserNotification;
import models.LookupRequest;
import models.VerifyPhoneResponse;

import models.DeliveryRequest;

import payment.TokenizeCardRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import app.models.AppSettings;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.ArrayList;

public interface ApiService {
    /**
     * page selects which page of articles to fetch; isFeatured narrows the list to featured ones.
     */
    @GET("articles")
    Call<ApiListResponseV2<PromoBanner>> getArticles(@Query("page") int page, @Query("isFeatured") boolean isFeatured);

    /**
     * isAdmin travels as a query parameter while the delivery details go in the JSON body.
     */
    @POST("checkout")
    Call<OrderResponse> checkout(@Query("isAdmin") boolean isAdmin, @Body DeliveryRequest deliveryRequest);

    @POST("checkout/verify_number")
    Call<VerifyPhoneResponse> verifyCheckoutNumber(@Body LookupRequest lookupRequest);

    @GET("customers/addresses")
    Call<AddressesResponse> getAddresses();

    /**
     * Same endpoint as getAddresses, but handed back as observable LiveData instead of a one-shot
     * Call.
     */
    @GET("customers/addresses")
    LiveData<ApiResponse<AddressesResponse>> observeAddresses();

    /**
     * The trailing slash is part of the requested path, unlike the PUT and DELETE variants below.
     */
    @POST("customers/addresses/")
    Call<Address> addAddress(@Body Address address);

    /**
     * id fills the {id} segment; Retrofit URL-encodes it, so slashes in it cannot change the path.
     */
    @PUT("customers/addresses/{id}")
    Call<Address> updateAddress(@Path("id") String id, @Body Address address);

    @DELETE("customers/addresses/{id}")
    Call<BaseResponse> deleteAddress(@Path("id") String id);

    @POST("customers/cancel-deletion")
    Call<BaseResponse> cancelDeletion();

    /**
     * The list is grouped per location rather than as a flat list of cards.
     */
    @GET("customers/cards/")
    Call<ArrayList<LocationCards>> getCards();

    @GET("customers/cards/{id}")
    Call<CardEntity> getCard(@Path("id") String id);

    @DELETE("customers/cards/{id}")
    Call<BaseResponse> deleteCard(@Path("id") String id);

    @POST("customers/tokenize-card")
    Call<ArrayList<LocationCards>> tokenizeCard(@Body TokenizeCardRequest tokenizeCardRequest);

    @POST("customers/phone/check_otp")
    Call<VerifyPhoneResponse> checkPhoneOtp(@Body LookupRequest lookupRequest);

    @POST("customers/phone/verify")
    Call<VerifyPhoneResponse> verifyPhone(@Body LookupRequest lookupRequest);

    @GET("customers/settings")
    Call<AppSettings> getSettings(@Query("loyaltyId") String loyaltyId);

    /**
     * Void means any response body is ignored; only success or failure reaches the caller.
     */
    @POST("customers/status")
    Call<Void> postUserStatus();

    @POST("customers/delete-profile")
    Call<BaseResponse> deleteProfile(@Body DeleteProfileRequest deleteProfileRequest);

    @POST("customers/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("customers/ba-notifications/mark-all-as-opened")
    Call<Void> markAllNotificationsAsOpened();

    @POST("customers/password/check_otp")
    Call<BaseResponse> checkPasswordOtp(@Body BaseRequest baseRequest);

    @POST("customers/password/email")
    Call<BaseResponse> sendPasswordEmail(@Body BaseRequest baseRequest);

    @POST("customers/password/update")
    Call<BaseResponse> updatePassword(@Body UpdatePasswordRequest updatePasswordRequest);

    @POST("customers/password/reset")
    Call<BaseResponse> resetPassword(@Body BaseRequest baseRequest);

    @POST("customers/review-app")
    Call<Void> reviewApp(@Body ReviewRequest reviewRequest);

    /**
     * GET lists rewards, while the POST below on the same path redeems one described by the body.
     */
    @GET("customers/rewards")
    Call<ArrayList<Reward>> getRewards();

    @POST("customers/rewards")
    Call<Void> redeemReward(@Body GetRewardBody getRewardBody);

    @POST("customers/register")
    Call<LoginResponse> register(@Body SignUpRequest signUpRequest);

    @POST("customers/check-discount")
    Call<DiscountResponse> checkDiscount(@Body DiscountRequest discountRequest);

    @GET("customers/me")
    Call<ApiUser> getMe();

    @POST("customers/me")
    Call<BaseResponse> updateProfile(@Body UpdateProfileRequest updateProfileRequest);

    @POST("customers/notifications")
    Call<Void> updateNotifications(@Body PushTokenRequest pushTokenRequest);

    @POST("customers/otc/generate")
    Call<UserCode> generateOtc();

    /**
     * Retrofit leaves a null merchantUuid out of the query string, so the request is then filtered
     * only by page.
     */
    @GET("customers/orders")
    Call<ApiListResponse<OrderV2>> getOrders(@Query("page") int page, @Query("merchantUuid") String merchantUuid);

    @GET("customers/orders/last")
    Call<FullOrder> getLastOrder(@Query("merchantPubKey") String merchantPubKey);

    @GET("customers/orders/{uuid}")
    Call<FullOrder> getOrder(@Path("uuid") String uuid);

    /**
     * Page-based listing; getNotificationsSince hits the same endpoint but selects by a from
     * timestamp.
     */
    @GET("app-notifications")
    Call<ApiListResponse<Notification>> getNotifications(@Query("page") int page);

    @GET("app-notifications")
    Call<ApiListResponse<Notification>> getNotificationsSince(@Query("from") long from);

    @GET("customers/ba-notifications")
    Call<ApiListResponse<UserNotification>> getBaNotifications(@Query("page") int page);

    @POST("customers/ba-notifications/{uuid}/mark-as-opened")
    Call<UserNotification> markNotificationAsOpened(@Path("uuid") String uuid);

    @GET("customers/ba-notifications/count-unopened")
    Call<UnopenedCountResponse> getUnopenedNotificationCount();

    /**
     * Observable like observeAddresses, so the same call adapter must be registered.
     */
    @GET("ba/locations")
    LiveData<ApiResponse<LocationItem>> getLocations();

    /**
     * The delivery request used for checkout is reused here to price delivery from one location.
     */
    @POST("ba/locations/{lUuid}/delivery-estimate")
    Call<AddressRequest> estimateDelivery(@Path("lUuid") String locationUuid, @Body DeliveryRequest deliveryRequest);

    @GET("ba/locations/{uuid}/menus")
    LiveData<ApiResponse<Menu>> getMenus(@Path("uuid") String uuid);

    @GET("ba/locations/{lUuid}/stock")
    Call<StockData> getStock(@Path("lUuid") String locationUuid);

    @GET("ba/locations/{lUuid}/stock/{itemId}")
    Call<StockElement> getStockItem(@Path("lUuid") String locationUuid, @Path("itemId") String itemId);

    @GET("ba/locations/{lUuid}/custom-hours")
    Call<CustomHoursResponse> getCustomHours(@Path("lUuid") String locationUuid);

    /**
     * Guest counterparts of the customer discount, card and review endpoints, under the guests
     * path.
     */
    @POST("guests/check-discount")
    Call<DiscountResponse> checkGuestDiscount(@Body DiscountRequest discountRequest);

    /**
     * Unlike the customer variant, the response is parsed back as the request type.
     */
    @POST("guests/tokenize-card")
    Call<TokenizeCardRequest> tokenizeGuestCard(@Body TokenizeCardRequest tokenizeCardRequest);

    @POST("guests/review-app")
    Call<Void> reviewGuestApp(@Body ReviewRequest reviewRequest);

    @GET
    Call<UrlResponse> getUrl(@Url String url);

    @GET("menus/{mUuid}/categories")
    Call<CategoriesResponse> getCategories(@Path("mUuid") String menuUuid);

    @GET("menus/{mUuid}/settings")
    Call<StoreSettings> getStoreSettings(@Path("mUuid") String menuUuid);

    @GET("menus/{mUuid}/checkout-settings")
    Call<CheckoutSettings> getCheckoutSettings(@Path("mUuid") String menuUuid);

    @GET("menus/{mUuid}/search")
    Call<MenuSearchResponse> searchMenu(@Path("mUuid") String menuUuid, @Query("query") String query);

    @GET("menus/{mUuid}/categories/{cUuid}")
    Call<MenuSearchResponse> getMenuCategory(@Path("mUuid") String menuUuid, @Path("cUuid") String categoryUuid);

    @GET("menus/{mUuid}/featured-items")
    Call<FeaturedItemsResponse> getFeaturedItems(@Path("mUuid") String menuUuid);

    /**
     * Both segments are required; mUuid picks the menu and uuid the item within it.
     */
    @GET("menus/{mUuid}/items/{uuid}")
    Call<CartItem> getMenuItem(@Path("mUuid") String menuUuid, @Path("uuid") String uuid);
}
