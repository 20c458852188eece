/*
 * Base request for Gson whose single MonoUserId field is inherited and serialized by subclasses
 * such as RqLogoutAllOtherUserSessions and RqUpdateUserField.
 */
package ir.lansatec.android.slspush.Models.UM;

import android.content.Context;

import ir.lansatec.android.slspush.Utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class RqBaseUMModel {

    @SerializedName("MonoUserId")
    private long monoUserId;

    public long getMonoUserId() { return monoUserId; }

    /**
     * Takes the stored id through SettingsStore.getMonoUserId rather than from the caller.
     */
    public void setMonoUserId(Context context) { this.monoUserId = SettingsStore.getMonoUserId(context); }

    /**
     * Overload for callers that already hold the id; it does not read or touch the stored setting.
     */
    public void setMonoUserId(long id){ this.monoUserId=id; }
}
