package app.clinic;

import app.json.JsonField;

/**
 * Base class for replies. isSuccess is held as a string, not a boolean.
 */
public class ApiResponse {

    @JsonField("isSuccess")
    private String success;

    @JsonField("message")
    private String message;

    public final String getSuccess() { return this.success; }
    public final String getMessage() { return this.message; }
}
