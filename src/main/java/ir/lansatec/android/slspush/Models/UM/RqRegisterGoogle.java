/*
 * Gson request body for a registration that carries role and parent ids, contact fields, a user
 * name and a list of OpenIdProperty entries; each accessor only reads or writes one field.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RqRegisterGoogle {
    /**
     * Ints always serialize, so an unset role or parent id goes out as 0.
     */
    @SerializedName("RoleId")
    private int RoleId;
    @SerializedName("ParentId")
    private int ParentId;
    /**
     * The strings and the list start as null, and Gson omits null fields by default, so unset ones
     * vanish from the JSON rather than appearing empty.
     */
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("Email")
    private String Email;
    @SerializedName("UserName")
    private String UserName;
    @SerializedName("OpenIdProperties")
    private List<OpenIdProperty> openIdProperties;

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public List<OpenIdProperty> getOpenIdProperties() {
        return openIdProperties;
    }

    public void setOpenIdProperties(List<OpenIdProperty> openIdProperties) {
        this.openIdProperties = openIdProperties;
    }
}
