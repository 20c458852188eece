package ir.lansatec.android.slspush.MonoUserModels;

/**
 * Result for one field of updateFields: the type and tag id it was sent with, whether it was
 * updated and, if not, the error text.
 */
public class UpdateField {

    private int type;

    private int tagId;

    private boolean successfullyInserted;

    private String errorMessage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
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
