/*
 * Validates an ID by trimming and upper-casing it, then dispatching on idType. Each type has a
 * regex, and types 1 and 3 must also pass a weighted check digit. The verdict is the return value.
 * errorMessage is a shared static that is set only on refusal and keeps its old text after a
 * success, so read it right after a false.
 */
package validation;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Checks an ID typed into a form for its ID type ("1" national ID card, "2" medical record number,
 * "3" resident certificate, "4" passport). On a refusal errorMessage tells why.
 */
public final class InputValidator {
    public static String errorMessage = "";

    private InputValidator() {
    }

    public static boolean isValidId(Activity activity, String idType, String id) {
        // A null id becomes empty, so it is refused with the empty-ID message rather than
        // throwing.
        String value = id == null ? "" : id.trim().toUpperCase();
        if (TextUtils.isEmpty(value)) {
            errorMessage = "請輸入證號";
            return false;
        }
        switch (idType == null ? "" : idType) {
            case "1":
                // The regex is tested first, so checksumOk only ever sees ten characters it can
                // index.
                if (!value.matches("[A-Z][12][0-9]{8}") || !checksumOk(value)) {
                    errorMessage = "身分證字號格式錯誤";
                    return false;
                }
                return true;
            case "2":
                if (!value.matches("[0-9]+")) {
                    errorMessage = "病歷號碼格式錯誤";
                    return false;
                }
                return true;
            case "3":
                // The new resident certificate numbers have 8 or 9 as the second character; the old
                // ones a letter A-D, whose value counts as its code's last digit.
                if (value.matches("[A-Z][89][0-9]{8}") && checksumOk(value)) {
                    return true;
                }
                if (value.matches("[A-Z][A-D][0-9]{8}")
                        && checksumOk(value.charAt(0) + String.valueOf(letterCode(value.charAt(1)) % 10) + value.substring(2))) {
                    return true;
                }
                errorMessage = "居留證號格式錯誤";
                return false;
            case "4":
                if (!value.matches("[A-Z0-9]+")) {
                    errorMessage = "護照號碼格式錯誤";
                    return false;
                }
                return true;
            default:
                errorMessage = "請選擇證件類別";
                return false;
        }
    }

    /** The check digit rule of Taiwan's ID numbers: letter code and digits weighted 1,9,8..1,1. */
    private static boolean checksumOk(String value) {
        // Example A123456789: A has code 10, giving 1 + 0*9 = 1. Digits 1 to 8, weighted 8 down to
        // 1, add 120. The last digit 9 brings the sum to 130, a multiple of 10, so the number
        // passes.
        int code = letterCode(value.charAt(0));
        int sum = code / 10 + (code % 10) * 9;
        for (int i = 1; i < 9; i++) {
            sum += (value.charAt(i) - '0') * (9 - i);
        }
        sum += value.charAt(9) - '0';
        return sum % 10 == 0;
    }

    private static int letterCode(char letter) {
        // All 26 capitals appear in the table, so codes run from 10 to 35 for any letter the
        // regexes let through.
        return 10 + "ABCDEFGHJKLMNPQRSTUVXYWZIO".indexOf(letter);
    }
}
