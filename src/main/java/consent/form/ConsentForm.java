/*
 * Consent form type with a nested callback that reports dismissal as a FormError.
 */
package consent.form;

public interface ConsentForm {

    interface ConsentFormListener {
        void onFormDismissed(FormError formError);
    }
}
