package api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Errors the app's API answers with.
 */
public final class ApiErrors {

    private ApiErrors() {
    }

    /** The error of a failed API call. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ApiError {

        @JsonProperty("code")
        public String code;

        @JsonProperty("message")
        public String message;

        public ApiError() {
        }

        public ApiError(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
