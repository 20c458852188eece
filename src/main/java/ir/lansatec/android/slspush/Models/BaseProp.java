package ir.lansatec.android.slspush.Models;

import ir.lansatec.android.slspush.Utils.DeviceUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Holds the list under JSON key "p". It is null when the key is absent.
 */
public class BaseProp {

    @SerializedName("p")
    ArrayList<DeviceUtils.BuildProperties> props;

    public ArrayList<DeviceUtils.BuildProperties> getProps() {
        return props;
    }

    public void setProps(ArrayList<DeviceUtils.BuildProperties> props) {
        this.props = props;
    }
}
