package consent.form;

/**
 * Callback interface for consent form loading success.
 */
public interface LoadSuccessListener {
    /**
     * Receives the loaded form, which can then be shown.
     */
    void onConsentFormLoadSuccess(ConsentForm consentForm);
}
