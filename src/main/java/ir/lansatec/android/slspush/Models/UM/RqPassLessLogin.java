/*
 * Gson request for a passwordless login. The caller sets a mobile number or an email, with a role
 * id and a parent id.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Passwordless login by mobile or email; the server sends a verification code to it.
 */
public class RqPassLessLogin extends RqBaseUMModel {

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Email")
    private String email;

    /**
     * roleId and parentId are primitives, so they default to 0 and are always written. With Gson's
     * default settings, a String field that was never set is null and is left out.
     */
    @SerializedName("RoleId")
    private int roleId;

    @SerializedName("ParentId")
    private int parentId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
