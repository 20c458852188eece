/*
 * Response model holding a list of PasswordRecoveryOption; the field has no SerializedName, so
 * under Gson's default naming it maps to the key options exactly, and it stays null when that key
 * is absent.
 */
package ir.lansatec.android.slspush.Models.UM;

import ir.lansatec.android.slspush.MonoUserModels.PasswordRecoveryOption;

import java.util.List;

public class RsRecoveryOption extends RsBaseUMModel {

    private List<PasswordRecoveryOption> options;

    public List<PasswordRecoveryOption> getOptions() {
        return options;
    }

    public void setOptions(List<PasswordRecoveryOption> options) {
        this.options = options;
    }


}
