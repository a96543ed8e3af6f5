// Stand-in for the PassGuard secure keyboard SDK (cn.passguard): a plain EditText with no secure
// keyboard. Length and MD5 are worked out from the typed text; there is no ciphertext ("").
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stores the values passed to its setters in fields. getMD5 returns the MD5 of the UTF-8 text as
 * lowercase hex, zero-padded to 32 digits. setMaxLength replaces all input filters with one length
 * filter.
 */
public class PassGuardEdit extends EditText {
    private static String license;
    private String cipherKey, publicKey, inputRegex;
    private boolean clip, buttonPress, buttonPressAnim, watchOutside, numberPad;

    public PassGuardEdit(Context context, AttributeSet attrs) { super(context, attrs); }

    public static void setLicense(String value) { license = value; }

    public void setCipherKey(String key) { cipherKey = key; }

    public void setPublicKey(String key) { publicKey = key; }

    public void setMaxLength(int max) { setFilters(new InputFilter[] {new InputFilter.LengthFilter(max)}); }

    public void setClip(boolean enabled) { clip = enabled; }

    public void setButtonPress(boolean enabled) { buttonPress = enabled; }

    public void setButtonPressAnim(boolean enabled) { buttonPressAnim = enabled; }

    public void setWatchOutside(boolean enabled) { watchOutside = enabled; }

    public void useNumberPad(boolean enabled) { numberPad = enabled; }

    public void setInputRegex(String regex) { inputRegex = regex; }

    public void initPassGuardKeyBoard() {}

    public void StartPassGuardKeyBoard() {}

    public void StopPassGuardKeyBoard() {}

    public int getLength() { return getText().length(); }

    public String getMD5() {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(getText().toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getRSAAESCiphertext() { return ""; }

    public void clear() { setText(""); }
}
