/*
 * Connects the app to the backend REST API through Ion. Downloads fill the local DAO session with
 * plans, sites, container slots, container types, content types, plan executions, plan operations
 * and link shapes, and uploads push plan executions, events, traces and report photos back. A
 * download starts at loadAllData, which checks the token's expiry and may first trade the refresh
 * token for a new access token. Only after that does loadAllWithFreshToken start the separate
 * loads, without waiting for one another. Each callback writes rows and posts a
 * DataDownloadProgressEvent, or a DataLoadingEvent with ERROR or NO_PLANS, on the default
 * EventBus. Upload callbacks update local rows through DataMaster according to the UploadType.
 */
package com.drabevik.skynet.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
import com.drabevik.skynet.db.models.ContainerSlotDao;
import com.drabevik.skynet.db.models.ContainerTypeDao;
import com.drabevik.skynet.db.models.ContentType;
import com.drabevik.skynet.db.models.ContentTypeDao;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.OperationSiteContentTypeDao;
import com.drabevik.skynet.db.models.PlanDao;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.db.models.SiteBaseDao;
import com.drabevik.skynet.db.models.User;
import com.drabevik.skynet.events.DataDownloadProgressEvent;
import com.drabevik.skynet.events.DataLoadingEvent;
import com.drabevik.skynet.events.TokenExpiredEvent;
import com.drabevik.skynet.events.UploadSuccessfullEvent;
import com.drabevik.skynet.events.UserIdEvent;
import com.drabevik.skynet.helpers.PlanExecutionObjectCreator;
import com.drabevik.skynet.helpers.ResponseParser;
import com.drabevik.skynet.models.ApiResponse;
import com.drabevik.skynet.models.ContainerSlot;
import com.drabevik.skynet.models.OperationContainerSlot;
import com.drabevik.skynet.models.OperationSiteContentType;
import com.drabevik.skynet.models.Plan;
import com.drabevik.skynet.models.PlanExecution;
import com.drabevik.skynet.models.RefreshToken;
import com.drabevik.skynet.stateManagers.StateManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class OneApiDataLoader implements DataLoader {
  private static final String TAG = "DataLoader";
  /**
   * Backend root plus API root, built once in the constructor; getUrlString appends every endpoint
   * path to it.
   */
  Uri mBaseUri;
  Context mContext;

  /**
   * Header names read from resources; every request sends the same bearer token under both of
   * them.
   */
  String tokenFieldName;
  String persistenTokenFieldName;

  /**
   * Injected in the constructor, so it is set before any method reaches the database.
   */
  @Inject
  DaoSession daoSession;

  /**
   * Count the plan-execution and plan-operation requests that loadPlans has started and whose
   * callbacks have not yet succeeded. Each callback posts its batch's single progress event when
   * its count drops to zero, and loadAllWithFreshToken resets both.
   */
  private int numOfPlanOperationsToLoad = 0;
  private int numOfPlanExecutionsToLoad = 0;

  /**
   * Builds the base URI by appending the api_root resource as an encoded path to backend_uri, then
   * injects daoSession. The cast throws ClassCastException unless the application context is a
   * OneApplication.
   */
  public OneApiDataLoader(Context context) {
    mContext = context;
    mBaseUri = Uri.parse(mContext.getString(R.string.backend_uri)).buildUpon()
      .appendEncodedPath(mContext.getString(R.string.api_root)).build();
    tokenFieldName = mContext.getString(R.string.token_field_name);
    persistenTokenFieldName = mContext.getString(R.string.persistent_token_field_name);
    ((OneApplication) mContext.getApplicationContext()).getDbComponent().inject(this);
  }

  /**
   * Shared request helper for answers that map onto ApiResponse. The listener gets the parsed body
   * on 200, and null on a network error or any code other than 200 and 401. On 401 the listener is
   * not called at all; handleUnauthorized posts TokenExpiredEvent instead.
   */
  private void load(String url, String bearerToken, final LoadListener listener) {

    Ion.with(mContext)
        .load(url)
        .setTimeout(mContext.getResources().getInteger(R.integer.api_client_timeout))
        .setHeader(tokenFieldName, bearerToken)
        .setHeader(persistenTokenFieldName, bearerToken)
        .setHeader("Accept", "application/json")
        .setHeader("X-Api-Client", mContext.getString(R.string.api_client_name))
        .setHeader("X-Api-Client-Version", "3.9.3 (2021110110)")
        .setLogging("ION", Log.DEBUG)
        .as(new TypeToken<ApiResponse>() {
        })
        .withResponse()
        .setCallback((e, response) -> {
          // e is set when no usable response arrived, for example on a timeout, and response must
          // not be read then.
          if (e != null) {
            listener.onLoaded(null);
            printLoadingError(e);
            return;
          }

          int statusCode = response.getHeaders().code();
          switch (statusCode) {
            case 200:
              listener.onLoaded(response.getResult());
              break;
            case 401:
              handleUnauthorized();
              break;
            default:
              listener.onLoaded(null);
              Log.e(TAG, String.format("Api responded with code %d and message %s",
                response.getHeaders().code(),
                response.getHeaders().message()));
          }
        });
  }

  /**
   * Same request and status handling as load, plus an X-Customer header carrying customerId. The
   * public load methods pick it only for a non-zero customer id, and unlike load it sets no Ion
   * debug logging.
   */
  private void loadWithCustomerId(String url, String bearerToken, final LoadListener listener, int customerId) {

    Ion.with(mContext)
        .load(url)
        .setTimeout(mContext.getResources().getInteger(R.integer.api_client_timeout))
        .setHeader(tokenFieldName, bearerToken)
        .setHeader(persistenTokenFieldName, bearerToken)
        .setHeader("Accept", "application/json")
        .setHeader("X-Api-Client", mContext.getString(R.string.api_client_name))
        .setHeader("X-Api-Client-Version", "3.9.3 (2021110110)")
        .setHeader("X-Customer", String.valueOf(customerId))
        .as(new TypeToken<ApiResponse>() {
        })
        .withResponse()
        .setCallback((e, response) -> {
          if (e != null) {
            listener.onLoaded(null);
            printLoadingError(e);
            return;
          }

          int statusCode = response.getHeaders().code();
          switch (statusCode) {
            case 200:
              listener.onLoaded(response.getResult());
              break;
            case 401:
              handleUnauthorized();
              break;
            default:
              listener.onLoaded(null);
              Log.e(TAG, String.format("Api responded with code %d and message %s",
                response.getHeaders().code(),
                response.getHeaders().message()));
          }
        });
  }

  /**
   * Variant for the link-info endpoint, which parses a raw JsonObject rather than ApiResponse. It
   * has no 401 branch, so an unauthorized answer falls into the default case and the listener
   * receives null.
   */
  private void loadLinkShapes(String url, String bearerToken, final LinkLoadListener listener) {

    Ion.with(mContext)
        .load(url)
        .setTimeout(mContext.getResources().getInteger(R.integer.api_client_timeout))
        .setHeader(tokenFieldName, bearerToken)
        .setHeader(persistenTokenFieldName, bearerToken)
        .setHeader("Accept", "application/json")
        .setHeader("X-Api-Client", mContext.getString(R.string.api_client_name))
        .setHeader("X-Api-Client-Version", "3.9.3 (2021110110)")
        .asJsonObject()
        .withResponse()
        .setCallback(new FutureCallback<Response<JsonObject>>() {
          @Override
          public void onCompleted(Exception e, Response<JsonObject> response) {
            if (e != null) {
              listener.onLoaded(null);
              printLoadingError(e);
              return;
            }

            int statusCode = response.getHeaders().code();
            switch (statusCode) {
              case 200:
                listener.onLoaded(response.getResult());
                break;
              default:
                listener.onLoaded(null);
                Log.e(TAG, String.format("Api responded with code %d and message %s",
                  response.getHeaders().code(),
                  response.getHeaders().message()));
            }
          }
        });
  }

  /**
   * Shows the unauthorized toast and posts TokenExpiredEvent for whatever subscriber handles a new
   * login.
   */
  private void handleUnauthorized() {
    Log.d(TAG, "Unauthorized.");
    Toast.makeText(mContext, R.string.unauthorized_toast, Toast.LENGTH_LONG).show();
    EventBus.getDefault().post(new TokenExpiredEvent());
  }

  /**
   * Prints every stack trace, but only a TimeoutException also gets a toast and an error log line.
   */
  private void printLoadingError(Exception e) {
    e.printStackTrace();

    if (e instanceof TimeoutException) {
      Toast.makeText(mContext, R.string.timeout_toast, Toast.LENGTH_LONG).show();
      Log.e(TAG, "Loading timed out: " + e.getMessage());
    }
  }

  /**
   * Sends payLoad as a string body to url and routes the answer by status code. uploadedObject is
   * read back only on 400 or 409, where handleErrorResponse casts it by uploadType, so the two
   * must match: a List of Event for EVENTS and an API PlanExecution for PE_ONLY.
   */
  private void upload(final String bearerToken, final Object uploadedObject, String url, String payLoad, final Constants.UploadType uploadType) {

    Ion.with(mContext)
        .load(url)
        .setTimeout(mContext.getResources().getInteger(R.integer.api_client_timeout))
        .setHeader(tokenFieldName, bearerToken)
        .setHeader(persistenTokenFieldName, bearerToken)
        .setHeader("X-Api-Client", mContext.getString(R.string.api_client_name))
        .setHeader("X-Api-Client-Version", "3.9.3 (2021110110)")
        .setStringBody(payLoad)
        .asJsonObject()
        .withResponse()
        .setCallback(new FutureCallback<Response<JsonObject>>() {
          @Override
          public void onCompleted(Exception e, Response<JsonObject> response) {
            // Network errors are logged. The uploaded objects stay unsent locally, and a failed
            // token refresh ends the load with ERROR.
            if (e != null) {
              Log.e(TAG, e.toString());
              // A refresh-token upload is the gate for the whole download, so a failure here has
              // to end the load rather than leave it waiting.
              if (uploadType == Constants.UploadType.REFRESH_TOKEN) {
                EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
              }
              return;
            }

            // A 200 hands the JSON body to handleSuccessfulUpload, 400 and 409 treat the batch as
            // rejected, and 401 only signals the expired token and leaves local rows as they were.
            int statusCode = response.getHeaders().code();
            switch (statusCode) {
              case 200:
                handleSuccessfulUpload(response, uploadType);
                break;
              case 401:
                handleUnauthorized();
                break;
              case 400:
              case 409:
                Log.e(TAG, String.format("Api responded with code %d : %s",
                  response.getHeaders().code(),
                  response.getHeaders().message()));
                handleErrorResponse(uploadedObject, uploadType);
                break;
              default:
                if (response.getHeaders() != null) {
                  Log.e(TAG, String.format("Unknown response, code %d",
                    response.getHeaders().code()));
                }
                if (response.getHeaders().message() != null) {
                  Log.e(TAG, String.format("Unknown response, header message %s",
                    response.getHeaders().message()));
                }
                if (response.getResult() != null) {
                  Log.e(TAG, String.format("Unknown response, result %s",
                    response.getResult().toString()));
                }
                // Same rule as the network-error branch: the download cannot go on without a new
                // token, so ERROR is posted.
                if (uploadType == Constants.UploadType.REFRESH_TOKEN) {
                  EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
                }
                break;
            }
          }
        });
  }

  /**
   * PUTs the JPEG bytes as the body with Content-Type image/jpeg. Only a 200 changes local state,
   * marking the event photo keyed by resourceId as uploaded; uploadPhotos passes the event's
   * report id as that key. Every other outcome is only logged, leaving the local record unchanged.
   */
  public void uploadFile(final String bearerToken, String url, byte[] jpegData, final long resourceId) {
    Ion.with(mContext)
        .load("PUT", url)
        .setTimeout(mContext.getResources().getInteger(R.integer.api_client_timeout))
        .setHeader("Content-Type", "image/jpeg")
        .setHeader(tokenFieldName, bearerToken)
        .setHeader(persistenTokenFieldName, bearerToken)
        .setHeader("X-Api-Client", mContext.getString(R.string.api_client_name))
        .setHeader("X-Api-Client-Version", "3.9.3 (2021110110)")
        .setByteArrayBody(jpegData)
        .asJsonObject()
        .withResponse()
        .setCallback(new FutureCallback<Response<JsonObject>>() {
          @Override
          public void onCompleted(Exception e, Response<JsonObject> response) {
            if (e != null) {
              Log.e("DataLoader", e.toString());
              return;
            }
            int statusCode = response.getHeaders().code();
            switch (statusCode) {
              case 200:
                Log.d("PHOTO_UPLOAD", "Successful photo upload: " + response.getRequest());
                DataMaster dataMaster = new DataMaster(daoSession);
                // resourceId here is the report id, the same value used to build the photo URL.
                dataMaster.updateEventPhotoUploaded(resourceId);
                break;
              case 401:
                handleUnauthorized();
                break;
              case 400:
                Log.d("DataLoader", String.format("Server responded %d with message %s with result %s",
                  response.getHeaders().code(),
                  response.getHeaders().message(),
                  response.getResult().toString()));
                break;
              default:
                if (response.getHeaders() != null) {
                  Log.e("DataLoader", String.format("API: Unknown response, code %d",
                    response.getHeaders().code()));
                }
                if (response.getHeaders().message() != null) {
                  Log.e("DataLoader", String.format("API: header message %s",
                    response.getHeaders().message()));
                }
                if (response.getResult() != null) {
                  Log.e("DataLoader", String.format("API: result %s",
                    response.getResult().toString()));
                }
                break;
            }
          }
        });
  }

  /**
   * Handles a 400 or 409 answer by collecting the time strings that identify the rejected objects
   * and passing them to markObjectsAsSuccessfullySent, the same call a 200 ends with. For EVENTS
   * these are the times of all events in the batch, and for PE_ONLY the execution's start. Every
   * other type, TRACES included, passes an empty list.
   */
  private void handleErrorResponse(Object uploadedObject, Constants.UploadType uploadType) {
    List<String> successfullySentEventTimes = new ArrayList<>();

    switch (uploadType) {
      case EVENTS:
        // The unchecked cast holds because uploadPlanExecutionData passes the events list itself
        // as uploadedObject for EVENTS.
        @SuppressWarnings("unchecked")
        List<Event> events = (List<Event>) uploadedObject;
        for (int i = 0; i < events.size(); i++) {
          String eventTime = events.get(i).getTime();
          successfullySentEventTimes.add(eventTime);
        }
        break;
      case PE_ONLY:
        PlanExecution planExecution = (PlanExecution) uploadedObject;
        // For PE_ONLY the start string is the single key handed on, in the same place as event
        // times.
        String time = planExecution.start;
        successfullySentEventTimes.add(time);
        break;
      case REFRESH_TOKEN:
        // The load cannot go on without the new token.
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
        break;
      default:
        break;
    }
    DataMaster dataMaster = new DataMaster(daoSession);
    dataMaster.markObjectsAsSuccessfullySent(successfullySentEventTimes, uploadType);
  }

  /**
   * Routes a 200 upload body by type. REFRESH_TOKEN stores the new access token and restarts
   * loading with it. PE_ONLY records the server id of the created plan execution. TRACES and
   * EVENTS read back the times of the accepted items, mark those rows as sent and post
   * UploadSuccessfullEvent. A null body returns before any of this.
   */
  private void handleSuccessfulUpload(Response<JsonObject> response, Constants.UploadType uploadType) {
    List<String> successfullySentObjectIds = new ArrayList<>();
    JsonObject responseObject = response.getResult();

    if (responseObject == null) {
      return;
    }

    Log.d(TAG, "API: " + responseObject.toString());

    if (uploadType == Constants.UploadType.REFRESH_TOKEN) {
      String jsonString = responseObject.toString();
      JsonParser parser = new JsonParser();
      JsonObject rootObject = parser.parse(jsonString).getAsJsonObject();
      String accessToken = rootObject.get("accessToken").getAsString();

      //Update token in shared preferences.
      SharedPreferences.Editor preferencesEditor = mContext.getApplicationContext()
          .getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
      // Stored under the token key in the PREFERENCE file, the same file that holds the cached
      // userId read by loadAuthentication and loadUser.
      preferencesEditor.putString("token", accessToken);
      preferencesEditor.apply();
      Log.d(TAG, "Token successfully refreshed.");

      //Start other loading after a successful token refresh.
      loadAllWithFreshToken(accessToken);
      return;
    } else if (uploadType == Constants.UploadType.PE_ONLY) {
      // Only the planExecution object of the answer is read; its id is what later event and trace
      // URLs are built from.
      JsonElement pe = responseObject.get("planExecution");

      if (pe != null) {
        try {
          JsonObject peObject = pe.getAsJsonObject();
          // toString of a JSON number gives its digits, so an id of 42 becomes 42. A quoted id
          // keeps its quotes, throws NumberFormatException and is caught below. The int result
          // widens to long for expId.
          long expId = Integer.valueOf(peObject.get("id").toString());
          int userId = Integer.valueOf(peObject.get("user").toString());

          // The server's user id is broadcast, then expId is stored against the plan that
          // StateManager reports as current when the answer arrives.
          EventBus.getDefault().post(new UserIdEvent(userId));
          StateManager stateManager = StateManager.getInstance();
          long planId = stateManager.getCurrentPlanId();
          DataMaster dataMaster = new DataMaster(daoSession);
          dataMaster.updatePlanExecutionForThisPlan(planId, expId);

        } catch (IllegalStateException | NumberFormatException e) {
          Log.e(TAG, "Unable to obtain id of plan execution");
          e.printStackTrace();
        }
      } else {
        Log.e(TAG, "Response is missing plan execution element");
      }
      return;
    } else {
      // Only TRACES and EVENTS set arrayName; any other type leaves element null and ends in the
      // missing-element log.
      JsonElement element = null;
      String arrayName = null;

      if (uploadType == Constants.UploadType.TRACES) {
        arrayName = "planTraces";
        element = responseObject.get(arrayName);
      } else if (uploadType == Constants.UploadType.EVENTS) {
        Log.d(TAG, "PHOTO_UPLOAD " + responseObject.toString());
        arrayName = "planEvents";
        element = responseObject.get(arrayName);
      }

      if (element != null) {
        try {
          JsonArray planEvents = responseObject.getAsJsonArray(arrayName);
          DataMaster dataMaster = new DataMaster(daoSession);
          for (int i = 0; i < planEvents.size(); i++) {
            JsonObject jsonObject = planEvents.get(i).getAsJsonObject();

            if (jsonObject != null) {
              // Each item's time is its key in DataMaster. toString on a JSON string keeps the
              // quotes, so replaceAll strips them: the value t1 arrives as "t1" and is passed on
              // as t1.
              String eventTime = jsonObject.get("time").toString().replaceAll("\"", "");
              successfullySentObjectIds.add(eventTime);

              try {
                // A missing "report" field makes get() return null, and toString() then throws the
                // NullPointerException ignored below. A JSON null reads as "null" and throws the
                // NumberFormatException ignored there too. A report id of 0 means there is no
                // report to link.
                long reportId = Long.valueOf(jsonObject.get("report").toString());
                // Linking the report id lets uploadPhotos build the photo URL for this event
                // later.
                if (reportId != 0) {
                  Log.d("PHOTO_UPLOAD", String.valueOf(reportId));
                  dataMaster.updateEventWithReportId(eventTime, reportId);
                }
              } catch (NullPointerException | NumberFormatException ignored) {

              }
            }
          }

          // Only the times read from the response are passed on, so items the server left out of
          // the array are not marked here.
          dataMaster.markObjectsAsSuccessfullySent(successfullySentObjectIds, uploadType);
          EventBus.getDefault().post(new UploadSuccessfullEvent());
        } catch (Exception e) {
          Log.e(TAG, String.format("Failed to parse planTraces or planEvents json."));
          e.printStackTrace();
        }
      } else {
        Log.e(TAG, String.format("Response is missing planTraces or planEvents element."));
      }
    }
  }

  /**
   * Builds the endpoint from the API id of the current plan's stored execution. With an id of 42,
   * events go to the plan execution URL followed by /42/planEvents/ and traces to /42/planTraces/.
   * PE_ONLY posts to the plan execution URL with a trailing slash, and its answer is where that id
   * comes from.
   */
  @Override
  public void uploadPlanExecutions(String bearerToken, Object uploadedObject, String payload, Constants.UploadType uploadType) {
    String planExecutionUrl = getUrlString(R.string.api_plan_execution);
    String visitsUrl;
    String endUrl = "";
    StateManager stateManager = StateManager.getInstance();
    long planId = stateManager.getCurrentPlanId();
    DataMaster dataMaster = new DataMaster(daoSession);
    long planExecutionId = dataMaster.getPlanExecutionForThisPlan(planId).getApiId();

    switch (uploadType) {
      case TRACES:
        endUrl = "planTraces/";
        //use this exp id if there is one, otherwise store data for later.
        if (planExecutionId != 0) {
          visitsUrl = planExecutionUrl + "/" + String.valueOf(planExecutionId) + "/" + endUrl;
          upload(bearerToken, uploadedObject, visitsUrl, payload, uploadType);
        }
        break;
      case EVENTS:
        endUrl = "planEvents/";
        //use this exp id if there is one, otherwise store data for later.
        if (planExecutionId != 0) {
          visitsUrl = planExecutionUrl + "/" + String.valueOf(planExecutionId) + "/" + endUrl;
          upload(bearerToken, uploadedObject, visitsUrl, payload, uploadType);
        }
        break;
      case PE_ONLY:
        // PE_ONLY needs no existing id, which is why it runs whatever planExecutionId holds.
        upload(bearerToken, uploadedObject, planExecutionUrl + "/", payload, uploadType);
        break;
      default:
        break;
    }
  }

  /**
   * Posts the refresh-token payload. The answer is handled in upload and handleSuccessfulUpload
   * under REFRESH_TOKEN, and that is the path that continues the download.
   */
  public void uploadRefreshToken(String bearerToken, Object uploadedObject, String payload, Constants.UploadType uploadType) {
    String refreshTokenUrl = getUrlString(R.string.api_refreshToken);
    upload(bearerToken, uploadedObject, refreshTokenUrl, payload, uploadType);
  }

  /**
   * Only REPORT_PHOTO has an endpoint, the report URL followed by /resourceId/photo. Any other
   * objectType leaves uploadUrl null, and nothing is sent or logged.
   */
  @Override
  public void uploadPhoto(String bearerToken, byte[] photoBytes, int objectType, int resourceId) {
    String uploadUrl = null;
    if (objectType == Constants.REPORT_PHOTO) {
      uploadUrl = getUrlString(R.string.api_report) + "/" + String.valueOf(resourceId) + "/photo";
    }
    if (uploadUrl != null) {
      uploadFile(bearerToken, uploadUrl, photoBytes, resourceId);
    }
  }

  @Override
  public void refreshToken(String bearerToken, LoadListener loadListener) {
    String url = getUrlString(R.string.api_refreshToken);
    this.load(url, bearerToken, loadListener);
  }

  @Override
  public void loadAuthentication(String bearerToken, LoadListener loadListener) {
    String url = getUrlString(R.string.api_authentication);
    this.load(url, bearerToken, loadListener);
  }

  @Override
  public void loadUser(int userId, String bearerToken, LoadListener loadListener) {
    String url = getUrlString(R.string.api_userId) + "/" + userId;
    this.load(url, bearerToken, loadListener);
  }

  @Override
  public void loadPlans(String bearerToken, LoadListener loadListener) {
    String url = getUrlString(R.string.api_plans_today);
    this.load(url, bearerToken, loadListener);
  }

  /**
   * A customerId of 0 means no customer scope, and the request goes out without an X-Customer
   * header. The three methods below make the same choice.
   */
  @Override
  public void loadContentTypes(String bearerToken, int customerId, LoadListener loadListener) {
    String url = getUrlString(R.string.api_content_types);
    if (customerId == 0)
      this.load(url, bearerToken, loadListener);
    else
      this.loadWithCustomerId(url, bearerToken, loadListener, customerId);
  }

  @Override
  public void loadContainerSlots(String bearerToken, int customerId, LoadListener loadListener) {
    String url = getUrlString(R.string.api_container_slots);
    if (customerId == 0)
      this.load(url, bearerToken, loadListener);
    else
      this.loadWithCustomerId(url, bearerToken, loadListener, customerId);
  }

  @Override
  public void loadContainerTypes(String bearerToken, int customerId, LoadListener loadListener) {
    String url = getUrlString(R.string.api_container_types);
    if (customerId == 0)
      this.load(url, bearerToken, loadListener);
    else
      this.loadWithCustomerId(url, bearerToken, loadListener, customerId);
  }

  @Override
  public void loadSites(String bearerToken, int customerId, LoadListener loadListener) {
    String url = getUrlString(R.string.api_sites);
    if (customerId == 0)
      this.load(url, bearerToken, loadListener);
    else
      this.loadWithCustomerId(url, bearerToken, loadListener, customerId);
  }

  @Override
  public void loadOperation(int operationId, String bearerToken, LoadListener loadListener) {
    // The expand list must keep siteContentTypes and containerSlots, because loadPlanOperation
    // reads both from the answer.
    String url = getUrlString(R.string.api_plan_operation) + "/" + operationId + "?expand=siteContentTypes,site,containerSlots,container,type,contentType";
    this.load(url, bearerToken, loadListener);
  }

  @Override
  public void loadLinkInfo(int planId, String bearerToken, LinkLoadListener loadListener) {
    // Goes through loadLinkShapes, so the listener receives the raw JSON that
    // ResponseParser.storeLinkShapes reads.
    String url = getUrlString(R.string.api_plan) + "/" + planId + "/getLinkInfo";
    this.loadLinkShapes(url, bearerToken, loadListener);
  }

  @Override
  public void loadPlanExecutions(int planId, String bearerToken, LoadListener loadListener) {
    String url = getUrlString(R.string.api_plan) + "/" + planId + "/planExecutions";
    this.load(url, bearerToken, loadListener);
  }

  /**
   * appendEncodedPath adds the resource string without re-encoding it, so endpoint resources must
   * already be URL-safe. A new builder is taken each time, leaving mBaseUri as it was.
   */
  protected String getUrlString(int resId) {
    return mBaseUri.buildUpon()
      .appendEncodedPath(mContext.getString(resId))
      .build()
      .toString();
  }

  /**
   * A full download begins with the token check in refreshToken, and nothing else is loaded until
   * its callback decides which token to use.
   */
  @Override
  public void loadAllData(String bearerToken) {
    refreshToken(bearerToken);
  }

  /**
   * Starts both uploads one after the other without waiting; both are asynchronous, so their
   * callbacks may finish in either order.
   */
  @Override
  public void uploadAllData(String bearerToken) {
    uploadPlanExecutionData(bearerToken);
    uploadPhotos(bearerToken);
  }

  /**
   * Runs once a usable token is known. It posts a progress event of 0 first, then issues the
   * authentication, plan and reference-data requests. cleanUpOldData runs before the plans request
   * is issued.
   */
  private void loadAllWithFreshToken(String accessToken) {
    Log.d(TAG, "Loading all with fresh token");
    EventBus.getDefault().post(new DataDownloadProgressEvent(0));
    // Both counters start again from 0, whatever an earlier load left in them.
    numOfPlanOperationsToLoad = 0;
    numOfPlanExecutionsToLoad = 0;
    loadAuthentication(accessToken);
    // With no userId cached yet, the authentication callback loads the user once it has stored
    // the id.
    if (mContext.getApplicationContext()
        .getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getInt("userId", 0) != 0) {
      loadUser(accessToken);
    }
    DataMaster dataMaster = new DataMaster(daoSession);
    dataMaster.cleanUpOldData();
    loadPlans(accessToken);
    // All four reference loads pass customer id 0, so none of them sends X-Customer.
    loadSites(accessToken, 0);
    loadContainerSlots(accessToken, 0);
    loadContainerTypes(accessToken, 0);
    loadContentTypes(accessToken, 0);
  }

  /**
   * Uploads the current plan's pending work in two stages. While the stored execution has no API
   * id, only the execution itself is sent as PE_ONLY, and events and traces wait because their
   * URLs need that id. A later call that finds the id sends unsent events and traces as separate
   * requests.
   */
  private void uploadPlanExecutionData(final String bearerToken) {
    StateManager stateManager = StateManager.getInstance();
    long planId = stateManager.getCurrentPlanId();

    if (planId == 0) return;

    DataMaster dataMaster = new DataMaster(daoSession);
    com.drabevik.skynet.db.models.PlanExecution planExecution = dataMaster.getPlanExecutionForThisPlan(planId);

    if (planExecution == null) return;

    // Re-reads the row so getApiId sees an id written by an earlier PE_ONLY answer, even if this
    // entity was loaded before that write.
    daoSession.getPlanExecutionDao().refresh(planExecution);

    final long expId = planExecution.getApiId();
    final long expDbId = planExecution.getId();

    if (expId == 0) {
      PlanExecution apiPlanExecution = PlanExecutionObjectCreator.composePlanExecutionWhenIdIsNotKnown(planExecution);
      JsonObject jsonPe = PlanExecutionObjectCreator.convertPeModelToJson(apiPlanExecution);
      // The composed API PlanExecution, not the database entity, is passed as uploadedObject,
      // because handleErrorResponse casts it to the API model to read start.
      uploadPlanExecutions(bearerToken, apiPlanExecution, jsonPe.toString(), Constants.UploadType.PE_ONLY);
    } else {
      List<Event> events = dataMaster.getUnsentEventsForThisPlan(expDbId);
      List<com.drabevik.skynet.db.models.TrackingObject> traces = dataMaster.getUnsentTracesForThisPlan(expDbId);

      if (events != null && events.size() > 0) {
        JsonArray jsonEvents = PlanExecutionObjectCreator.convertEventsToJson(events);
        Log.d(TAG, "uploading" + jsonEvents);
        // The list itself goes along as uploadedObject so that a 400 or 409 can read back its
        // times.
        uploadPlanExecutions(bearerToken, events, jsonEvents.toString(), Constants.UploadType.EVENTS);
      }

      if (traces != null && traces.size() > 0) {
        JsonArray jsonTraces = PlanExecutionObjectCreator.convertTracesToJson(traces);
        uploadPlanExecutions(bearerToken, traces, jsonTraces.toString(), Constants.UploadType.TRACES);
      }
    }
  }

  /**
   * Sends every unsent photo of the current plan's execution that already has a report id above 0,
   * since the photo URL is built from that id; the rest are only logged.
   */
  private void uploadPhotos(String bearerToken) {
    StateManager stateManager = StateManager.getInstance();
    long planId = stateManager.getCurrentPlanId();
    DataMaster dataMaster = new DataMaster(daoSession);
    com.drabevik.skynet.db.models.PlanExecution planExecution = dataMaster.getPlanExecutionForThisPlan(planId);
    
    if (planExecution == null) return;

    List<Event> unsentPhotoEvents = dataMaster.getUnsentPhotosForThisPlan(planExecution.getId());
    if (unsentPhotoEvents != null) {
      Log.d(TAG, unsentPhotoEvents.size() + " unsent photos!");

      for (Event photo : unsentPhotoEvents) {
        Log.d(TAG, "Photo:");
        Log.d(TAG, photo.getPhotoPath());
        Log.d(TAG, photo.getReportId().toString());
        if (photo.getReportId().intValue() > 0) {
          uploadPhoto(bearerToken, photo.getPhotoPath(), photo.getReportId().intValue());
        } else {
          Log.e(TAG, "Resource id is 0!");
        }
      }
    }
  }

  /**
   * Checks the current token before any download. A null response, from a network failure or a
   * non-200 code other than 401, ends the load with ERROR; a 401 never reaches this callback.
   * Otherwise the token is either exchanged first or used as it is.
   */
  private void refreshToken(final String bearerToken) {
    refreshToken(bearerToken, response -> {
      if (response != null) {
        //Check expiration. If the token expires within about 19 days, refresh it.
        String refreshToken = response.refreshToken;
        long exp = response.claims.exp; //in unix time

        Date expirationTime = new Date();
        expirationTime.setTime(exp * 1000);
        Date currentTime = new Date();
        long millisToExpiration = expirationTime.getTime() - currentTime.getTime();
        // The threshold is in milliseconds because exp, in seconds, is multiplied by 1000 above. A
        // token with 10 days left gives 864,000,000 ms and is refreshed, while one with 30 days
        // left gives 2,592,000,000 ms and is reused. An expired token gives a negative value and
        // is refreshed.
        if (millisToExpiration < 1653400000) {
          Log.d(TAG, "Refreshing token." + millisToExpiration);
          RefreshToken refreshTokenModel = new RefreshToken(refreshToken);
          JsonObject jsonObject = PlanExecutionObjectCreator.convertModelToJson(refreshTokenModel);
          // Loading continues only from handleSuccessfulUpload with the new token. If this upload
          // fails or gets another answer than 200 or 401, ERROR is posted instead.
          uploadRefreshToken(bearerToken, refreshTokenModel, jsonObject.toString(), Constants.UploadType.REFRESH_TOKEN);
        } else {
          // The current token is still valid long enough, so loading goes on with it directly.
          loadAllWithFreshToken(bearerToken);
        }
      } else {
        Log.e(TAG, "Token refresh failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * Fetches the authenticated user's id only when none is cached in preferences. When one is
   * cached, no request goes out, but the progress step is still posted so the number of steps
   * stays the same.
   */
  private void loadAuthentication(final String bearerToken) {
    int userId = mContext.getApplicationContext()
        .getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getInt("userId", 0);

    if (userId == 0) {
      loadAuthentication(bearerToken, response -> {
        if (response != null) {
          Log.d(TAG, "User auth loaded.");
          SharedPreferences.Editor preferencesEditor = mContext.getApplicationContext()
              .getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
          // uid becomes the cached userId that loadUser and later downloads read.
          preferencesEditor.putInt("userId", response.uid);
          preferencesEditor.apply();
          Log.d("PROGRESS", "PROGRESS auth");
          EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
          loadUser(bearerToken);
        } else {
          Log.e(TAG, "Authentication loading failed!");
          EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
        }
      });
    } else {
      EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
    }
  }

  /**
   * Reads the cached userId instead of taking it as an argument, so it must run after an id has
   * been stored; with 0 it posts ERROR without sending a request.
   */
  private void loadUser(final String bearerToken) {
    int userId = mContext.getApplicationContext()
        .getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getInt("userId", 0);
    if (userId != 0) {
      loadUser(userId, bearerToken, response -> {

        // A null response logs the failure and posts ERROR, as the other loaders do.
        if (response == null || response.user == null) {
          Log.e(TAG, "Failed to parse the users from the response");
          EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
          return;
        }

        Log.d(TAG, "User loaded.");
        ModelToDbConverter converter = new ModelToDbConverter(daoSession);
        // The stored user and features for this id are deleted before the response is converted,
        // so old features of this user are removed before the new ones are written.
        converter.deleteUserAndFeatures(userId);
        User user = converter.userToDb(response.user);
        StateManager stateManager = StateManager.getInstance();
        // The converted database User becomes StateManager's current user.
        stateManager.setCurrentUser(user);
        Log.d("PROGRESS", "PROGRESS user");
        EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
      });
    } else {
      Log.e(TAG, "User loading failed!");
      EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
    }
  }

  /**
   * Stores the plans the API returns and, for each one, starts its link-info and plan-execution
   * loads and, when it has one, its plan-operation load. The counters are raised here before each
   * request is sent and lowered in the callbacks.
   */
  private void loadPlans(final String bearerToken) {
    Log.d(TAG, "Loading plans...");
    loadPlans(bearerToken, response -> {
      if (response != null && response.plans != null) {
        Log.d(TAG, "Plans loaded.");
        PlanDao planDao = daoSession.getPlanDao();

        //If plans are empty, stop loading.
        if (response.plans.isEmpty()) {
          // One progress step and NO_PLANS, then a return before any per-plan load starts.
          EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
          EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.NO_PLANS));
          return;
        }

        //Save all new plans to the local db, or replace outdated ones.
        for (Plan apiPlan : response.plans) {
          com.drabevik.skynet.db.models.Plan localPlan = planDao.load((long) apiPlan.id);
          if (localPlan == null) {
            Log.d(TAG, "No such plan in db, inserting. " + apiPlan.id);
            handleAndInsertPlan(apiPlan);
          } else {
            // A stored plan is replaced only when the API gives a lastModified later than its
            // local last-updated time; a plan without lastModified is kept as stored.
            if (localPlan.getId() == apiPlan.id && apiPlan.lastModified != null) {
              if (localPlan.getLastUpdated().before(apiPlan.lastModified)) {
                Log.d(TAG, "Api returned a newer plan, inserting plan with id " + apiPlan.id);
                handleAndInsertPlan(apiPlan);
              }
            }
          }
        }
        Log.d(TAG, "Plans loaded to the db.");

        //Load site content types (plan operations) and link shapes of each plan from the api and save them to local db
        for (Plan apiPlan : response.plans) {
          loadLinkInfo(apiPlan.id, bearerToken);
          numOfPlanExecutionsToLoad++;
          loadPlanExecutions(apiPlan.id, bearerToken);

          long planOperationId;
          try {
            // A NullPointerException while reading planOperation is treated as no operation, id 0.
            planOperationId = apiPlan.planOperation;
          } catch (NullPointerException e) {
            Log.e(TAG, "Plan " + apiPlan.id + " is not plan operation.");
            planOperationId = 0;
          }

          if (planOperationId != 0) {
            numOfPlanOperationsToLoad++;
            loadPlanOperation(bearerToken, apiPlan.planOperation);
          }
        }
      } else {
        Log.e(TAG, "Plans loading failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * calculateSiteNumbers and calculateCollectionSites run before planToDb so that their results
   * are part of the converted plan.
   */
  private void handleAndInsertPlan(Plan apiPlan) {
    ModelToDbConverter converter = new ModelToDbConverter(daoSession);
    apiPlan.calculateSiteNumbers();
    apiPlan.calculateCollectionSites();
    converter.planToDb(apiPlan);
  }

  /**
   * Skips the request when DataMaster already has resolved links for planId. A failed or empty
   * answer is only logged and posts neither ERROR nor progress.
   */
  private void loadLinkInfo(final int planId, final String bearerToken) {
    DataMaster dataMaster = new DataMaster(daoSession);
    if (!dataMaster.areLinksResolved(planId)) {
      Log.d(TAG, "Resolving link info for a plan  " + planId);
      loadLinkInfo(planId, bearerToken, shapes -> {
        if (!ResponseParser.storeLinkShapes(shapes, daoSession, planId)) {
          Log.d(TAG, "Failed resolve the links info for route restrictions.");
        }
      });
    } else {
      Log.d(TAG, "Links already resolved for plan " + planId);
    }
  }

  /**
   * Sets the lock status of plans from other devices' executions. The status of planId is first
   * cleared to an empty string. The plan of a foreign execution is then set to executed_by_other
   * for a last trace under 2 minutes old or, when it also has events, a last pause under 60
   * minutes old. The one-argument updatePlanStatus runs for planId at the end.
   */
  private void loadPlanExecutions(final int planId, final String bearerToken) {
    loadPlanExecutions(planId, bearerToken, response -> {
      DataMaster dataMaster = new DataMaster(daoSession);
      if (response != null) {
        dataMaster.updatePlanStatus(planId, "");
        Log.d(TAG, response.planExecutions.size() + " plan executions loaded for plan " + planId);
        for (PlanExecution planExecution : response.planExecutions) {
          int numOfApiEvents = planExecution.events != null ? planExecution.events.size() : 0;
          int numOfApiTraces = planExecution.tracking != null ? planExecution.tracking.size() : 0;
          // The scan stops at the first execution that belongs to this device, and executions
          // listed after it are not examined.
          if (dataMaster.isOwnPlanExecution(planExecution.id)) {
            Log.d(TAG, "Plan execution is from this tablet.");
            break;
          }
          //Update foreign status here.
          if (numOfApiEvents > 0) {
            // Events of other devices are applied to the plan named by the execution,
            // planExecution.plan.
            dataMaster.updatePlanWithForeignEvents(planExecution.plan, planExecution.events);
          }
          if (numOfApiTraces > 0) {
            com.drabevik.skynet.models.TrackingObject lastTrace = planExecution.tracking.get(planExecution.tracking.size() - 1);
            long timeDiff = PlanExecutionObjectCreator.getDifferenceToEventTime(lastTrace.time);
            // 2 * 60 * 1000 is 120,000 ms. A last trace 90 s old, 90,000 ms, locks the plan; one 3
            // minutes old does not lock it on its own.
            if (timeDiff < 2 * 60 * 1000) {
              Log.d(TAG, "Trace is under 2 minutes old, lock.");
              dataMaster.updatePlanStatus(planExecution.plan, "executed_by_other");
            }
            // The pause check sits inside the trace branch, so an execution with events but no
            // traces is never locked by a pause.
            if (numOfApiEvents > 0) {
              com.drabevik.skynet.models.Event lastEvent = planExecution.events.get(planExecution.events.size() - 1);
              String lastEventType = lastEvent.event;
              String lastEventTime = lastEvent.time;
              if ("pause".equals(lastEventType)) {
                long lastEventAgeMs = PlanExecutionObjectCreator.getDifferenceToEventTime(lastEventTime);
                // 60 * 60 * 1000 is 3,600,000 ms, so a pause 30 minutes ago, 1,800,000 ms, locks
                // the plan.
                if (lastEventAgeMs < 60 * 60 * 1000) {
                  Log.d(TAG, "Pause is from less than 60 minutes old, lock.");
                  dataMaster.updatePlanStatus(planExecution.plan, "executed_by_other");
                } else {
                  Log.d(TAG, "Pause is from more than 60 minutes old.");
                }
              } else {
                Log.d(TAG, "Last event is not pause.");
              }
            } else {
              Log.d(TAG, "No events have been posted to this plan execution");
            }
          }
        }
        dataMaster.updatePlanStatus(planId);
        Log.d(TAG, "Plan Executions handled for plan " + planId);
        numOfPlanExecutionsToLoad--;
        // One progress step covers the whole batch. A null response posts ERROR without lowering
        // the count, so the step is then not posted.
        if (numOfPlanExecutionsToLoad == 0) {
          EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
        }
      } else {
        Log.e(TAG, "Container types loading failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * Stores the site content types of one plan operation and their container slots. Each site
   * content type becomes an OperationSiteContentType row linking operation, site content type and
   * site. Each of its slots that has a container is copied field by field into a ContainerSlot
   * model and converted, and all slots are saved in one transaction.
   */
  private void loadPlanOperation(final String bearerToken, int operationId) {
    loadOperation(operationId, bearerToken, response -> {
      ModelToDbConverter converter = new ModelToDbConverter(daoSession);
      OperationSiteContentTypeDao osctDao = daoSession.getOperationSiteContentTypeDao();
      List<com.drabevik.skynet.db.models.ContainerSlot> newContainerSlots = new ArrayList<>();
      List<com.drabevik.skynet.db.models.Container> newContainers = new ArrayList<>();
      if (response != null) {
        if (response.planOperation.siteContentTypes != null) {
          for (OperationSiteContentType siteContentType : response.planOperation.siteContentTypes) {
            com.drabevik.skynet.db.models.OperationSiteContentType osct =
                new com.drabevik.skynet.db.models.OperationSiteContentType();
            osct.setPlanOperationId(response.planOperation.id);
            osct.setSiteContentTypeId((long) siteContentType.id);
            osct.setSiteApiId((long) siteContentType.site);
            osctDao.insertOrReplace(osct);

            for (OperationContainerSlot operationContainerSlot : siteContentType.containerSlots) {
              // Slots without a container are left out.
              if (operationContainerSlot.container != null) {
                ContainerSlot slot = new ContainerSlot();
                slot.id = operationContainerSlot.id;
                slot.name = operationContainerSlot.name;
                slot.site = operationContainerSlot.site;
                slot.fillLevel = operationContainerSlot.fillLevel;
                slot.contentType = operationContainerSlot.contentType;
                newContainerSlots.add(converter.containerSlotToDb(slot));
              }
            }
          }

          // insertOrReplaceInTx writes the list in one transaction and overwrites rows that have
          // the same key.
          daoSession.getContainerSlotDao().insertOrReplaceInTx(newContainerSlots);
          Log.d(TAG, newContainerSlots.size() + " Container slots inserted");
          daoSession.getContainerDao().insertOrReplaceInTx(newContainers);
          Log.d(TAG, newContainers.size() + " Containers inserted");
          numOfPlanOperationsToLoad--;
          // As with plan executions, one progress step is posted once the last started operation
          // request has been handled.
          if (numOfPlanOperationsToLoad == 0) {
            EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
          }
        } else {
          Log.e(TAG, "Site content types of plan operation could not be resolved!");
        }
      } else {
        Log.e(TAG, "Plan operation loading failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * Converts every container type in the answer and upserts them in one transaction. Nothing is
   * deleted here, so types absent from the answer stay stored.
   */
  private void loadContainerTypes(final String bearerToken, int customerId) {
    Log.d(TAG, "Loading container types...");
    loadContainerTypes(bearerToken, customerId, response -> {
      if (response != null) {
        Log.d(TAG, response.containerTypes.size() + " container types loaded.");
        ModelToDbConverter converter = new ModelToDbConverter(daoSession);
        ContainerTypeDao dao = daoSession.getContainerTypeDao();
        List<com.drabevik.skynet.db.models.ContainerType> containerTypes = new ArrayList<>();

        for (com.drabevik.skynet.models.ContainerType containerType : response.containerTypes) {
          containerTypes.add(converter.containerTypeToDb(containerType));
        }

        dao.insertOrReplaceInTx(containerTypes);
        Log.d(TAG, "Container types inserted.");
        EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
      } else {
        Log.e(TAG, "Container types loading failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * Same pattern as loadContainerTypes for content types, with null passed as the converter's
   * second argument for every item.
   */
  private void loadContentTypes(final String bearerToken, int customerId) {
    Log.d(TAG, "Loading content types...");
    loadContentTypes(bearerToken, customerId, response -> {
      if (response != null) {
        Log.d(TAG, response.contentTypes.size() + " content types loaded.");
        ModelToDbConverter converter = new ModelToDbConverter(daoSession);
        ContentTypeDao dao = daoSession.getContentTypeDao();
        List<ContentType> contentTypes = new ArrayList<>();

        for (com.drabevik.skynet.models.ContentType contentType : response.contentTypes) {
          contentTypes.add(converter.contentTypeToDb(contentType, null));
        }

        dao.insertOrReplaceInTx(contentTypes);
        Log.d(TAG, "Content types inserted.");
        EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
      } else {
        Log.e(TAG, "Content types loading failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * Unlike the other reference loads it empties the whole slot table first, so the table ends up
   * holding just the slots of this answer that convert to a non-null row.
   */
  private void loadContainerSlots(final String bearerToken, int customerId) {
    Log.d(TAG, "Loading container slots...");
    loadContainerSlots(bearerToken, customerId, response -> {
      if (response != null) {
        Log.d(TAG, response.containerSlots.size() + " container slots loaded.");
        ModelToDbConverter converter = new ModelToDbConverter(daoSession);
        ContainerSlotDao dao = daoSession.getContainerSlotDao();
        //Clean old data on every load
        dao.deleteAll();
        List<com.drabevik.skynet.db.models.ContainerSlot> containerSlots = new ArrayList<>();

        for (ContainerSlot containerSlot : response.containerSlots) {
          // A null result from containerSlotToDb skips the slot.
          if (converter.containerSlotToDb(containerSlot) != null) {
            containerSlots.add(converter.containerSlotToDb(containerSlot));
          }
        }

        dao.insertOrReplaceInTx(containerSlots);
        Log.d(TAG, "Container slots inserted");
        EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
      } else {
        Log.e(TAG, "Container slots loading failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * Same pattern as loadContainerTypes for sites: an upsert in one transaction, followed by one
   * progress step.
   */
  private void loadSites(final String bearerToken, int customerId) {
    Log.d(TAG, "Loading sites...");
    loadSites(bearerToken, customerId, response -> {
      if (response != null) {
        Log.d(TAG, response.sites.size() + " sites loaded.");
        ModelToDbConverter converter = new ModelToDbConverter(daoSession);
        SiteBaseDao dao = daoSession.getSiteBaseDao();
        List<SiteBase> siteBases = new ArrayList<>();

        for (com.drabevik.skynet.models.SiteBase siteBase : response.sites) {
          siteBases.add(converter.siteBaseToDb(siteBase));
        }

        dao.insertOrReplaceInTx(siteBases);
        Log.d(TAG, "Sites inserted.");
        EventBus.getDefault().post(new DataDownloadProgressEvent(Constants.PROGRESS_TASK_LENGTH));
      } else {
        Log.e(TAG, "Sites loading failed!");
        EventBus.getDefault().post(new DataLoadingEvent(DataLoadingEvent.EventType.ERROR));
      }
    });
  }

  /**
   * Decodes the stored file and recompresses it as JPEG at quality 70, so the bytes sent differ
   * from the file on disk. decodeFile returns null when the file is missing or cannot be decoded,
   * and then nothing is sent.
   */
  private void uploadPhoto(String bearerToken, String photoPath, int resourceId) {
    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);

    if (bitmap != null) {
      ByteArrayOutputStream outstr = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outstr);
      byte[] imageData = outstr.toByteArray();
      Log.d(TAG, "Uploading photo");
      uploadPhoto(bearerToken, imageData, Constants.REPORT_PHOTO, resourceId);
    } else {
      Log.e(TAG, "Getting photo from device failed!");
    }
  }
}
