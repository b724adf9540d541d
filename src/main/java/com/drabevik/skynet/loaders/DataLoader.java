/*
 * Declares how backend data is fetched and uploaded. Each load method takes an access token and
 * delivers its result to a listener callback instead of returning it. Most results arrive as an
 * ApiResponse, while link info comes back as a raw Gson JsonObject through its own listener type.
 * The bulk and upload methods take no listener at all.
 */
package com.drabevik.skynet.loaders;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.models.ApiResponse;
import com.google.gson.JsonObject;

public interface DataLoader {
    void refreshToken(String token, LoadListener listener);
    void loadAuthentication(String token, LoadListener listener);
    void loadUser(int userId, String token, LoadListener listener);
    void loadContentTypes(String token, int customerId, LoadListener listener);
    void loadContainerTypes(String token, int customerId, LoadListener listener);
    void loadContainerSlots(String token, int customerId, LoadListener listener);
    void loadSites(String token, int customerId, LoadListener listener);
    void loadPlans(String token, LoadListener listener);
    /**
     * Only this method uses LinkLoadListener, so callers get the unmapped JsonObject.
     */
    void loadLinkInfo(int planId, String token, LinkLoadListener listener);
    void loadOperation(int operationId, String token, LoadListener listener);
    void loadPlanExecutions(int planId, String token, LoadListener listener);
    void loadAllData(String token);
    void uploadPlanExecutions(String token, Object uploadedObject, String payload, Constants.UploadType uploadType);
    void uploadAllData(String token);
    void uploadPhoto(String token, byte[] imageData, int objectType, int drabevikSiteId);

    interface LoadListener {
        void onLoaded(ApiResponse response);
    }

    interface LinkLoadListener {
        void onLoaded(JsonObject jsonObject);
    }
}
