/*
 * Static helpers for the push SDK. They cover due-time checks that add a stored interval to a
 * stored timestamp from SettingsStore and compare the sum with the clock, package and permission
 * queries through PackageManager, and color and density conversions. They also build a shared
 * ImageLoader with its display options, build poll views, and look up error messages. The loader
 * and the display options are static fields created on first request and reused by every later
 * caller. getErrorMessage reads ErrorMessageDao first and, on a miss, asks the server, whose reply
 * goes through saveErrorMessage, so the local store fills for later calls rather than for the
 * current one.
 */
package ir.lansatec.android.slspush.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import ir.lansatec.android.slspush.Models.PollOption;
import ir.lansatec.android.slspush.Models.UM.ErrorMessage;
import ir.lansatec.android.slspush.Models.UM.RqErrorMessage;
import ir.lansatec.android.slspush.PushRequestSender;
import ir.lansatec.android.slspush.ResponseCallback;
import ir.lansatec.android.slspush.database.ErrorMessageDao;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.google.gson.Gson;
import ir.lansatec.android.slspush.views.FarsiTextView;
import ir.lansatec.android.slspush.views.PollOptionAdapter;
import ir.lansatec.android.slspush.views.SingleColumnGridView;
import ir.lansatec.android.slspush.network.PushConstants;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppUtils {

    /**
     * Null until the first getImageLoader call, which creates and configures it once; every later
     * call returns this same loader.
     */
    private static ImageLoader imageLoader;
    /**
     * Built lazily by getDisplayOptions and shared by every caller after that.
     */
    private static DisplayImageOptions displayOptions;

    /**
     * Due when the last server-URL time plus the server-URL interval is at or before now: last
     * 1,000 and interval 86,400,000 become due once the clock reaches 86,401,000. With nothing
     * stored the time reads 0, so the check is due at once. Any exception from the store reads
     * gives false, which postpones the sync instead of forcing it.
     */
    public static boolean isSyncDue(Context context) {
        try {
            return SettingsStore.getLastServerUrlsTime(context) + SettingsStore.getServerUrlsInterval(context) <= System.currentTimeMillis();
        } catch (Exception ignored) {
        }
        return false;
    }

	/* Is SDK config due
	 * returns true once the interval from getSdkConfigInterval has passed
	 * since the time stored by getLastConfigTime
	 */

    public static boolean isSdkConfigDue(Context context) {
        // Neither store read is inside a try, so unlike isSyncDue an exception from SettingsStore
        // reaches the caller. With no stored time the sum is just the interval, which is already
        // past.
        return SettingsStore.getLastConfigTime(context) + SettingsStore.getSdkConfigInterval(context) <= System.currentTimeMillis() && true;
    }

	/* Is ping due
	 * returns true once the interval from getPresentInterval has passed
	 * since the time stored by getLastPresentTime
	 */

    public static boolean isPingDue(Context context) {
        // With nothing stored, getLastPresentTime gives 0 and getPresentInterval its 900,000
        // fallback, so the first check is due at once.
        return SettingsStore.getLastPresentTime(context) + SettingsStore.getPresentInterval(context) <= System.currentTimeMillis() && true;
    }

    public static boolean hasGoogleServices(Context c) {
        // Flag 0 asks for no extra package details, because only the package names are compared.
        final List<PackageInfo> packageInfo = c.getPackageManager().getInstalledPackages(0);
        // Linear scan that returns on the first exact name match; an empty list gives false.
        for (PackageInfo pi : packageInfo) {
            if (pi.packageName.equals("com.google.android.gsf")){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a DOM with tagToWrap as the root and one child per pair, then serializes it to a
     * string. A null tagList gives an empty root element, and a parser or transformer failure
     * returns the empty string. For example, root "a" with pair ("b","1") gives <a><b>1</b></a>.
     */
    @Deprecated
    public static String toXml(String tagToWrap, ArrayList<Pair<String, String>> tagList) {
        String xmlString = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            Element rootElement = document.createElement(tagToWrap);
            document.appendChild(rootElement);
            if (tagList != null) {
                for (Pair<String, String> p : tagList) {
                    // The element name comes from first and the text from second; the serializer
                    // escapes markup characters in the text.
                    Element tag = document.createElement(p.first);
                    tag.appendChild(document.createTextNode(p.second));
                    rootElement.appendChild(tag);
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without this the output would begin with an XML declaration before the root element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            document.setXmlStandalone(true);
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            xmlString = stringWriter.toString();
        } catch (ParserConfigurationException | TransformerException e) {
        }
        return xmlString;
    }

    /**
     * Fixed root r with one data element per pair, its type attribute taken from the integer and
     * its text from the string, so (2,"x") gives <data type="2">x</data>. The declaration is not
     * suppressed here, so the string starts with the transformer's default XML declaration.
     * Failures return the empty string.
     */
    @Deprecated
    public static String toTypedXml(ArrayList<Pair<Integer, String>> tagList) {
        String xmlString = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            Element rootElement = document.createElement("r");
            document.appendChild(rootElement);
            if (tagList != null) {
                for (Pair<Integer, String> p : tagList) {
                    Element tag = document.createElement("data");
                    tag.setAttribute("type", String.valueOf(p.first));
                    tag.appendChild(document.createTextNode(p.second));
                    rootElement.appendChild(tag);
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            xmlString = stringWriter.toString();
        } catch (ParserConfigurationException | TransformerException e) {
        }
        return xmlString;
    }

    /**
     * True only when both coarse and fine location appear among the manifest's requested
     * permissions and both are also granted at runtime. A null permission array leaves both flags
     * false.
     */
    public static boolean hasLocationPermissions(Context context) {
        String[] permissions = getRequestedPermissions(context);
        // check that both location permissions are requested in the manifest
        boolean fineLocation = false;
        boolean coarseLocation = false;
        if (permissions != null) {
            // Records only presence, and stops early once both have been seen.
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && !coarseLocation) {
                    coarseLocation = true;
                } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && !fineLocation) {
                    fineLocation = true;
                }
                if (fineLocation && coarseLocation) {
                    break;
                }
            }
        }

        // then check that both are granted
        try {
            // Runs only when both were requested. Clearing coarseLocation alone is enough to make
            // the final AND false. If the grant check throws, the manifest result stands.
            if (fineLocation && coarseLocation
                    && (!hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))) {
                coarseLocation = false;
            }
        } catch (Exception ignored) {
        }

        return coarseLocation && fineLocation;
    }

    /**
     * GET_META_DATA makes each ApplicationInfo carry its manifest metaData bundle. On any
     * exception the message is logged and the empty list is returned, never null.
     */
    public static List<ApplicationInfo> getInstalledApplications(Context c) {
        List<ApplicationInfo> apps = new ArrayList<>();
        try {
            apps = c.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(c, e.getMessage());
        }
        return apps;
    }

    /**
     * The manifest's requested permission names for this app, or null when the package lookup
     * fails; hasLocationPermissions checks for that null.
     */
    public static String[] getRequestedPermissions(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null ? info.requestedPermissions : null;
    }

    /**
     * Null or empty input becomes a fixed default color string. Anything without a leading # gets
     * one prepended, so "FF0000" becomes "#FF0000". The rest of the string is not checked here.
     */
    public static String ensureHashPrefix(String color) {
        if (TextUtils.isEmpty(color)) color = "#55000000";
        if (!color.startsWith("#"))
            color = "#" + color;
        return color;
    }

    /**
     * Color.parseColor throws on a malformed value such as "#GG0000"; that case returns
     * Color.TRANSPARENT instead of failing.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(ensureHashPrefix(color));
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Sets thread priority 3, one cached size per image in memory, a weak-reference memory cache,
     * and a 50 MiB disk cache. It also sets last-in-first-out task order, so the newest queued
     * request is served first. The configuration must be applied through init before the loader
     * displays anything, which getImageLoader does on its first call.
     */
    public static void initImageLoader(Context context, ImageLoader imageLoader) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new WeakMemoryCache());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        L.disableLogging();
        // Initialize ImageLoader with configuration.
        imageLoader.init(config.build());
    }

    /**
     * Built once: images cache in memory and on disk, EXIF orientation is ignored, and a
     * transparent color shows while loading.
     */
    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null)
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(false)
                    .showImageOnLoading(android.R.color.transparent)
                    .build();

        return displayOptions;
    }

    /**
     * Scales by densityDpi/160, the ratio to the baseline density, and truncates toward zero. 10
     * dp at 480 dpi gives 10 * 3 = 30 px, and 1.5 dp at 240 dpi gives 2.25, truncated to 2.
     */
    public static int dpToPx(float dp, Context c) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    /**
     * The inverse of dpToPx, kept as a float with no truncation: 30 px at 480 dpi gives 10.0 dp.
     */
    public static float pxToDp(float px, Context c) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Returns the public Downloads path with a trailing separator, and creates the folder when it
     * is absent. The path is returned whatever mkdirs reports.
     */
    public static String getDownloadDirectory() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
        File p = new File(path);
        if (!p.exists())
            p.mkdirs();
        return path;
    }

    /**
     * On the first call this takes the library singleton, configures it through initImageLoader
     * and installs a default listener that only logs each loading stage. Later calls return the
     * cached field, so the context the listener logs with is the first caller's.
     */
    public static ImageLoader getImageLoader(final Context context) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            initImageLoader(context, imageLoader);
            imageLoader.setDefaultLoadingListener(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    LogUtils.logVerboseIfDebug(context, "image loading started");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    LogUtils.logVerboseIfDebug(context, "image loading failed");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    LogUtils.logVerboseIfDebug(context, "image loading completed");
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    LogUtils.logVerboseIfDebug(context, "image loading cancelled");
                }
            });
        }
        return imageLoader;
    }

    /**
     * The options are shown through a PollOptionAdapter inside a SingleColumnGridView. The adapter
     * gets three fixed RGB colors and the caller's send listener.
     */
    public static View createPollView(Context context, ArrayList<PollOption> options, View.OnClickListener sendClickListener) {
        SingleColumnGridView listView = new SingleColumnGridView(context);
        PollOptionAdapter adapter = new PollOptionAdapter(context, options, Color.rgb(22, 137, 206),
                Color.rgb(12, 89, 153),
                Color.rgb(186, 186, 186),sendClickListener);
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * Builds a vertical layout in which each option has a title text above a right-aligned input
     * whose tag is the option id. Each input is also appended to the caller's editTexts list, so
     * the caller reads answers by walking that list and matching the tags. A null options list
     * returns the bare layout with no padding. editTexts must be non-null whenever options are
     * given.
     */
    public static View createPollLayout(Context context, ArrayList<PollOption> options, ArrayList<View> editTexts) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(llParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        if (options == null) {
            return layout;
        }

        int outerPad = AppUtils.dpToPx(10, context);
        // llParams is the same object already set on the layout and later given to every title
        // text, so this 10 dp bottom margin applies to all of them.
        llParams.setMargins(0,0,0,outerPad);
        layout.setPadding(outerPad, outerPad, outerPad, outerPad);

        int tenPad = AppUtils.dpToPx(10, context);
        for (PollOption option : options) {
            LinearLayout optionLayout = new LinearLayout(context);
            optionLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams twentyDpMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A fresh params object for each option, so each block gets its own 20 dp bottom gap.
            twentyDpMarginParams.setMargins(0, 0, 0, AppUtils.dpToPx(20, context));
            optionLayout.setLayoutParams(twentyDpMarginParams);
            optionLayout.setPadding(tenPad, tenPad, tenPad, tenPad);

            FarsiTextView optionText = new FarsiTextView(context);
            optionText.setLayoutParams(llParams);
            optionText.setTextColor(context.getResources().getColor(android.R.color.black));
            optionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            optionText.setText(option.getTitle());

            final EditText pollText = new EditText(context);
            LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            etParams.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
            pollText.setLayoutParams(etParams);
            pollText.setPadding(tenPad, tenPad, tenPad, tenPad);
            pollText.setGravity(Gravity.RIGHT);
            pollText.setTextColor(context.getResources().getColor(android.R.color.black));
            pollText.setHintTextColor(context.getResources().getColor(android.R.color.black));
            // Tints the input's default background drawable gray. This needs the EditText to have
            // a background, because setColorFilter is called on it directly.
            Drawable background = pollText.getBackground();
            background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            pollText.setEnabled(true);
            pollText.setFocusable(true);
            // The option id as tag is what lets the caller map each entry in editTexts back to its
            // option.
            pollText.setTag(option.getOptionId());
            pollText.setHint(option.getText());
            pollText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // Clears the hint while the field has focus and restores the option text when focus
            // leaves, so the hint never sits under typed text.
            pollText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ((EditText)view).setHint("");
                    }else {
                        ((EditText)view).setHint(option.getText());
                    }
                }
            });

            // Appended in the same order as options.
            editTexts.add(pollText);

            optionLayout.addView(optionText);
            optionLayout.addView(pollText);

            layout.addView(optionLayout);
        }

        return layout;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads this app's own versionCode; a failed lookup is logged and gives 0.
     */
    public static int getVersionCode(Context context)
    {
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtils.logVerboseIfDebug(context, "Could not get package name: " + e);
            return 0;
        }
    }

    /**
     * Wraps the code and text in an ErrorMessage and stores it through ErrorMessageDao. Any
     * exception, including one from the DAO, is swallowed, so callers never see a failed save.
     */
    public static void saveErrorMessage(Context context,int errorNumber,String message){
        try {
            ErrorMessage errorMessage = new ErrorMessage();
            errorMessage.setErrorCode(errorNumber);
            errorMessage.setErrorMsg(message);
            new ErrorMessageDao(context).save(errorMessage);
        }catch (Exception ignored){}
    }

    /**
     * Returns the locally saved text for errorNumber, or the empty or null value the lookup gave.
     * On a miss, a request is sent. Only a response with code 31 is saved through
     * saveErrorMessage, for later calls to find. The request never changes the value this call
     * returns.
     */
    public static String getErrorMessage(final Context context,final int errorNumber){
        // Starts empty, so a DAO exception still leaves an empty result, and that empty result
        // triggers the server request below.
        String errorMsg = "";
        RqErrorMessage errorMessage = new RqErrorMessage();
        errorMessage.setErrorNumber(errorNumber);
        // The language is fixed at 1 for every request.
        errorMessage.setLanguage(1);
        try {
            errorMsg = new ErrorMessageDao(context).getErrorMessage(errorNumber);
        }catch (Exception ignored){}
        if (TextUtils.isEmpty(errorMsg)){
            // The callback runs after this method has returned. Its context parameter shadows the
            // outer one, so the save uses the context the sender supplies.
            new PushRequestSender(context, new ResponseCallback() {
                @Override
                protected void onResult(Context context, Object o, int i) {
                    if (i == PushConstants.CODE_UM_GET_ERROR_MSG) {
                        String message = (String) o;
                        saveErrorMessage(context,errorNumber,message);
                    }
                }
            }).umGetErrorMessage(new Gson().toJson(errorMessage));
        }
        return errorMsg;
    }
    /**
     * Runtime grant check for one permission; any exception from the check is reported as not
     * granted.
     */
    public static boolean hasPermission(final Context context, final String permission){
        try {
            return android.support.v4.app.ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requests only the missing permissions, all in one call. Returns true when nothing is
     * missing, and an empty array counts as all granted. Otherwise it returns false right after
     * starting the request, so the outcome arrives later in the activity's permission-result
     * callback under requestCode.
     */
    public static boolean requestMissingPermissions(Activity targetActivity, String[] permissions, int requestCode) {

        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (ActivityCompat.checkSelfPermission(targetActivity, p) != PackageManager.PERMISSION_GRANTED)
                missing.add(p);

        if (missing.size() < 1)
            return true;

        // Copies the list into an array because requestPermissions takes a String[].
        String[] missingPermArray = new String[missing.size()];
        for (int i = 0 ;i < missing.size(); i++)
            missingPermArray[i] = missing.get(i);

        ActivityCompat.requestPermissions(targetActivity,
                missingPermArray,
                requestCode);

        // When READ_PHONE_STATE is not granted, only whether a rationale is due is logged; the
        // missing permissions were requested above, once.
        if (ContextCompat.checkSelfPermission(targetActivity,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(targetActivity,
                    Manifest.permission.READ_PHONE_STATE)) {

                LogUtils.logVerboseIfDebug(targetActivity, "permission: " + 2);

            } else {
                LogUtils.logVerboseIfDebug(targetActivity, "permission: " + 3);
            }
        }
        return false;
    }

    /**
     * True only when the app's manifest metaData exists and holds true under the location key. A
     * missing bundle, an absent key (getBoolean then defaults to false) or any lookup exception
     * gives false.
     */
    public static boolean hasLocationMetaData(Context context){
        boolean result = false;
        try {
            if (context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData != null)
                result = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(PushConstants.META_DATA_LOCATION_KEY);
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * The same lookup as hasLocationMetaData, for the show-logs key, and false on every failure
     * path.
     */
    public static boolean hasShowLogsMetaData(Context context){
        boolean result = false;
        try {
            if (context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData != null)
                result = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(PushConstants.META_DATA_SHOW_LOGS_KEY);
        } catch (Exception ignored) {

        }
        return result;
    }
}
