/*
 * Turns JSON response text into the library's model objects with Gson, one static method per
 * target type. Every method builds a fresh Gson and hands the string straight to fromJson, so
 * calls share no state. Following Gson, null or empty input returns null, malformed JSON throws
 * JsonSyntaxException, and object fields absent from the JSON keep their Java defaults; nothing is
 * caught here, so callers get all three outcomes.
 */
package ir.lansatec.android.slspush.network;

import ir.lansatec.android.slspush.Models.AesModel;
import ir.lansatec.android.slspush.Models.BaasConfig;
import ir.lansatec.android.slspush.Models.ExtraModel;
import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Models.RqCwModel;
import ir.lansatec.android.slspush.Models.Token;
import ir.lansatec.android.slspush.Models.UM.ErrorMessage;
import ir.lansatec.android.slspush.Models.UM.RsAddExtraField;
import ir.lansatec.android.slspush.Models.UM.RsAddField;
import ir.lansatec.android.slspush.Models.UM.RsBaseUMModel;
import ir.lansatec.android.slspush.Models.UM.RsGetAllUserActiveSession;
import ir.lansatec.android.slspush.Models.UM.RsIsVerified;
import ir.lansatec.android.slspush.Models.UM.RsLogin;
import ir.lansatec.android.slspush.Models.UM.RsLoginBySession;
import ir.lansatec.android.slspush.Models.UM.RsRecoveryOption;
import ir.lansatec.android.slspush.Models.UM.RsRegister;
import ir.lansatec.android.slspush.Models.UM.RsUniqueExist;
import ir.lansatec.android.slspush.Models.UM.RsUpdateField;
import ir.lansatec.android.slspush.MonoUserModels.UserProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {

    /**
     * Uses the Class overload, which suits non-generic models; the list parsers further down need
     * the TypeToken form instead.
     */
    public static Pull parsePull(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, Pull.class);
    }

    public static Token parseToken(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, Token.class);
    }

    public static BaasConfig parseBaasConfig(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, BaasConfig.class);
    }

    public static AesModel parseAesModel(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, AesModel.class);
    }

    public static ExtraModel parseExtraModel(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, ExtraModel.class);
    }

    public static RqCwModel parseRqCwModel(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, RqCwModel.class);
    }

    public static RsRegister parseRsRegister(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsRegister.class);
    }

    public static RsLogin parseRsLogin(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsLogin.class);
    }

    public static RsLoginBySession parseRsLoginBySession(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsLoginBySession.class);
    }

    public static RsBaseUMModel parseRsBaseUMModel(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsBaseUMModel.class);
    }


    public static RsGetAllUserActiveSession parseRsGetAllUserActiveSession(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsGetAllUserActiveSession.class);
    }

    public static RsIsVerified parseRsIsVerified(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsIsVerified.class);
    }


    /**
     * A TypeToken subclass is needed because List<RsAddExtraField>.class cannot be written; it
     * carries the element type past erasure so Gson builds RsAddExtraField objects rather than
     * generic maps, and returns an ArrayList.
     */
    public static List<RsAddExtraField> parseRsAddExtraFieldList(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<RsAddExtraField>>() {
        }.getType());

    }

    public static List<RsAddField> parseRsAddFieldList(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<RsAddField>>() {
        }.getType());

    }
    public static RsUniqueExist parseRsUniqueExist(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsUniqueExist.class);
    }

    /**
     * Returns an array, since ErrorMessage[].class already keeps the element type; a top-level
     * JSON object instead of an array makes Gson throw.
     */
    public static ErrorMessage[] parseErrorMessages(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, ErrorMessage[].class);
    }

    /**
     * Same TypeToken pattern as the other list parsers; a JSON null yields null rather than an
     * empty list, so callers iterating the result need a null check.
     */
    public static List<UserProfile> parseUserProfileList(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<UserProfile>>() {
        }.getType());
    }

    public static List<RsUpdateField> parseRsUpdateFieldList(String json) {

        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<RsUpdateField>>() {
        }.getType());

    }

    public static RsRecoveryOption parseRsRecoveryOption(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, RsRecoveryOption.class);
    }

}
