package com.alnolix.connectplus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alnolix.connectplus.CameraImagePicker;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dialogs, date and number formatting, image and permission helpers shared by the screens.
 */
public final class Utils {
    /**
     * Date and date-time forms the server and the pickers send, tried in this order.
     */
    private static final String[] INPUT_DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "dd-MM-yyyy HH:mm:ss",
            "dd-MM-yyyy HH:mm",
            "dd-MM-yyyy",
            "dd/MM/yyyy hh:mm:ss a",
            "dd/MM/yyyy HH:mm:ss",
            "MM/dd/yyyy hh:mm:ss a",
            "dd/MM/yyyy",
            "dd MMM yyyy",
            "dd MMM, yy"
    };
    private static final int PERMISSION_LOCATION_REQUEST = 1001;
    private static final int MAX_IMAGE_WIDTH = 800;
    private static final String[][] SEASONS = {
            {"K", "Kharif"},
            {"R", "Rabi"},
            {"Z", "Zaid"},
            {"S", "Summer"}
    };
    /**
     * Full season label shown in a spinner, mapped back to the code it was made from.
     */
    private static final Map<String, String> SEASON_CODES_BY_LABEL = new HashMap<>();

    private Utils() {
    }

    public static void showAlertDialog(String title, String message, Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Like showAlertDialog, but the user must press OK to close it.
     */
    public static void showAlertDialogOk(String title, String message, Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Shown when the server rejects the token: OK ends the session and returns to the login
     * screen.
     */
    public static void showAlertDialogUnAuth(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Preferences.logOut(context);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Session Expired")
                .setMessage("Your session has expired. Please login again.")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    Preferences.logOut(context);
                })
                .show();
    }

    public static void showToastWithLongText(String msg, Context context) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
        TextView text = toastView.findViewById(R.id.toast_text);
        text.setText(msg);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Opens a section by growing it from zero to its measured height.
     */
    public static void expand(final View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0
                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration(view, targetHeight));
        view.startAnimation(animation);
    }

    /**
     * Closes a section by shrinking it to zero height, then hides it.
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration(view, initialHeight));
        view.startAnimation(animation);
        if (initialHeight == 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * About one millisecond per density-independent pixel.
     */
    private static long animationDuration(View view, int heightPx) {
        float density = view.getContext().getResources().getDisplayMetrics().density;
        return Math.max(1L, (long) (heightPx / density));
    }

    /**
     * Parses a server or picker date in any of the known forms; null when none fits.
     */
    static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (String pattern : INPUT_DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                Date date = format.parse(text);
                if (date != null) {
                    return date;
                }
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * Reformats a date to the given pattern; text that is no known date comes back unchanged.
     */
    private static String reformat(String value, String outputPattern) {
        Date date = parseDate(value);
        if (date == null) {
            return value;
        }
        return new SimpleDateFormat(outputPattern, Locale.ENGLISH).format(date);
    }

    /**
     * "yyyy-MM-dd" from the range picker to "dd-MM-yyyy", for statement periods and their
     * fromDate/toDate parameters.
     */
    public static String convertDateFormat(String date) {
        return reformat(date, "dd-MM-yyyy");
    }

    /**
     * "yyyy-MM-dd" to "dd MMM, yy"; CustomerStatementActivity parses the result back with that
     * pattern.
     */
    public static String parseDateToddMMyyyy(String date) {
        return reformat(date, "dd MMM, yy");
    }

    public static String parsingDateOnly(String dateTime) {
        return reformat(dateTime, "dd-MM-yyyy");
    }

    public static String parsingDate(String dateTime) {
        return reformat(dateTime, "dd-MM-yyyy hh:mm a");
    }

    public static String parseDateChange1(String dateTime) {
        return reformat(dateTime, "dd-MM-yyyy hh:mm a");
    }

    /**
     * The calendar day of a date-time, so two times of one day compare equal.
     */
    public static String parseDateMatchWithoutTime(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd");
    }

    /**
     * Picker text "dd-MM-yyyy" to the "yyyy-MM-dd" the server takes.
     */
    public static String parseDateyy_mm_dd(String date) {
        return reformat(date, "yyyy-MM-dd");
    }

    public static String parsingDateTimeline(String dateTime) {
        return reformat(dateTime, "dd MMM yyyy, hh:mm a");
    }

    /**
     * The applied leave date in the "yyyy-MM-dd" form the status update call takes.
     */
    public static String parsingDateOnlyUpdateLeave(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd");
    }

    public static String formatDecimalTwoDistance(String km) {
        return twoDecimals(km);
    }

    public static String formatDecimalPlaces(String value) {
        return twoDecimals(value);
    }

    private static String twoDecimals(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "0.00";
        }
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Season label chosen in a spinner back to the season code the server knows. Null for a label
     * that is no season (the "Select Season" hint).
     */
    public static String convertToSessionCode(String label) {
        if (label == null) {
            return null;
        }
        String text = label.trim();
        synchronized (SEASON_CODES_BY_LABEL) {
            if (SEASON_CODES_BY_LABEL.containsKey(text)) {
                return SEASON_CODES_BY_LABEL.get(text);
            }
        }
        for (String[] season : SEASONS) {
            if (text.regionMatches(true, 0, season[1], 0, season[1].length())) {
                return season[0] + text.substring(season[1].length()).trim();
            }
        }
        return null;
    }

    /**
     * Season codes from the server to the labels shown: a leading season letter ("K", "R", "Z",
     * "S", or its first letters) is written out in full; a code in another form is shown as it
     * is. convertToSessionCode gives each label's code back.
     */
    public static List<String> convertSessionsToFull(List<String> codes) {
        List<String> labels = new ArrayList<>();
        if (codes == null) {
            return labels;
        }
        for (String code : codes) {
            if (code == null) {
                continue;
            }
            String trimmed = code.trim();
            String label = seasonLabel(trimmed);
            synchronized (SEASON_CODES_BY_LABEL) {
                SEASON_CODES_BY_LABEL.put(label, trimmed);
            }
            labels.add(label);
        }
        return labels;
    }

    private static String seasonLabel(String code) {
        int letters = 0;
        while (letters < code.length() && Character.isLetter(code.charAt(letters))) {
            letters++;
        }
        if (letters == 0) {
            return code;
        }
        String prefix = code.substring(0, letters);
        String rest = code.substring(letters).replaceFirst("^[\\s_-]+", "");
        for (String[] season : SEASONS) {
            String name = season[1];
            if (prefix.length() < name.length() && name.toUpperCase(Locale.ENGLISH).startsWith(prefix.toUpperCase(Locale.ENGLISH))) {
                return rest.isEmpty() ? name : name + " " + rest;
            }
        }
        return code;
    }

    /**
     * The image file as Base64 JPEG text for the upload calls; empty when the file cannot be read.
     */
    public static String getImageDatadetail(String imagePath) {
        Bitmap bitmap = compressImage(imagePath);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Decodes the image scaled down so its width is at most 800 px; null when it cannot be
     * decoded.
     */
    public static Bitmap compressImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= MAX_IMAGE_WIDTH) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= MAX_IMAGE_WIDTH) {
            return bitmap;
        }
        int height = Math.round(bitmap.getHeight() * (MAX_IMAGE_WIDTH / (float) bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, MAX_IMAGE_WIDTH, height, true);
    }

    /**
     * The old global "allow mock locations" developer setting.
     */
    @SuppressWarnings("deprecation")
    public static boolean isMockSettingsON(Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return value != null && !"0".equals(value);
    }

    /**
     * True when another installed app asks for ACCESS_MOCK_LOCATION.
     */
    public static boolean areThereMockPermissionApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            if (applicationInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                String[] requested = packageInfo.requestedPermissions;
                if (requested == null) {
                    continue;
                }
                for (String permission : requested) {
                    if ("android.permission.ACCESS_MOCK_LOCATION".equals(permission)) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True when fine location is granted; otherwise asks for it and returns false.
     */
    public static boolean checkPermissionLocation(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_LOCATION_REQUEST);
        return false;
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Gallery picker for one image; the caller then calls pickImage().
     */
    public static ImagePicker prepareImagePicker(Activity activity, ImagePickerCallback callback) {
        ImagePicker picker = new ImagePicker(activity);
        picker.setImagePickerCallback(callback);
        return picker;
    }

    /**
     * Camera picker; the caller keeps the path pickImage() returns for after a restart.
     */
    public static CameraImagePicker prepareCameraImagePicker(Activity activity, ImagePickerCallback callback) {
        CameraImagePicker picker = new CameraImagePicker(activity);
        picker.setImagePickerCallback(callback);
        return picker;
    }

    public static ImagePicker prepareImagePickerFrag(Fragment fragment, ImagePickerCallback callback) {
        ImagePicker picker = new ImagePicker(fragment);
        picker.setImagePickerCallback(callback);
        return picker;
    }

    public static CameraImagePicker prepareCameraImagePickerFrag(Fragment fragment, ImagePickerCallback callback) {
        CameraImagePicker picker = new CameraImagePicker(fragment);
        picker.setImagePickerCallback(callback);
        return picker;
    }

    public static ImagePicker prepareImagePickerProject(Activity activity, ImagePickerCallback callback) {
        return prepareImagePicker(activity, callback);
    }

    public static CameraImagePicker prepareCameraImagePickerProjects(Activity activity, ImagePickerCallback callback) {
        return prepareCameraImagePicker(activity, callback);
    }
}
