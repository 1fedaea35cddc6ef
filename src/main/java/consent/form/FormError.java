package consent.form;

/**
 * Wrapper class that is used to provide an error code and error message.
 */
public class FormError {

    /**
     * Both values are fixed at construction and exposed by no accessor.
     */
    private final int errorCode;
    private final String errorMessage;

    /**
     * Error constructor.
     */
    public FormError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

}
