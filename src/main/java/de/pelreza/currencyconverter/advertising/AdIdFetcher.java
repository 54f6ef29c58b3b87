/*
 * Keeps one process-wide instance that fetches the Google Play advertising id on a background
 * thread and stores only its MD5 hash as lowercase hex. init starts a HandlerThread, runs
 * fetchAdId on it, then quits the looper so the thread ends. getAdId and isAvailable read volatile
 * fields written by that thread. Until the fetch finishes they return null and false, which is why
 * AdUtils checks isAvailable before reading the id.
 */
package de.pelreza.currencyconverter.advertising;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import de.pelreza.currencyconverter.util.Utils;

import java.io.IOException;
import java.security.MessageDigest;

public class AdIdFetcher {

    private final Context context;
    private volatile String adId;
    private volatile boolean available;

    private static AdIdFetcher instance;

    private AdIdFetcher(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept; contexts passed later are ignored.
     */
    public static synchronized AdIdFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new AdIdFetcher(context);
        }
        return instance;
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first: the do-while runs twice, with
     * two_halfs at 0 and then 1. Byte 0x3F gives "3f", and a 16-byte MD5 digest gives 32
     * characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte aData : data) {
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9)) stringBuilder.append((char) ('0' + halfbyte));
                else stringBuilder.append((char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Each call starts a new thread and a new fetch.
     */
    public void init() {
        HandlerThread handlerThread = new HandlerThread("AdIdFetcherThread");
        handlerThread.start();
        final Looper looper = handlerThread.getLooper();
        Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetchAdId();
                // The looper is quit after this single task so the HandlerThread can end.
                looper.quit();
            }
        });
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    private void fetchAdId() {
        // adInfo stays null if any of the three exceptions is caught, and adId then keeps its
        // previous value.
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            Log.e(Utils.getLogTag(this, "fetchAdId"),
                    "Unrecoverable error connecting to Google Play services " +
                            "(e.g. the old version of the service doesn't support getting AdvertisingId).", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e(Utils.getLogTag(this, "fetchAdId"),
                    "Unrecoverable error connecting to Google Play services " +
                            "(e.g. the old version of the service doesn't support getting AdvertisingId).", e);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        if (adInfo != null) {
            adId = hash(adInfo.getId());
        }

        // available is derived from adId, so a fetch that never produced a hash leaves it false.
        available = adId != null;
    }

    private String hash(String text) {
        String hashedText = null;
        if (text != null) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // ISO-8859-1 encodes each character as one byte, so text.length() equals the byte
            // count passed to update.
            messageDigest.update(text.getBytes("iso-8859-1"), 0, text.length());
            byte[] md5Hash = messageDigest.digest();
                hashedText = convertToHex(md5Hash);
        } catch (Exception e) {
                // Any failure in digesting leaves hashedText null, which the caller treats as no
                // id.
                Log.i(Utils.getLogTag(this), "Error generating generating SHA-1: ", e);
            }
        }
		return hashedText;
	}


    public boolean isAvailable() {
        return available;
    }
}
