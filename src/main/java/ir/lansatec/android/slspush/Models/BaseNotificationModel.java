package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Every field maps to a short JSON key. Missing keys leave ints at 0, strings at null and openApp
 * false.
 */
public class BaseNotificationModel {

    @SerializedName("n")
    private int notifId;

    @SerializedName("st")
    private String smallTitle;
    @SerializedName("bt")
    private String bigTitle;

    @SerializedName("stx")
    private String smallText;
    @SerializedName("btx")
    private String bigText;

    @SerializedName("i")
    private String image;
    @SerializedName("c")
    private String color;

    @SerializedName("lc")
    private String ledColor;
    @SerializedName("s")
    private int sound;

    @SerializedName("b")
    private PushButton[] buttons;

    @SerializedName("a")
    private int action;
    @SerializedName("e")
    private String extra;

    @SerializedName("p")
    private int priority;

    @SerializedName("ic")
    private String icon;
    @SerializedName("adol")
    private String openLink;
    @SerializedName("adid")
    private int adId;
    @SerializedName("adoa")
    private boolean openApp;
    @SerializedName("nac")
    private int newAppVersionCode;

    public BaseNotificationModel() {
    }

    /**
     * The parameter order is used positionally by the copy constructor. Reordering parameters
     * silently swaps values of the same type, such as smallTitle and bigTitle.
     */
    public BaseNotificationModel(int notifId, String smallTitle, String bigTitle, String smallText, String bigText, String image, String color, String ledColor, int sound, PushButton[] buttons, int action, String extra, int priority, String icon, String openLink, int adId, boolean openApp, int newAppVersionCode) {
        this.notifId = notifId;
        this.smallTitle = smallTitle;
        this.bigTitle = bigTitle;
        this.smallText = smallText;
        this.bigText = bigText;
        this.image = image;
        this.color = color;
        this.ledColor = ledColor;
        this.sound = sound;
        this.buttons = buttons;
        this.action = action;
        this.extra = extra;
        this.priority = priority;
        this.icon = icon;
        this.openLink = openLink;
        this.adId = adId;
        this.openApp = openApp;
        this.newAppVersionCode = newAppVersionCode;
    }

    /**
     * This is a shallow copy. The buttons array is the same reference, so changing its elements
     * through either object affects both. A new field must be added to both constructors, or
     * copies will lose it.
     */
    public BaseNotificationModel(BaseNotificationModel bnm) {
        this(bnm.getNotifId(), bnm.getSmallTitle(), bnm.getBigTitle(), bnm.getSmallText(), bnm.getBigText(), bnm.getImage(), bnm.getColor(), bnm.getLedColor(), bnm.getSound(), bnm.getButtons(), bnm.getAction(), bnm.getExtra(), bnm.getPriority(), bnm.getIcon(), bnm.getOpenLink(), bnm.getAdId(), bnm.isOpenApp(), bnm.getNewAppVersionCode());
    }

    public int getNotifId() {
        return notifId;
    }

    public void setNotifId(int id) {
        this.notifId = id;
    }

    public String getSmallTitle() {
        return smallTitle;
    }

    public void setSmallTitle(String smallTitle) {
        this.smallTitle = smallTitle;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getSmallText() {
        return smallText;
    }

    public void setSmallText(String smallText) {
        this.smallText = smallText;
    }

    public String getBigText() {
        return bigText;
    }

    public void setBigText(String bigText) {
        this.bigText = bigText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLedColor() {
        return ledColor;
    }

    public void setLedColor(String ledColor) {
        this.ledColor = ledColor;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public PushButton[] getButtons() {
        return buttons;
    }

    public void setButtons(PushButton[] buttons) {
        this.buttons = buttons;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getOpenLink() {
        return openLink;
    }

    public void setOpenLink(String openLink) {
        this.openLink = openLink;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    public int getNewAppVersionCode() {
        return newAppVersionCode;
    }

    public void setNewAppVersionCode(int newAppVersionCode) {
        this.newAppVersionCode = newAppVersionCode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
