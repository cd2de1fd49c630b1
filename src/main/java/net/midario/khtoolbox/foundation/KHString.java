package net.midario.khtoolbox.foundation;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KHString 
{
	private static final String TAG = "KHString";
    public static final String EMPTY_STRING = "";

	public static String MoneyWithCommasAndParens(double inMoneyAmount)
	{
		// The symbol, grouping and negative format come from the default locale's currency format.
		return NumberFormat.getCurrencyInstance().format(inMoneyAmount);
	}

	public static String MoneyWithCommasAndParens(String inMoneyAmount)
	{
		// Throws NumberFormatException when the text is not a number.
		return NumberFormat.getCurrencyInstance().format(Double.parseDouble(inMoneyAmount));
	}

    public static String urlEncodedString(String str) {
        String encodedString = null;
        try {
            // This is form encoding, so spaces become "+". UTF-8 is always supported, so null
            // comes back only if the catch runs.
            encodedString = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    public static String hashedStringForEncoding(String str, String encoding){
        String hashedString = null;

        MessageDigest mdInput = null;
        try {
            // The result is 64 lowercase hex characters. It is null when SHA-256 or the encoding
            // is unavailable.
            mdInput = MessageDigest.getInstance("SHA-256");
            mdInput.update(str.getBytes(encoding));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mdInput = null;
        }
        if(mdInput != null) {
            byte[] md = mdInput.digest();
            hashedString = byteArrayToHex(md);
            Log.d(TAG, "the byte array to hex string: " + hashedString);
        }
        return hashedString;
    }

    public static String byteArrayToHex(byte[] a) {
       StringBuilder sb = new StringBuilder(a.length * 2);
       for(byte b: a) {
          // Masking turns negative bytes into 0 to 255 and %02x pads them, so -1 gives "ff" and 10
          // gives "0a".
          sb.append(String.format("%02x", b & 0xff));              
       }
       return sb.toString();
    }
    
    /**
     * Generate a random string; default is 10 characters
     */
    public static final String getRandomString() {
        return getRandomString(10);
    }

    /**
     * Returns a random string of the specific count
     * 
     * Falls back to the current time if the SHA1PRNG algorithm does not exist
     */
    public static final String getRandomString(int stringCount) {
        String ret = null ;

        try {
            final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG") ;
            // Get 128 random bits
            final byte[] randomBytes = new byte[128/8];
            sr.nextBytes(randomBytes);
            final StringBuilder buffer = new StringBuilder();

            for (int i = 0; i < randomBytes.length; i++)
            {
                final int number = randomBytes[i] & 0xff;
                // Each byte adds two characters, so the full string is 32 long.
                buffer.append(String.format("%02x", number));
            }
            final String hexString = buffer.toString();

            // Counts above 32 return the whole 32-character string. Up to 32 the substring
            // always fits. A negative count throws.
            if (stringCount > 32) {
                ret = hexString;
            } else {
                ret = hexString.substring(0, stringCount);
            }
        } catch (NoSuchAlgorithmException ex) {
            // We should never get here. If we do, just return the current time
            final String timestampString = "" + new Date().getTime();
            // This fallback ignores stringCount and returns ten digits of the epoch milliseconds.
            ret = timestampString.substring(0, 10);
        }

        return ret;
    }

    /**
     * Removes all HTML tags from string
     * 
     * @param inString
     * @return String with all HTML tags removed
     */
    public static String NoHTML(String inString) {
        if (inString == null) return "";

        // The reluctant match removes each tag on its own, so "<b>hi</b>" becomes "hi". The "."
        // stops at line breaks, so tags spanning lines stay.
        return inString.replaceAll("\\<.*?\\>","");
    }

    /**
     * Pattern used to check whether a string is a valid email address.
     */
    private final static String EMAIL_REGEX = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";

    public static boolean isValidEmailAddress(String inEmailAddress)
    {
        if (inEmailAddress == null) return false;

        // Case-insensitive matching lets the A-Z classes accept lowercase. The final label must be
        // 2 to 4 letters.
        Pattern p = Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(inEmailAddress);

        return m.matches();
    }
}
