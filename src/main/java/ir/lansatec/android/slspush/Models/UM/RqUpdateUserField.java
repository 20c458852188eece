/*
 * Request that sends a list of UpdatedUserField entries as UserProperties, together with the
 * MonoUserId inherited from RqBaseUMModel, which stays 0 unless one of its setters runs first.
 */
package ir.lansatec.android.slspush.Models.UM;

import ir.lansatec.android.slspush.MonoUserModels.UpdatedUserField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RqUpdateUserField extends RqBaseUMModel {

    @SerializedName("UserProperties")
    private List<UpdatedUserField> userProperties;

    public List<UpdatedUserField> getUserProperties(){
        return userProperties;
    }

    public void setUserProperties(List<UpdatedUserField> userProperties){
        this.userProperties = userProperties;
    }
}
