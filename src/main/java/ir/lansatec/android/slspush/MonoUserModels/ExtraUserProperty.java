package ir.lansatec.android.slspush.MonoUserModels;

/**
 * An extra (named) property of the user. The app sets name and value; results also carry whether
 * it was inserted and, if not, the error text.
 */
public class ExtraUserProperty {

    private String propertyName;

    private String value;

    private boolean successfullyInserted;

    private String errorMessage;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSuccessfullyInserted() {
        return successfullyInserted;
    }

    public void setSuccessfullyInserted(boolean successfullyInserted) {
        this.successfullyInserted = successfullyInserted;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
