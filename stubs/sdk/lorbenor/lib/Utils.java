// Stand-in for the AR SDK's general helpers, which can't be had.
package sdk.lorbenor.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Locale;

import sdk.lorbenor.models.LatLng;

public class Utils {

    /** The string resource resId as it reads in the given locale. */
    public static String getStringByLocal(Context context, int resId, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }

    /** Copies every instance field that src's class and its superclasses declare onto dst. */
    public static void copyProperties(Object src, Object dst) {
        if (src == null || dst == null) {
            return;
        }
        for (Class<?> type = src.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            if (!type.isInstance(dst)) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(dst, field.get(src));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The name of the mobile network operator, or "" when there is none. */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getNetworkOperatorName() == null) {
            return "";
        }
        return manager.getNetworkOperatorName();
    }

    public static boolean isNullOrWhiteSpaces(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The postal code at the position, or null when the geocoder knows none. */
    public static String getPostalCode(LatLng position, Context context) throws IOException {
        Address address = getAddress(position, context);
        return address == null ? null : address.getPostalCode();
    }

    /** The country code at the position, or null when the geocoder knows none. */
    public static String getCountry(LatLng position, Context context) throws IOException {
        Address address = getAddress(position, context);
        return address == null ? null : address.getCountryCode();
    }

    private static Address getAddress(LatLng position, Context context) throws IOException {
        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                .getFromLocation(position.getLatitude(), position.getLongitude(), 1);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }
}
