package unnamed;

/**
 * The outcome of a report upload: whether the server accepted it and its message.
 */
public class UploadResult {
    private final boolean success;
    private final String message;

    public UploadResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
