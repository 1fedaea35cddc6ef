package consent.form;

/**
 * Callback interface for consent form load failures.
 */
public interface LoadFailureListener {
    /**
     * Called with the FormError when the consent form fails to load.
     */
    void onConsentFormLoadFailure(FormError formError);
}
