/*
 * Checks connectivity and reads a stream into a String. isOnline asks the ConnectivityManager for
 * the active network and requires it to be present, available and connected.
 */
package com.jalvezo.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtils {

	public static boolean isOnline(Context context) {
		  ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                  cm.getActiveNetworkInfo().isConnected();
	}

    /**
     * Helper method that converts an inputStream into a String
     * @param is the inputStream to be transformed
     * @return the created String
     */
    public static String getStringFromInputStream(InputStream is) {
        if(is == null) {
            return "";
        }

        // readLine strips line terminators, so lines are joined with no separator: the stream a\nb
        // becomes ab. A read failure yields the empty string, and the stream is closed on success
        // and on failure.
        String result = "";
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // Bytes are decoded with the platform default charset.
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String lineTmp;
            while ((lineTmp = br.readLine()) != null) {
                result += lineTmp;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
