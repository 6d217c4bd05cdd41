/*
 * Parses a cached server response from its json text in up to two steps. getResponse first tries
 * to read the text as a PreferencedAPIResponseWrapper. If that yields an original json, it parses
 * that json and applies the wrapper's delta through the localizer; otherwise it parses the text
 * directly. parseResponse tries the ApiResponse envelope first and falls back to the bare class,
 * so both stored shapes work.
 */
package com.ralnofen.dhutil.helper.store;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.ListTypeConverter;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.model.entity.upgrade.PreferencedAPIResponseWrapper;

import java.lang.reflect.Type;

/**
 * Reads a server response kept in preferences. The stored json is either a
 * PreferencedAPIResponseWrapper (version, the original response json and a localization delta)
 * or the response itself, bare or in its ApiResponse envelope.
 *
 * @param <T> response type
 */
public class ResponseStore<T> {

    /**
     * Applies the localization delta of a stored wrapper to the parsed response.
     */
    public interface ResponseLocalizer<T> {
        void applyLocalization(T resp, String localizationJson);
    }

    private final ResponseLocalizer<T> localizer;
    private final Class<T> responseClass;
    private final Type apiResponseType;

    /**
     * @param localizer       applies the delta of a wrapper
     * @param responseClass   the bare response type
     * @param apiResponseType ApiResponse&lt;T&gt;, the envelope the server sends
     * @param listConverter   converter of the response's generic list, if it has one; Gson reads
     *                        the list through the response type itself, so it is not needed here
     */
    public ResponseStore(ResponseLocalizer<T> localizer, Class<T> responseClass, Type apiResponseType,
                         ListTypeConverter<?> listConverter) {
        this.localizer = localizer;
        this.responseClass = responseClass;
        this.apiResponseType = apiResponseType;
    }

    /**
     * @return the wrapper the json holds, or null when it holds no wrapper (no original json)
     */
    public PreferencedAPIResponseWrapper getWrapper(String json) {
        PreferencedAPIResponseWrapper wrapper = JsonUtils.fromJson(json, PreferencedAPIResponseWrapper.class);
        // Gson maps unrelated json to a wrapper whose fields are null. Requiring a non-empty
        // original json is therefore what tells a real wrapper apart from a bare or enveloped
        // response.
        return wrapper != null && !AndroidUtils.isEmpty(wrapper.getOriginalJson()) ? wrapper : null;
    }

    /**
     * @return the response in the json, enveloped or bare; null for blank or malformed json
     */
    public T parseResponse(String json) {
        ApiResponse<T> apiResponse = JsonUtils.fromJson(json, apiResponseType);
        // An envelope with null data counts as a miss. For example, the bare json of the response
        // parses as an ApiResponse with no data and then falls through to the bare-class parse.
        if (apiResponse != null && apiResponse.getData() != null) {
            return apiResponse.getData();
        }
        return JsonUtils.fromJson(json, responseClass);
    }

    /**
     * @return the stored response, localized when stored in a wrapper; null when nothing usable is
     * stored
     */
    public T getResponse(String json) {
        if (AndroidUtils.isEmpty(json)) {
            return null;
        }
        PreferencedAPIResponseWrapper wrapper = getWrapper(json);
        if (wrapper == null) {
            return parseResponse(json);
        }
        T response = parseResponse(wrapper.getOriginalJson());
        // A null localizer or a failed parse skips localization. The delta json is passed on
        // exactly as stored, even when it is empty.
        if (response != null && localizer != null) {
            localizer.applyLocalization(response, wrapper.getDeltaJson());
        }
        return response;
    }
}
