/*
 * Base Gson model for server replies, mapping the JSON keys isSuccess and message to string fields
 * that subclasses inherit.
 */
package app.clinic;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("isSuccess")
    private String success;

    @SerializedName("message")
    private String message;

    public final String getSuccess() { return this.success; }
    public final String getMessage() { return this.message; }
}
